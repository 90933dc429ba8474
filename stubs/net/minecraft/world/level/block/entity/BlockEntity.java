// Stand-in for Minecraft's BlockEntity: extra data attached to one block position in a level.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected final BlockPos f_58858_;
    /**
     * Type and state are dropped; Minecraft keeps both.
     */
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { this.f_58858_ = pos.m_7949_(); }
    public BlockPos m_58899_() { return f_58858_; }
}
