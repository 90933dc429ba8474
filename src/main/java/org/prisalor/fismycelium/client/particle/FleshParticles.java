/*
 * Defines one shared textured particle and four providers that spawn it for different effects.
 * Each provider passes fixed tuning to SporeParticle: velocity scaling, per-step rise and gravity,
 * quad scale and base lifetime. It then sets the SpriteSet through m_108335_ and the tint through
 * m_107253_. After spawn, SporeParticle's override of m_5989_ applies rise, gravity, damping and
 * fading.
 */
package org.prisalor.fismycelium.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** Client-side particle types and their factories (textured; colored per emitter). */
public final class FleshParticles {

    private FleshParticles() {
    }

    /** Shared small textured mote; {@code rise} makes it drift up, {@code gravity} pulls it down. */
    public static final class SporeParticle extends TextureSheetParticle {
        private final double rise;
        /**
         * Subtracted after rise each step, so the net vertical change per step is rise minus
         * gravity.
         */
        private final double gravity;
        private final float quad;

        SporeParticle(final ClientLevel level, final double x, final double y, final double z,
                final double dx, final double dy, final double dz, final double rise, final double gravity,
                final float quad, final int lifetime) {
            super(level, x, y, z, dx, dy, dz);
            this.f_107215_ = dx;
            this.f_107216_ = dy;
            this.f_107217_ = dz;
            this.rise = rise;
            this.gravity = gravity;
            this.quad = quad;
            this.f_107663_ *= quad; // scale the quad size once at spawn
            // The provider's base lifetime plus m_188503_(10) from the level's f_46441_; the fade
            // below divides by this total.
            this.f_107225_ = lifetime + level.f_46441_.m_188503_(10);
            this.f_107219_ = false;
        }

        @Override
        public void m_5989_() {
            // Only the components seeded from dx and dz are damped, by 4% per step (0.1, then
            // 0.096, then 0.09216), before the superclass step uses them.
            this.f_107215_ *= 0.96D;
            this.f_107217_ *= 0.96D;
            this.f_107216_ += this.rise;
            this.f_107216_ -= this.gravity;
            // The fade factor below is derived after this step. It ramps up over the first five
            // steps and falls linearly to zero, so with a total of 30, step 3 gives 0.6 × 0.9 =
            // 0.54.
            super.m_5989_();
            // Fade in early, out at the end.
            this.f_107230_ = Math.min(1.0F, this.f_107224_ < 5 ? this.f_107224_ / 5.0F : 1.0F)
                    * Math.max(0.0F, 1.0F - (float) this.f_107224_ / this.f_107225_);
        }

        @Override
        public int m_6355_(final float partialTick) {
            // Full brightness regardless of surroundings.
            return 0xF000F0;
        }

        @Override
        public ParticleRenderType m_7556_() {
            return ParticleRenderType.f_107431_;
        }
    }

    /** Pale violet spores drifting up. */
    public record MassProvider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(final SimpleParticleType type, final ClientLevel level, final double x, final double y,
                final double z, final double dx, final double dy, final double dz) {
            // dy is cut to a fifth, and a rise of 0.006 per step lifts it; dy 0.05 starts at 0.01
            // and reaches 0.07 after ten steps, ignoring the superclass step.
            final SporeParticle p = new SporeParticle(level, x, y, z, dx, dy * 0.2D, dz, 0.006D, 0.0D, 1.1F, 26);
            p.m_108335_(this.sprites);
            p.m_107253_(0.55F, 0.35F, 0.62F);
            return p;
        }
    }

    /** Quick cyan sparks radiating out. */
    public record StormProvider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(final SimpleParticleType type, final ClientLevel level, final double x, final double y,
                final double z, final double dx, final double dy, final double dz) {
            // Velocity is doubled and only a 0.002 rise is added, so the outward spread dominates.
            final SporeParticle p = new SporeParticle(level, x, y, z,
                    dx * 2.0D, dy * 2.0D, dz * 2.0D, 0.002D, 0.0D, 0.9F, 18);
            p.m_108335_(this.sprites);
            p.m_107253_(0.45F, 0.75F, 0.85F);
            return p;
        }
    }

    /** Dark crimson mist slowly sinking. */
    public record MistProvider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(final SimpleParticleType type, final ClientLevel level, final double x, final double y,
                final double z, final double dx, final double dy, final double dz) {
            // Negative rise plus gravity removes 0.006 from the vertical component each step.
            final SporeParticle p = new SporeParticle(level, x, y, z, dx, dy, dz, -0.002D, 0.004D, 1.4F, 30);
            p.m_108335_(this.sprites);
            p.m_107253_(0.62F, 0.06F, 0.08F);
            return p;
        }
    }

    /** Dark red flesh shards falling. */
    public record ChipsProvider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(final SimpleParticleType type, final ClientLevel level, final double x, final double y,
                final double z, final double dx, final double dy, final double dz) {
            // The extra 0.06 upward kick is cancelled by 0.02 gravity after three steps, so shards
            // pop up briefly and then fall.
            final SporeParticle p = new SporeParticle(level, x, y, z, dx, dy + 0.06D, dz, 0.0D, 0.02D, 0.6F, 24);
            p.m_108335_(this.sprites);
            p.m_107253_(0.75F, 0.22F, 0.16F);
            return p;
        }
    }
}
