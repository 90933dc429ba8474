// Stand-in for Blaze3D's TextureTarget: an off-screen RenderTarget created at a size.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(int width, int height, boolean useDepth, boolean onOsx) {
        // useDepth is ignored here; Blaze3D would also create a depth buffer.
        m_83941_(width, height, onOsx);
    }
}
