// Stand-in for Spore's Sblocks: the hive spawn block (its block entity a HiveSpawnBlockEntity), registered as spore:hive_spawn when the class loads.
package com.Harbinger.Spore.Core;

import com.Harbinger.Spore.SBlockEntities.HiveSpawnBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Sblocks {
    public static final Block HIVE_SPAWN = new HiveSpawn();

    static {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("spore", "hive_spawn"), HIVE_SPAWN);
    }

    private static final class HiveSpawn extends Block implements EntityBlock {
        HiveSpawn() { super(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F)); }
        @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HiveSpawnBlockEntity(pos, state); }
    }
}
