// Stand-in for Blaze3D's RenderTarget: a framebuffer's size and ids; binding is recorded only.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.GlStateManager;

public abstract class RenderTarget {
    private static int nextId = 1;
    public int f_83915_;
    public int f_83916_;
    public int f_83920_;
    private int colorTextureId;

    public void m_83941_(int width, int height, boolean onOsx) {
        f_83915_ = width;
        f_83916_ = height;
        f_83920_ = nextId++;
        colorTextureId = nextId++;
    }

    /**
     * Ignores setViewport, which in Blaze3D also sets the viewport.
     */
    public void m_83947_(boolean setViewport) {
        GlStateManager._glBindFramebuffer(0x8D40, f_83920_);
    }

    public int m_83975_() {
        return colorTextureId;
    }
}
