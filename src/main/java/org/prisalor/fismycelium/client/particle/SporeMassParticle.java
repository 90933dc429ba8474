/*
 * A textured particle that moves with the velocity it is spawned with. It grows, fades and updates
 * its sprite on every tick. Provider keeps the sprite set and passes it to each new particle,
 * which uses it at creation and again on each tick.
 */
package org.prisalor.fismycelium.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SporeMassParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    /**
     * Velocity is copied from the spawn arguments with no randomness. f_107225_, size and colour
     * each get their own random spread; for example, a float draw of 0.5 makes f_107663_ 0.25 +
     * 0.15 = 0.40.
     */
    protected SporeMassParticle(ClientLevel level, double x, double y, double z,
                                double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        m_107250_(0.15F, 0.15F);
        this.f_107225_ = 20 + this.f_107223_.m_188503_(20);
        this.f_107226_ = 0.05F;
        this.f_172258_ = 0.96F;
        this.f_107663_ = 0.25F + this.f_107223_.m_188501_() * 0.3F;
        this.m_107271_(0.85F);
        this.m_107253_(0.65F + this.f_107223_.m_188501_() * 0.2F,
                0.9F + this.f_107223_.m_188501_() * 0.1F,
                0.7F + this.f_107223_.m_188501_() * 0.2F);
        // Picks a frame from sprites before any tick runs, so the first frame already has a
        // texture.
        this.m_108335_(sprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Runs only while f_107220_ is still false after the super call.
        if (!this.f_107220_) {
            // progress is f_107224_ over f_107225_. At 0.5 the size base is 0.25 + 0.2 = 0.45,
            // before up to 10% random jitter, and alpha is 0.85 × (1 - 0.25) ≈ 0.64.
            float progress = (float) this.f_107224_ / this.f_107225_;
            this.f_107663_ = (0.25F + progress * 0.4F) * (1.0F + this.f_107223_.m_188501_() * 0.1F);
            // Math.max keeps alpha from going below 0 if progress goes past 1.
            this.m_107271_(Math.max(0.0F, 0.85F * (1.0F - progress * progress)));
            this.m_108339_(sprites);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                double x, double y, double z, double xd, double yd, double zd) {
            return new SporeMassParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
