/*
 * Runs the client side of the symbiote ritual in two steps. startPhase1 sets the first narrative
 * text and a 60-tick smoke window. completePhase2 marks the local player as a symbiote, swaps in
 * the second text and stops the smoke. Both set textStartTick, so renderState's timeline restarts
 * from zero at phase 2, and the same typing, fade, black and fade-in schedule also runs on the
 * phase-1 text if phase 2 has not arrived first. phase2Shown blocks a second completePhase2 until
 * startPhase1 runs again.
 */
package org.prisalor.fismycelium.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.slf4j.LoggerFactory;

/**
 * 共生仪式的客户端状态。
 *
 * 两阶段叙事序列：
 *   1. 启动 → 玩家身周起烟 + 打字显示 phase1 叙事文字。
 *   2. 完成 → 本地玩家标记为共生体，打字显示 phase2 文字，随后文字淡出、黑屏、黑屏淡出。
 */
public final class ClientRitual {
    private static final String KEY_PHASE1 = "message.fismycelium.ritual_text_1";
    private static final String KEY_PHASE2 = "message.fismycelium.ritual_text_2";

    /** 每 tick 显示的字符数。 */
    private static final int CHARS_PER_TICK = 2;
    /** 烟雾持续时长（tick）。 */
    private static final long SMOKE_DURATION_TICKS = 60L;
    /** 文字逐字打字显示时长（tick）。 */
    private static final long TEXT_DISPLAY_TICKS = 60L;
    /** 文字淡出时长（tick）。 */
    private static final long FADE_OUT_TICKS = 40L;
    /** 切回黑屏停留（tick）。 */
    private static final long BLACK_HOLD_TICKS = 15L;
    /** 黑屏淡出回游戏世界（tick）。 */
    private static final long FADE_IN_TICKS = 40L;

    private static String typingText = null;
    private static long textStartTick = 0;
    private static boolean smokeActive = false;
    private static long smokeEndTick = 0;

    private static boolean phase2Shown = false;

    public record RitualRenderState(String text, float textAlpha, float blackAlpha, boolean active) {}

    private ClientRitual() { }

    /** 启动序列。 */
    public static void startPhase1() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        // Resetting this flag is what lets a later ritual reach phase 2 again.
        phase2Shown = false;
        typingText = Component.m_237115_(KEY_PHASE1).getString();
        textStartTick = mc.f_91073_.m_46467_();
        smokeActive = true;
        // The smoke ends at a fixed world tick; isSmokeActive compares against it, so no stop call
        // is needed.
        smokeEndTick = mc.f_91073_.m_46467_() + SMOKE_DURATION_TICKS;
        LoggerFactory.getLogger(ClientRitual.class)
            .info("[ClientRitual] startPhase1 at tick {}", textStartTick);
    }

    /** phase 1 → phase 2 切换。 */
    public static void completePhase2() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        if (phase2Shown) {
            // 忽略重入
            LoggerFactory.getLogger(ClientRitual.class)
                .warn("[ClientRitual] completePhase2 called again, ignored (anti re-entry)");
            return;
        }
        phase2Shown = true;
        // 本地玩家标记为共生体
        ClientSymbiote.setSymbiote(true, 0);
        typingText = Component.m_237115_(KEY_PHASE2).getString();
        textStartTick = mc.f_91073_.m_46467_();
        // Smoke stops here even if its 60 ticks have not run out.
        smokeActive = false;
        LoggerFactory.getLogger(ClientRitual.class)
            .info("[ClientRitual] completePhase2 at tick {}", textStartTick);
    }

    /**
     * 渲染 overlay 调用：返回当前文字 + 文字 alpha + 黑屏 alpha。
     * 阶段编排：
     *   [0 ... textEnd)              逐字打字，黑屏 alpha 0.4
     *   [textEnd ... fadeOutEnd)     文字 alpha 1→0，黑屏 alpha 0.4→1
     *   [fadeOutEnd ... blackEnd)    纯黑
     *   [blackEnd ... fadeInEnd)     黑屏 alpha 1→0
     *   [fadeInEnd ...]              完全清空
     */
    public static RitualRenderState renderState() {
        Minecraft mc = Minecraft.m_91087_();
        if (typingText == null || mc.f_91073_ == null) {
            return new RitualRenderState("", 0f, 0f, false);
        }
        long elapsed = mc.f_91073_.m_46467_() - textStartTick;
        if (elapsed < 0) return new RitualRenderState("", 0f, 0f, false);

        // With these constants the stage boundaries fall at elapsed ticks 60, 100, 115 and 155.
        long textEnd = TEXT_DISPLAY_TICKS;
        long fadeOutEnd = textEnd + FADE_OUT_TICKS;
        long blackEnd = fadeOutEnd + BLACK_HOLD_TICKS;
        long fadeInEnd = blackEnd + FADE_IN_TICKS;

        if (elapsed < textEnd) {
            // 打字中
            int chars = (int) (elapsed * CHARS_PER_TICK);
            String text = typingText.substring(0, Math.min(Math.max(chars, 0), typingText.length()));
            return new RitualRenderState(text, 1f, 0.4f, true);
        }
        if (elapsed < fadeOutEnd) {
            // 文字淡出，黑屏起
            float p = (float) (elapsed - textEnd) / FADE_OUT_TICKS;
            if (p >= 1f) p = 1f;
            return new RitualRenderState(typingText, 1f - p, 0.4f + 0.6f * p, true);
        }
        if (elapsed < blackEnd) {
            // 纯黑
            return new RitualRenderState("", 0f, 1f, true);
        }
        if (elapsed < fadeInEnd) {
            // 黑屏淡出
            float p = (float) (elapsed - blackEnd) / FADE_IN_TICKS;
            if (p >= 1f) p = 1f;
            return new RitualRenderState("", 0f, 1f - p, true);
        }
        // Clearing the text makes later calls return inactive early, so this log line fires once
        // per finished sequence.
        typingText = null;
        LoggerFactory.getLogger(ClientRitual.class).info("[ClientRitual] phase2 finished, text cleared");
        return new RitualRenderState("", 0f, 0f, false);
    }

    public static boolean isSmokeActive() {
        Minecraft mc = Minecraft.m_91087_();
        // Smoke counts only while the flag is set, a world exists and the end tick has not been
        // reached.
        return smokeActive && mc.f_91073_ != null && mc.f_91073_.m_46467_() < smokeEndTick;
    }
}
