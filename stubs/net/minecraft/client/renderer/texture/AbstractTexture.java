// Stand-in for Minecraft's AbstractTexture: a texture; its filter setting does nothing (no GL here).
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
    public void m_117960_(boolean blur, boolean mipmap) {
    }
}
