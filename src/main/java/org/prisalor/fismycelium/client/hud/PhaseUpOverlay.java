/*
 * Draws ClientPhaseUp's text in red at five times normal size near the screen centre, while the
 * state is active and its alpha is above 0.05.
 */
package org.prisalor.fismycelium.client.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.client.ClientPhaseUp;

@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public class PhaseUpOverlay {
    private static final float TEXT_SCALE = 5.0f;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        ClientPhaseUp.PhaseUpRenderState state = ClientPhaseUp.renderState();
        if (!state.active()) return;

        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics gui = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();
        String text = state.text();
        if (text.isEmpty() || state.alpha() <= 0.05f) return;

        // For example, alpha 0.5 gives 127, which is shifted into the top byte above the red RGB.
        int alpha = (int) (state.alpha() * 255);
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_85841_(TEXT_SCALE, TEXT_SCALE, 1);
        // Positions are divided by the scale because the pose is already scaled. w = 427 gives 213
        // / 5 = 42.6, truncated to 42; the -8 lifts the text 40 screen pixels.
        gui.m_280653_(mc.f_91062_, Component.m_237113_(text),
                (int) ((w / 2) / TEXT_SCALE), (int) ((h / 2) / TEXT_SCALE - 8),
                (alpha << 24) | 0xFF2020);
        // This pop matches the push above.
        gui.m_280168_().m_85849_();
    }
}
