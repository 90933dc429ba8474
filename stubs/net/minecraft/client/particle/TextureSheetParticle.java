// Stand-in for Minecraft's TextureSheetParticle: a camera-facing quad with a size and a sprite from a sprite set.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends Particle {
    /**
     * This stub fixes the size at 0.2, whereas Minecraft picks a random size between 0.1 and 0.2
     * for each particle.
     */
    protected float f_107663_ = 0.2F;
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        super(level, x, y, z, dx, dy, dz);
    }

    protected void m_108337_(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public void m_108335_(SpriteSet sprites) {
        m_108337_(sprites.m_213979_(f_107223_));
    }

    public void m_108339_(SpriteSet sprites) {
        if (!f_107220_) m_108337_(sprites.m_5819_(f_107224_, f_107225_));
    }
}
