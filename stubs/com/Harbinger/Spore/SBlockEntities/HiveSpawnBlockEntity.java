// Stand-in for Spore's HiveSpawnBlockEntity: the hive spawn block's kill counter.
package com.Harbinger.Spore.SBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class HiveSpawnBlockEntity extends BlockEntity {
    private static final BlockEntityType<HiveSpawnBlockEntity> TYPE = BlockEntityType.Builder.m_155273_(HiveSpawnBlockEntity::new).m_58966_(null);
    private int kills;
    public HiveSpawnBlockEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }
    public int getKills() { return kills; }
    public void setKills(int kills) { this.kills = kills; }
}
