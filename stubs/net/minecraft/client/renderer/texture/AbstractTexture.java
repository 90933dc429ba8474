// Stand-in for Minecraft's AbstractTexture: a texture id and its filter settings.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
    private static int nextId = 1;
    private final int id = nextId++;
    private boolean blur;
    private boolean mipmap;

    public int getId() {
        return id;
    }

    public void m_117960_(boolean blur, boolean mipmap) {
        this.blur = blur;
        this.mipmap = mipmap;
    }

    public boolean blur() {
        return blur;
    }

    public boolean mipmap() {
        return mipmap;
    }
}
