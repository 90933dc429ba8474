/*
 * While ClientRitual's state is active, covers the whole GUI with black at the state's black alpha
 * and then, if there is text with alpha above 0.05, draws it in red at five times normal size near
 * the centre. The black layer is drawn even when the text is skipped.
 */
package org.prisalor.fismycelium.client.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.client.ClientRitual;

@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public class RitualOverlay {

    private static final float TEXT_SCALE = 5.0f;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        ClientRitual.RitualRenderState state = ClientRitual.renderState();
        if (!state.active()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics gui = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // 黑色全屏覆盖（GUI 层）
        int blackAlpha = (int)(state.blackAlpha() * 255);
        // With only the alpha byte set, the RGB is black; alpha 0 draws a fully transparent
        // rectangle.
        gui.m_280509_(0, 0, w, h, blackAlpha << 24);

        // 文本（Minecraft 自带字体，红色，放大居中）
        String text = state.text();
        // The negated comparison also rejects a NaN alpha, which a plain "<= 0.05" test would let
        // through.
        if (text.isEmpty() || !(state.textAlpha() > 0.05f)) return;

        int textAlpha = (int)(state.textAlpha() * 255);
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_85841_(TEXT_SCALE, TEXT_SCALE, 1);
        // Screen-centre coordinates are divided by TEXT_SCALE because the pose is scaled; for
        // example, h = 240 gives 120 / 5 - 8 = 16 in scaled units.
        gui.m_280653_(mc.f_91062_, Component.m_237113_(text),
            (int)((w / 2) / TEXT_SCALE), (int)((h / 2) / TEXT_SCALE - 8),
            (textAlpha << 24) | 0xFF2020);
        gui.m_280168_().m_85849_();
    }
}
