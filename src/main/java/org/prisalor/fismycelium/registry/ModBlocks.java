/*
 * Declares the mod's three blocks through a deferred register. Each is built with shared flesh
 * properties that differ only in strength. The static initializer hands their registry handles to
 * FleshBlockSets, so that set is filled as soon as the class loads, before any block exists.
 */
package org.prisalor.fismycelium.registry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.fismycelium.block.FleshBlockSets;
import org.prisalor.fismycelium.block.FleshFactoryBlock;
import org.prisalor.fismycelium.block.MycoFleshBlock;
import org.prisalor.fismycelium.block.MycoFleshBricksBlock;

public final class ModBlocks {
    /**
     * Suppliers below run only when the block registry event fires; calling get() on a handle
     * before then throws.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "fismycelium");

    // Flesh blocks tick randomly, or FleshBaseBlock's random tick never runs.
    public static final RegistryObject<Block> MYCO_FLESH = BLOCKS.register("myco_flesh",
            () -> new MycoFleshBlock(flesh(1.0F).m_60977_()));
    public static final RegistryObject<Block> MYCO_FLESH_BRICKS = BLOCKS.register("myco_flesh_bricks",
            () -> new MycoFleshBricksBlock(flesh(2.0F).m_60977_()));
    /**
     * Unlike the two blocks above, its properties skip m_60977_.
     */
    public static final RegistryObject<Block> FLESH_FACTORY = BLOCKS.register("flesh_factory",
            () -> new FleshFactoryBlock(flesh(2.5F)));

    static {
        // FleshBlockSets.isModBlock reads these entries (flesh terrain without the tag, biome music).
        FleshBlockSets.add(MYCO_FLESH);
        FleshBlockSets.add(MYCO_FLESH_BRICKS);
        FleshBlockSets.add(FLESH_FACTORY);
    }

    /**
     * Builds a fresh Properties on each call with the flesh map color and the given strength, so
     * the blocks share no builder.
     */
    private static BlockBehaviour.Properties flesh(float strength) {
        return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_).m_60978_(strength);
    }

    private ModBlocks() {
    }
}
