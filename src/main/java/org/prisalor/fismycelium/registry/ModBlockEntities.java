/*
 * Holds the deferred register for block entity types under the fismycelium namespace, plus a
 * helper that turns a block entity supplier and its block into a registered type.
 */
package org.prisalor.fismycelium.registry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "fismycelium");

    private static <T extends BlockEntity> RegistryObject<BlockEntityType<T>> register(
            String name, RegistryObject<? extends Block> block, BlockEntityType.BlockEntitySupplier<T> supplier) {
        // Both supplier and block.get() are evaluated inside the lambda, so the block is looked up
        // only when the register fires, not at class load.
        return BLOCK_ENTITIES.register(name, () ->
                BlockEntityType.Builder.m_155273_(supplier, block.get()).m_58966_(null));
    }

    private ModBlockEntities() {
    }

}
