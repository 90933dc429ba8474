/*
 * Registers four parameterless particle types under the fismycelium namespace, each named by its
 * particle id. Each handle yields one shared type instance, which serves as its own particle
 * options because it takes no parameters.
 */
package org.prisalor.fismycelium.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * All particle types pass false, so they are not forced to show when the client limits particles.
 */
public final class ModParticles {
    /**
     * As with the other registers, the suppliers run only at the particle registry event, so get()
     * fails before then.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "fismycelium");

    public static final RegistryObject<SimpleParticleType> SPORE_MASS =
            PARTICLES.register("spore_mass", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> SPORE_STORM =
            PARTICLES.register("spore_storm", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> BLOOD_MIST =
            PARTICLES.register("blood_mist", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> MEAT_CHIPS =
            PARTICLES.register("meat_chips", () -> new SimpleParticleType(false));

    private ModParticles() {
    }
}
