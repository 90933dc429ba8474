/*
 * Defines the biomass fluid for Forge as a dense, very viscous liquid (density 1400, viscosity
 * 6000). Entities can swim and drown in it, and it can put out fire and turn flowing blocks into
 * new sources. It cannot carry boats or hydrate, and it has its own sounds for bucket fill, bucket
 * empty and vaporizing.
 */
package org.prisalor.fismycelium.fluid;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.common.SoundActions;
import net.minecraftforge.fluids.FluidType;

import org.prisalor.fismycelium.FismyceliumMod;

public final class BiomassFluidType extends FluidType {

    public BiomassFluidType() {
        super(FluidType.Properties.create()
                .descriptionId("fluid_type.fismycelium.biomass")
                .density(1400)
                .viscosity(6000)
                .motionScale(-0.02)
                .fallDistanceModifier(0.0f)
                .canExtinguish(true)
                .canSwim(true)
                .canDrown(true)
                .supportsBoating(false)
                .canConvertToSource(true)
                .canHydrate(false)
                .rarity(Rarity.COMMON)
                .sound(SoundActions.BUCKET_FILL, SoundEvents.f_11781_)
                .sound(SoundActions.BUCKET_EMPTY, SoundEvents.f_11778_)
                .sound(SoundActions.FLUID_VAPORIZE, SoundEvents.f_11937_));
    }

    /**
     * Forge calls this to gather client render extensions; one anonymous extension is passed, and
     * both its texture getters return block/biomass_still, so still and flowing biomass draw with
     * the same texture.
     */
    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return FismyceliumMod.rl("block/biomass_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return FismyceliumMod.rl("block/biomass_still");
            }
        });
    }
}
