// Stand-in for Minecraft's DustParticleOptions: a coloured dust particle (colour and scale only change its look).
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    /**
     * Colour and scale are dropped, unlike Minecraft.
     */
    public DustParticleOptions(Vector3f color, float scale) {}
    @Override public ParticleType<DustParticleOptions> m_6012_() { return ParticleTypes.f_123811_; }
}
