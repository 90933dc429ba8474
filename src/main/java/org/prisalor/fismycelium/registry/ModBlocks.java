package org.prisalor.fismycelium.registry;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds the mod's block registrations under the "fismycelium" namespace; it must be registered on
 * the mod event bus to take effect.
 */
public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "fismycelium");

    private ModBlocks() {
    }
}
