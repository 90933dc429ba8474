/*
 * Draws a full-screen quad with the night-vision render type after each GUI render while
 * ClientNightVision reports active. When inactive it logs once per session only, since
 * inactiveLogged is never cleared, and while drawing it logs at most once every 200 ticks.
 */
package org.prisalor.fismycelium.client.hud;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.client.ClientNightVision;
import org.prisalor.fismycelium.client.NightVisionRenderTypes;
import org.prisalor.fismycelium.client.NightVisionShaders;
import org.slf4j.LoggerFactory;

@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public class NightVisionOverlay {
    /**
     * The tick of the last "drawing" log; starting at 0, the first log comes once the tick counter
     * passes 200.
     */
    private static long lastDrawLog = 0;
    private static boolean inactiveLogged = false;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        if (!ClientNightVision.isActive()) {
            if (!inactiveLogged) {
                inactiveLogged = true;
                LoggerFactory.getLogger(NightVisionOverlay.class)
                        .info("[NightVision] overlay skipped: effect not active (duration={})",
                                mc.f_91074_.m_21124_(MobEffects.f_19611_));
            }
            return;
        }

        // The render type needs this shader, so the overlay is skipped until it is loaded.
        if (NightVisionShaders.NVG == null) {
            LoggerFactory.getLogger(NightVisionOverlay.class)
                    .warn("[NightVision] overlay skipped: shader not loaded");
            return;
        }

        if (mc.f_91073_.m_46467_() - lastDrawLog > 200) {
            lastDrawLog = mc.f_91073_.m_46467_();
            LoggerFactory.getLogger(NightVisionOverlay.class)
                    .info("[NightVision] drawing night vision overlay");
        }

        float w = mc.m_91268_().m_85445_();
        float h = mc.m_91268_().m_85446_();
        // A zero-size window would produce a degenerate quad, so it is skipped.
        if (w <= 0 || h <= 0) return;

        GuiGraphics gui = event.getGuiGraphics();
        VertexConsumer vc = gui.m_280091_().m_6299_(NightVisionRenderTypes.NIGHT_VISION);
        // Corners go clockwise on screen from the top-left. v is 1 on the top edge and 0 on the
        // bottom, so the sampled image is flipped vertically relative to GUI y.
        vc.m_5483_(0, 0, 0).m_7421_(0, 1).m_5752_();
        vc.m_5483_(w, 0, 0).m_7421_(1, 1).m_5752_();
        vc.m_5483_(w, h, 0).m_7421_(1, 0).m_5752_();
        vc.m_5483_(0, h, 0).m_7421_(0, 0).m_5752_();
        gui.m_280262_();
    }
}
