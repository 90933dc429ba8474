/*
 * A textured particle that circles a fixed centre at its own height instead of moving by velocity,
 * so a batch of them forms a turning column of spores. Provider reads a spawn's three velocity
 * slots as radius, height and angular speed, picks a random height fraction and start angle, and
 * builds the particle. The constructor narrows the orbit toward the bottom, zeroes the motion
 * fields and places the particle. Each m_5989_ then moves the angle forward, shrinks the orbit,
 * bobs the particle and fades it out.
 */
package org.prisalor.fismycelium.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.slf4j.LoggerFactory;

@OnlyIn(Dist.CLIENT)
public class SporeStormParticle extends TextureSheetParticle {

    /**
     * The orbit centre is fixed at spawn; each tick rebuilds the position from it rather than from
     * the previous position.
     */
    private final double centerX;
    private final double centerY;
    private final double centerZ;
    /**
     * Already scaled by heightFraction in the constructor, so particles from the same spawn get
     * different radii.
     */
    private final double orbitRadius;
    private final double height;
    private final double heightFraction;
    private final double angularVelocity;
    private final float baseQuadSize;
    private final double bobPhase;

    /**
     * The only orbit value that changes; it goes up by angularVelocity on each tick.
     */
    private double angle;

    public SporeStormParticle(
            ClientLevel level,
            TextureAtlasSprite sprite,
            double centerX,
            double centerY,
            double centerZ,
            double orbitRadius,
            double height,
            double heightFraction,
            double initialAngle,
            double angularVelocity
    ) {
        // The super call gets the centre raised by the height offset; updatePosition below then
        // moves the particle onto its circle.
        super(level, centerX, centerY + heightFraction * height, centerZ);
        this.m_108337_(sprite);

        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;
        this.height = height;
        this.heightFraction = heightFraction;
        // The orbit narrows from 16% of the radius at fraction 0 to the full radius at fraction 1.
        // A fraction of 0.5 gives 0.58 × radius, so the column widens going up.
        this.orbitRadius = orbitRadius * (0.16D + 0.84D * heightFraction);
        // A centred draw of 0.5 leaves the start angle unchanged, and each particle's speed is
        // scaled by 0.75 plus half a draw.
        this.angle = initialAngle + (this.f_107223_.m_188500_() - 0.5D) * 0.35D;
        this.angularVelocity = angularVelocity * (0.75D + this.f_107223_.m_188500_() * 0.5D);
        this.bobPhase = this.f_107223_.m_188500_() * Math.PI * 2.0D;

        this.f_107225_ = 25 + this.f_107223_.m_188503_(20);
        this.f_107219_ = false;

        // Gravity-like, friction-like and velocity fields are zeroed, so the position comes only
        // from the orbit math in m_5989_.
        this.f_107226_ = 0.0F;
        this.f_172258_ = 0.0F;
        this.f_107215_ = 0.0D;
        this.f_107216_ = 0.0D;
        this.f_107217_ = 0.0D;

        this.baseQuadSize = 0.38F + this.f_107223_.m_188501_() * 0.32F;
        this.f_107663_ = this.baseQuadSize;
        this.f_107230_ = 0.85F;
        this.m_107253_(
                0.60F + this.f_107223_.m_188501_() * 0.30F,
                0.78F + this.f_107223_.m_188501_() * 0.22F,
                0.58F + this.f_107223_.m_188501_() * 0.28F
        );

        // f_107204_ starts equal to f_107231_. m_5989_ copies it before adding each spin step, so
        // the two stay one step apart.
        this.f_107231_ = this.f_107223_.m_188501_() * (float) (Math.PI * 2.0D);
        this.f_107204_ = this.f_107231_;

        this.m_107250_(0.5F, 0.5F);
        // Must run after f_107663_ is set, because the box built there is sized by it.
        this.updatePosition();
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Once f_107220_ is set, the particle stops moving and fading.
        if (this.f_107220_) {
            return;
        }

        this.angle += this.angularVelocity;
        this.f_107204_ = this.f_107231_;
        this.f_107231_ += 0.10F + this.f_107223_.m_188501_() * 0.14F;

        // Worked example: at progress 0.5 the radius is 85% of orbitRadius, the size is 0.825 ×
        // baseQuadSize and alpha is 0.85 × 0.75 ≈ 0.64.
        float progress = (float) this.f_107224_ / this.f_107225_;
        double currentRadius = this.orbitRadius * (1.0D - 0.30D * progress);
        // The bob swings up to 0.30 up or down. The per-particle bobPhase keeps neighbouring
        // particles from rising together.
        double bob = Math.sin(this.f_107224_ * 0.35D + this.bobPhase) * 0.30D;
        double nextX = this.centerX + Math.cos(this.angle) * currentRadius;
        double nextY = this.centerY + this.heightFraction * this.height + bob;
        double nextZ = this.centerZ + Math.sin(this.angle) * currentRadius;

        this.m_107264_(nextX, nextY, nextZ);
        // The box uses f_107663_ before the next line updates it, so the box size runs one tick
        // behind.
        this.m_107259_(new AABB(nextX - this.f_107663_, nextY - this.f_107663_, nextZ - this.f_107663_,
                nextX + this.f_107663_, nextY + this.f_107663_, nextZ + this.f_107663_));
        this.f_107663_ = this.baseQuadSize * (1.0F - 0.35F * progress);
        this.f_107230_ = 0.85F * (1.0F - progress * progress);
    }

    /**
     * Unlike m_5989_, this uses the full radius with no bob. It also writes the same point into
     * f_107209_, f_107210_ and f_107211_.
     */
    private void updatePosition() {
        double radius = this.orbitRadius;
        double y = this.centerY + this.heightFraction * this.height;
        double x = this.centerX + Math.cos(this.angle) * radius;
        double z = this.centerZ + Math.sin(this.angle) * radius;

        this.m_107264_(x, y, z);
        this.f_107209_ = x;
        this.f_107210_ = y;
        this.f_107211_ = z;
        this.m_107259_(new AABB(x - this.f_107663_, y - this.f_107663_, z - this.f_107663_,
                x + this.f_107663_, y + this.f_107663_, z + this.f_107663_));
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(
                SimpleParticleType type,
                ClientLevel level,
                double x,
                double y,
                double z,
                double radius,
                double height,
                double angularVelocity
        ) {
            // These clamps keep the radius at least 0.10 and the height at least 1.0, so zero or
            // negative spawn values still give an orbit. angularVelocity is not clamped, and a
            // negative value circles the other way.
            double orbitRadius = Math.max(0.10D, radius);
            double orbitHeight = Math.max(1.0D, height);
            double heightFraction = level.f_46441_.m_188500_();
            double initialAngle = level.f_46441_.m_188500_() * Math.PI * 2.0D;

            // Any RuntimeException thrown while picking the sprite or building the particle is
            // logged, and null is returned in place of a particle.
            try {
                TextureAtlasSprite sprite = this.sprites.m_213979_(level.f_46441_);
                return new SporeStormParticle(level, sprite, x, y, z, orbitRadius, orbitHeight, heightFraction,
                        initialAngle, angularVelocity);
            } catch (RuntimeException e) {
                LoggerFactory.getLogger(SporeStormParticle.class)
                        .warn("[SporeStorm] Failed to create spore_storm particle, skipping.", e);
                return null;
            }
        }
    }
}
