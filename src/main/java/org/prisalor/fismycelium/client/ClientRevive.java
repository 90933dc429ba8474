/*
 * Shows a one-shot centered revive title. start fetches the translated text and records the world
 * tick. renderState maps elapsed ticks to a typed prefix (one character per 5 ticks), then a
 * 40-tick hold at full alpha, then a 30-tick fade, after which it clears itself.
 */
package org.prisalor.fismycelium.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.slf4j.LoggerFactory;

/**
 * 复活时的居中 overlay：一次性标题，按 ritual 用的同一套逐字打字 + 悬停 + 淡出机制显示。
 */
public final class ClientRevive {
    public record ReviveRenderState(String text, float alpha, boolean active) {}

    private static final int TICKS_PER_CHAR = 5;
    private static final int MIN_TYPE_TICKS = 10;
    private static final int HOLD_TICKS = 40;
    private static final int FADE_TICKS = 30;

    private static String text = null;
    private static long startTick = 0;

    private ClientRevive() { }

    public static void start() {
        Minecraft mc = Minecraft.m_91087_();
        // With no world the call is ignored and any title already running keeps its timing.
        if (mc.f_91073_ == null) return;
        text = Component.m_237115_("message.fismycelium.revive_text").getString();
        startTick = mc.f_91073_.m_46467_();
        LoggerFactory.getLogger(ClientRevive.class)
            .info("[ClientRevive] live again at tick {}", startTick);
    }

    public static ReviveRenderState renderState() {
        Minecraft mc = Minecraft.m_91087_();
        if (text == null || mc.f_91073_ == null) return new ReviveRenderState("", 0f, false);
        long elapsed = mc.f_91073_.m_46467_() - startTick;
        if (elapsed < 0) return new ReviveRenderState("", 0f, false);

        // The 10-tick minimum matters for short text: a 1-character title is fully shown at tick 5
        // but stays in the typing branch until tick 10, then holds until 50 and fades out by 80.
        int typeTicks = Math.max(MIN_TYPE_TICKS, text.length() * TICKS_PER_CHAR);
        if (elapsed < typeTicks) {
            int chars = (int) (elapsed / TICKS_PER_CHAR);
            String displayed = text.substring(0, Math.min(Math.max(chars, 0), text.length()));
            return new ReviveRenderState(displayed, 1f, true);
        }
        if (elapsed < typeTicks + HOLD_TICKS) {
            return new ReviveRenderState(text, 1f, true);
        }
        if (elapsed < typeTicks + HOLD_TICKS + FADE_TICKS) {
            float p = (float) (elapsed - typeTicks - HOLD_TICKS) / FADE_TICKS;
            if (p >= 1f) p = 1f;
            return new ReviveRenderState(text, 1f - p, true);
        }
        // Dropping the text makes later calls inactive without any timing math.
        text = null;
        return new ReviveRenderState("", 0f, false);
    }
}
