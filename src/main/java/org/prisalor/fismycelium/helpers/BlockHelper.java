/*
 * Wraps world access so that positions whose area is not loaded are skipped on write or read as a
 * fixed fallback state. On top of this it offers solidity tests, a downward search for the first
 * solid block, and a search for a free two-block-high spot on solid ground. It also has fill
 * routines that set a state across a box or a ball of positions, and every fill goes through the
 * load-checked setBlock.
 */
package org.prisalor.fismycelium.helpers;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

public final class BlockHelper {

    private BlockHelper() {}

    /**
     * Unloaded positions return the default state of Blocks.f_50016_ rather than reading the
     * level, so callers such as isSolid judge those positions by that fallback.
     */
    public static BlockState getBlockState(LevelAccessor level, BlockPos pos) {
        if (!level.isAreaLoaded(pos, 0)) {
            return Blocks.f_50016_.m_49966_();
        }
        return level.m_8055_(pos);
    }

    /**
     * Does nothing for an unloaded position, and the caller gets no sign that the write was
     * skipped.
     */
    public static void setBlock(LevelAccessor level, BlockPos pos, BlockState state, int flags) {
        if (!level.isAreaLoaded(pos, 0)) {
            return;
        }
        level.m_7731_(pos, state, flags);
    }

    /**
     * Guards with m_46749_ rather than isAreaLoaded, unlike the two methods above.
     */
    public static void destroyBlock(Level level, BlockPos pos, boolean doDrops) {
        if (!level.m_46749_(pos)) {
            return;
        }
        level.m_46961_(pos, doDrops);
    }

    public static boolean isSolid(ServerLevel level, BlockPos pos) {
        return getBlockState(level, pos).m_60804_(level, pos);
    }

    public static boolean isNotSolid(ServerLevel level, BlockPos pos) {
        return !isSolid(level, pos);
    }

    /**
     * True only when pos itself is solid and both the m_7494_ and m_6630_(2) positions above it
     * are not, i.e. a floor with two free blocks over it.
     */
    public static boolean isBlockFlat(ServerLevel level, BlockPos pos) {
        return isSolid(level, pos) && isNotSolid(level, pos.m_7494_()) && isNotSolid(level, pos.m_6630_(2));
    }

    /**
     * Reads state directly, without the load check, moving down from pos until a solid block is
     * found or y reaches m_141937_. Starting at y 70 with the first solid block at y 64, it
     * returns that y 64 block itself, not the space above it; a solid starting pos comes back
     * unchanged.
     */
    public static BlockPos getGroundBlockPos(Level level, BlockPos pos, int stepUp) {
        BlockPos.MutableBlockPos result = new BlockPos.MutableBlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        int minY = level.m_141937_();
        while (result.m_123342_() > minY) {
            BlockState state = level.m_8055_(result);
            if (state.m_60804_(level, result)) {
                break;
            }
            result.m_122173_(Direction.DOWN);
        }
        return result.m_7949_();
    }

    /**
     * Searches a 7×7×3 area above {@code origin} for a spawnable spot: solid floor below,
     * empty blocks at the spot and above it, no water there. Returns null if none is found.
     */
    public static BlockPos getSafeMobSpawnPosition(ServerLevel level, BlockPos origin) {
        // A single mutable position is reused for all 147 candidates (7 × 7 × 3) so the loop
        // allocates nothing per step.
        BlockPos.MutableBlockPos scratch = new BlockPos.MutableBlockPos();
        // Loop order is x, then z, then y from 1 to 3, so the first valid spot in that order wins,
        // not the one nearest origin: a spot at dx -3, dz -3 beats one straight above origin.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                for (int dy = 1; dy <= 3; dy++) {
                    scratch.m_122178_(origin.m_123341_() + dx,
                            origin.m_123342_() + dy,
                            origin.m_123343_() + dz);
                    if (!level.m_46749_(scratch)) {
                        continue;
                    }
                    if (!isSolid(level, scratch.m_7495_())) {
                        continue;
                    }
                    if (!level.m_46859_(scratch)) {
                        continue;
                    }
                    if (!level.m_46859_(scratch.m_7494_())) {
                        continue;
                    }
                    if (level.m_6425_(scratch).m_192917_(Fluids.f_76193_)
                            || level.m_6425_(scratch.m_7494_()).m_192917_(Fluids.f_76193_)) {
                        continue;
                    }
                    // Returns scratch.m_7949_() rather than scratch, which the loops would
                    // otherwise keep changing.
                    return scratch.m_7949_();
                }
            }
        }
        return null;
    }

    /**
     * Sets every position m_121990_ yields for the two corners; each write goes through setBlock,
     * so unloaded positions are skipped.
     */
    public static void drawLine(LevelAccessor level, BlockPos start, BlockPos end, BlockState state, int flags) {
        BlockPos.m_121990_(start, end).forEach(pos -> setBlock(level, pos, state, flags));
    }

    /**
     * size is applied to all three axes, so the filled region is a cube around center rather than
     * a flat square.
     */
    public static void drawSquare(LevelAccessor level, BlockPos center, int size, BlockState state, int flags) {
        BlockPos.m_121990_(center.m_7918_(-size, -size, -size), center.m_7918_(size, size, size))
                .forEach(pos -> setBlock(level, pos, state, flags));
    }

    public static void drawCircle(LevelAccessor level, BlockPos center, int radius, BlockState state, int flags) {
        double rsq = radius * radius;
        BlockPos.m_121990_(center.m_7918_(-radius, -radius, -radius), center.m_7918_(radius, radius, radius))
                .forEach(pos -> {
                    double dx = pos.m_123341_() - center.m_123341_();
                    double dy = pos.m_123342_() - center.m_123342_();
                    double dz = pos.m_123343_() - center.m_123343_();
                    // Keeps positions whose squared distance from center is at most radius
                    // squared, giving a ball: for radius 2, offset (2,0,0) gives 4 and is set,
                    // while (2,1,0) gives 5 and is left alone.
                    if (dx * dx + dy * dy + dz * dz <= rsq) {
                        setBlock(level, pos, state, flags);
                    }
                });
    }
}
