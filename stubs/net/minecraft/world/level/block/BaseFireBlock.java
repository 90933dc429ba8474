// Stand-in for Minecraft's BaseFireBlock (fire and soul fire): a thin shapeless block placed on sturdy or flammable ground.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BaseFireBlock extends Block {
    public BaseFireBlock(Properties properties) { super(properties); }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return m_49796_(0, 0, 0, 16, 1, 16); }
    /**
     * Ignores the face and never allows a portal frame as a reason to place, and fire and soul
     * fire accept the same ground here, unlike Minecraft's.
     */
    public static boolean m_49255_(Level level, BlockPos pos, Direction face) {
        if (!level.m_8055_(pos).m_60795_()) return false;
        BlockPos below = pos.m_7495_();
        if (level.m_8055_(below).m_60783_(level, below, Direction.UP)) return true;
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            BlockState s = level.m_8055_(n);
            if (s.m_60734_().getFlammability(s, level, n, d.m_122424_()) > 0) return true;
        }
        return false;
    }
}
