/*
 * Declares every registry entry for the biomass fluid under the fismycelium namespace: the fluid
 * type, a source and a flowing fluid, the placed liquid block and the bucket item. One shared
 * ForgeFlowingFluid.Properties ties these entries together, and its suppliers resolve the
 * RegistryObjects only when Forge builds them. Nothing is registered until register is called with
 * an event bus, which attaches all four DeferredRegisters.
 */
package org.prisalor.fismycelium.fluid;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModFluids {

    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, "fismycelium");
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(ForgeRegistries.FLUIDS, "fismycelium");
    public static final DeferredRegister<Block> FLUID_BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "fismycelium");
    public static final DeferredRegister<Item> FLUID_ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "fismycelium");

    /**
     * The type is built lazily through the BiomassFluidType constructor, and the PROPERTIES
     * suppliers read it later through BIOMASS_TYPE::get.
     */
    public static final RegistryObject<FluidType> BIOMASS_TYPE = FLUID_TYPES.register(
            "biomass",
            BiomassFluidType::new);

    // Lambdas defer access to the registry objects declared below.
    public static final ForgeFlowingFluid.Properties PROPERTIES = new ForgeFlowingFluid.Properties(
            BIOMASS_TYPE::get,
            () -> ModFluids.BIOMASS.get(),
            () -> ModFluids.FLOWING_BIOMASS.get())
            .explosionResistance(100f)
            .tickRate(30)
            .slopeFindDistance(3)
            .levelDecreasePerBlock(2)
            .bucket(() -> ModFluids.BIOMASS_BUCKET.get())
            .block(() -> ModFluids.BIOMASS_POOL.get());

    /**
     * Source and flowing variants share the one PROPERTIES object, so the pool block, bucket, tick
     * rate of 30, slope find distance of 3 and two-level drop per block apply to both alike.
     */
    public static final RegistryObject<BiomassFluid.Source> BIOMASS = FLUIDS.register(
            "biomass",
            () -> new BiomassFluid.Source(PROPERTIES));
    public static final RegistryObject<BiomassFluid.Flowing> FLOWING_BIOMASS = FLUIDS.register(
            "flowing_biomass",
            () -> new BiomassFluid.Flowing(PROPERTIES));

    /**
     * Reuses the path biomass, which does not clash with the fluid or fluid type of that name
     * because each DeferredRegister targets a different registry; the block is tied to the source
     * fluid through BIOMASS::get.
     */
    public static final RegistryObject<BiomassLiquidBlock> BIOMASS_POOL = FLUID_BLOCKS.register(
            "biomass",
            () -> new BiomassLiquidBlock(
                    BIOMASS::get,
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283913_)
                            .m_60910_()
                            .m_60966_()
                            .m_222994_()
                            .m_278788_()
                            .m_60955_()
                            .m_278166_(PushReaction.DESTROY)
                            .m_60918_(SoundType.f_56750_)
                            .m_60978_(100f)));

    /**
     * The bucket holds the source fluid, fetched lazily through BIOMASS::get, so the fluid need
     * not exist when this supplier is created.
     */
    public static final RegistryObject<Item> BIOMASS_BUCKET = FLUID_ITEMS.register(
            "biomass_bucket",
            () -> new BucketItem(BIOMASS::get,
                    new Item.Properties()
                            .m_41495_(Items.f_42446_)
                            .m_41487_(1)
                            .m_41497_(Rarity.COMMON)));

    /**
     * Must be called with the mod event bus before Forge's registration events fire; an entry
     * whose register is skipped never exists, and its RegistryObject cannot be resolved.
     */
    public static void register(IEventBus bus) {
        FLUID_TYPES.register(bus);
        FLUIDS.register(bus);
        FLUID_BLOCKS.register(bus);
        FLUID_ITEMS.register(bus);
    }

    /**
     * Holds only static registries, so no instances are allowed.
     */
    private ModFluids() {}
}
