// Stand-in for Blaze3D's NativeImage: an in-memory pixel array (ints as the caller packs them).
package com.mojang.blaze3d.platform;

public class NativeImage implements AutoCloseable {
    public enum Format { RGBA }

    private final int width;
    private int[] pixels;

    public NativeImage(Format format, int width, int height, boolean useCalloc) {
        this.width = width;
        this.pixels = new int[width * height];
    }

    public void m_84988_(int x, int y, int abgr) {
        checkOpen();
        pixels[y * width + x] = abgr;
    }

    private void checkOpen() {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
    }

    @Override
    public void close() {
        pixels = null;
    }
}
