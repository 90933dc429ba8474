/*
 * Draws the current day number in the top-right corner after the GUI renders. It skips drawing
 * when f_91073_ or f_91074_ is null or when f_92062_ is set.
 */
package org.prisalor.fismycelium.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 游戏内天数 HUD：以 {@code dayTime / 24000 + 1} 计数，限定在 1–200，
 * 绘制于屏幕右上角；隐藏界面（{@code Options.f_92062_}）时不显示。
 */
@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public final class DayCountHud {

    private static final int MAX_DAY = 200;

    private DayCountHud() {}

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        if (mc.f_91066_.f_92062_) return;

        // Integer division: at a time of 50000 the day is 50000/24000 + 1 = 3, and the result is
        // then clamped to 1..MAX_DAY.
        int day = (int) (mc.f_91073_.m_46468_() / 24000L) + 1;
        if (day < 1) day = 1;
        if (day > MAX_DAY) day = MAX_DAY;

        GuiGraphics g = event.getGuiGraphics();
        Component text = Component.m_237110_("hud.fismycelium.day_count", day);
        int textWidth = mc.f_91062_.m_92852_(text);
        // Right-aligned: the text ends 4 pixels from the right edge and sits 4 pixels from the
        // top.
        int x = g.m_280182_() - textWidth - 4;
        g.m_280430_(mc.f_91062_, text, x, 4, 0xFFFFA040);
    }
}
