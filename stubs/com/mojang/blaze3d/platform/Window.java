// Stand-in for Blaze3D's Window: pixel size, GUI scale and the scaled size derived from them.
package com.mojang.blaze3d.platform;

public class Window {
    private final long handle;
    private int width;
    private int height;
    private double guiScale;

    public Window(long handle, int width, int height, double guiScale) {
        this.handle = handle;
        setSize(width, height, guiScale);
    }

    public void setSize(int width, int height, double guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public long m_85439_() {
        return handle;
    }

    public int m_85443_() {
        return width;
    }

    public int m_85444_() {
        return height;
    }

    public double m_85449_() {
        return guiScale;
    }

    public int m_85445_() {
        int w = (int) (width / guiScale);
        return width / guiScale > w ? w + 1 : w;
    }

    public int m_85446_() {
        int h = (int) (height / guiScale);
        return height / guiScale > h ? h + 1 : h;
    }
}
