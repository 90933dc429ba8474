/*
 * Two calls that must be paired around a draw. prepare saves the current draw-framebuffer binding
 * in a static field before switching targets, and finish rebinds exactly that saved id, so a
 * second prepare before finish would overwrite it.
 */
package org.prisalor.fismycelium.client.render;

import com.mojang.blaze3d.platform.GlStateManager;

import net.minecraft.client.Minecraft;

/**
 * 光影包接管管线时的延迟光束绘制：先记下当前绑定的帧缓冲并切到原版主渲染目标，绘制后再切回。
 */
final class LateRenderState {

    private static final int GL_FRAMEBUFFER = 0x8D40;
    private static final int GL_DRAW_FRAMEBUFFER_BINDING = 0x8CA6;

    private static int previousFramebuffer;

    private LateRenderState() {
    }

    static void prepareMainTargetPass() {
        previousFramebuffer = GlStateManager._getInteger(GL_DRAW_FRAMEBUFFER_BINDING);
        Minecraft.m_91087_().m_91385_().m_83947_(true);
    }

    static void finishMainTargetPass() {
        GlStateManager._glBindFramebuffer(GL_FRAMEBUFFER, previousFramebuffer);
    }
}
