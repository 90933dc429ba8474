/*
 * Drives a one-shot centered title for reaching a new phase. start looks up the translated text
 * for that phase and records the world tick. renderState, polled by the renderer, turns elapsed
 * ticks into the visible prefix and alpha: one character every 5 ticks, a 30-tick hold, a 30-tick
 * fade, then it clears itself.
 */
package org.prisalor.fismycelium.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.slf4j.LoggerFactory;

/**
 * 一次性的“进化到 phase N”居中标题，按 ritual/复活同一套逐字打字 + 悬停 + 淡出机制显示。
 */
public final class ClientPhaseUp {
    public record PhaseUpRenderState(String text, float alpha, boolean active) {}

    private static final int TICKS_PER_CHAR = 5;
    private static final int MIN_TYPE_TICKS = 10;
    private static final int HOLD_TICKS = 30;
    private static final int FADE_TICKS = 30;

    private static String text = null;
    private static long startTick = 0;

    private ClientPhaseUp() { }

    public static void start(int newPhase) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a world there is no tick to time against, so the call is dropped and any title
        // already running carries on.
        if (mc.f_91073_ == null) return;
        text = Component.m_237115_("message.fismycelium.phase_up_" + newPhase).getString();
        startTick = mc.f_91073_.m_46467_();
        LoggerFactory.getLogger(ClientPhaseUp.class)
            .info("[ClientPhaseUp] phase up to {} at tick {}", newPhase, startTick);
    }

    public static PhaseUpRenderState renderState() {
        Minecraft mc = Minecraft.m_91087_();
        if (text == null || mc.f_91073_ == null) return new PhaseUpRenderState("", 0f, false);
        long elapsed = mc.f_91073_.m_46467_() - startTick;
        // A start tick later than the current world time gives an inactive state instead of a
        // negative prefix.
        if (elapsed < 0) return new PhaseUpRenderState("", 0f, false);

        // Typing lasts at least 10 ticks. A 6-character text types for 30 ticks, stays full until
        // tick 60 and has faded out by tick 90.
        int typeTicks = Math.max(MIN_TYPE_TICKS, text.length() * TICKS_PER_CHAR);
        if (elapsed < typeTicks) {
            int chars = (int) (elapsed / TICKS_PER_CHAR);
            String displayed = text.substring(0, Math.min(Math.max(chars, 0), text.length()));
            return new PhaseUpRenderState(displayed, 1f, true);
        }
        if (elapsed < typeTicks + HOLD_TICKS) {
            return new PhaseUpRenderState(text, 1f, true);
        }
        if (elapsed < typeTicks + HOLD_TICKS + FADE_TICKS) {
            float p = (float) (elapsed - typeTicks - HOLD_TICKS) / FADE_TICKS;
            if (p >= 1f) p = 1f;
            return new PhaseUpRenderState(text, 1f - p, true);
        }
        // Clearing text makes later calls return inactive at once until start runs again.
        text = null;
        return new PhaseUpRenderState("", 0f, false);
    }
}
