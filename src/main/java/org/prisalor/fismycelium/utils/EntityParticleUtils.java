package org.prisalor.fismycelium.utils;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;

/**
 * Spawns particles at random points inside an entity's box, each moving in a random direction.
 */
public final class EntityParticleUtils {

    private EntityParticleUtils() {
    }

    public record ParticleSpec(ParticleOptions particle, int count, float rangeScale, double speed) {}

    public static Builder builder() {
        return new Builder();
    }

    /** The box is scaled by rangeScale about its centre; each particle gets a speed up to the spec's. */
    public static void spawnParticlesInArea(ServerLevel level, AABB box, ParticleSpec spec) {
        RandomSource r = level.f_46441_;
        double cx = (box.f_82288_ + box.f_82291_) / 2.0;
        double cy = box.f_82289_ + box.m_82376_() / 2.0;
        double cz = (box.f_82290_ + box.f_82293_) / 2.0;
        // A count of 0 or less spawns nothing.
        for (int i = 0; i < spec.count(); i++) {
            double x = cx + (r.m_188500_() - 0.5) * box.m_82362_() * spec.rangeScale();
            double y = cy + (r.m_188500_() - 0.5) * box.m_82376_() * spec.rangeScale();
            double z = cz + (r.m_188500_() - 0.5) * box.m_82385_() * spec.rangeScale();
            // Uniform direction on the sphere, scaled by a random fraction of the speed.
            double dy = r.m_188500_() * 2.0 - 1.0;
            double angle = r.m_188500_() * Math.PI * 2.0;
            // flat is the horizontal radius that keeps the direction at length 1: dy = 0.6 gives
            // flat = 0.8.
            double flat = Math.sqrt(1.0 - dy * dy);
            // v scales the unit direction, so a speed of 0 leaves every particle without motion.
            double v = r.m_188500_() * spec.speed();
            // A count of 0 makes the offsets the particle's velocity.
            level.m_8767_(spec.particle(), x, y, z, 0, flat * Math.cos(angle) * v, dy * v, flat * Math.sin(angle) * v, 1.0);
        }
    }

    public static final class Builder {
        private ParticleOptions particle;
        /**
         * Defaults: one particle, the box at its own size, no speed. particle has no default and
         * stays null until set.
         */
        private int count = 1;
        private float rangeScale = 1.0F;
        private double speed;

        public Builder particle(ParticleOptions particle) {
            this.particle = particle;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder rangeScale(float rangeScale) {
            this.rangeScale = rangeScale;
            return this;
        }

        /**
         * Sets the top speed scaled onto the random spherical direction in spawnParticlesInArea.
         */
        public Builder velocityRandomSpherical(double speed) {
            this.speed = speed;
            return this;
        }

        public ParticleSpec build() {
            return new ParticleSpec(particle, count, rangeScale, speed);
        }
    }
}
