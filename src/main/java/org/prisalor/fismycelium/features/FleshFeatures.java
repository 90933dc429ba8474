/*
 * Registers one worldgen feature type, the flesh surface patch, through a deferred register that
 * is attached to a Forge event bus, and exposes the ids for its configured and placed variants.
 */
package org.prisalor.fismycelium.features;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.fismycelium.FismyceliumMod;

/**
 * Forge-registered worldgen features.
 *
 * Defines a "myco flesh patch" — a small cluster of Myco Flesh blocks
 * spread over convertible ground.
 */
public final class FleshFeatures {

    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.f_256833_, "fismycelium");

    /**
     * The supplier runs only when the registry fires. Codec.unit always yields the same fixed
     * configuration, so the feature reads no settings from data.
     */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> FLESH_SURFACE_PATCH =
            FEATURES.register("flesh_surface_patch",
                    () -> new FleshSurfacePatchFeature(Codec.unit(NoneFeatureConfiguration.f_67816_)));

    /** Ids of the configured and placed patch features. */
    public static final ResourceLocation PATCH_CONFIGURED_ID =
            FismyceliumMod.rl("flesh_surface_patch");
    /**
     * The suffix keeps the placed id distinct from the configured id.
     */
    public static final ResourceLocation PATCH_PLACED_ID =
            FismyceliumMod.rl("flesh_surface_patch_placed");

    /**
     * Call this once with the mod event bus before registration runs; otherwise
     * FLESH_SURFACE_PATCH stays unbound.
     */
    public static void register(IEventBus bus) {
        FEATURES.register(bus);
    }

    private FleshFeatures() {}
}
