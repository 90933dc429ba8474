// Stand-in for Blaze3D's GlStateManager: records the bindings the mod sets and answers queries from them; no native GL is called.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    private static int activeTexture = 0x84C0;
    private static int boundTexture;
    private static int drawFramebuffer;
    private static int readFramebuffer;

    public static void _activeTexture(int unit) {
        activeTexture = unit;
    }

    public static void _bindTexture(int id) {
        boundTexture = id;
    }

    public static void _texParameter(int target, int name, int value) {
    }

    // GL_FRAMEBUFFER binds both, GL_READ_FRAMEBUFFER / GL_DRAW_FRAMEBUFFER one side.
    public static void _glBindFramebuffer(int target, int id) {
        if (target != 0x8CA9) readFramebuffer = id;
        if (target != 0x8CA8) drawFramebuffer = id;
    }

    public static void _glBlitFrameBuffer(int srcX0, int srcY0, int srcX1, int srcY1, int dstX0, int dstY0, int dstX1,
            int dstY1, int mask, int filter) {
    }

    public static int _getInteger(int pname) {
        return switch (pname) {
            case 0x8CA6 -> drawFramebuffer;
            case 0x8CAA -> readFramebuffer;
            case 0x8069 -> boundTexture;
            case 0x84E0 -> activeTexture;
            // Other queries give 0 here; Blaze3D asks the GL driver.
            default -> 0;
        };
    }
}
