package org.prisalor.fismycelium.features;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.prisalor.fismycelium.block.FleshBlockSets;
import org.prisalor.fismycelium.registry.ModBlocks;

/**
 * Spawns a tiny {@code Myco Flesh} patch on a convertible ground block
 * found up to 8 blocks below the requested origin.
 *
 * Walks a random path of up to 14 cells from that block and converts every
 * convertible block it steps on.
 */
public final class FleshSurfacePatchFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * This is the number of walk steps, not a count of converted blocks. Revisits and
     * non-convertible cells use up steps, so fewer than 14 blocks may change.
     */
    private static final int PATCH_CELLS = 14;

    public FleshSurfacePatchFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        RandomSource random = ctx.m_225041_();
        BlockPos origin = ctx.m_159777_();

        // Find a convertible floor by walking down (max 8 blocks).
        BlockPos.MutableBlockPos ground = origin.m_122032_();
        boolean found = false;
        // This checks origin, origin-1, and so on down to origin-7, which is 8 cells. A
        // convertible block at the origin itself is taken as the floor.
        for (int i = 0; i < 8; i++) {
            BlockState state = level.m_8055_(ground);
            if (FleshBlockSets.isConvertible(state)) {
                found = true;
                break;
            }
            ground.m_122173_(Direction.DOWN);
        }
        if (!found) return false;

        // The default state is used, so any block-state properties of Myco Flesh keep their
        // defaults.
        BlockState mat = ModBlocks.MYCO_FLESH.get().m_49966_();
        boolean placedAny = false;

        // Random walk over the surface, converting each convertible cell it visits.
        BlockPos.MutableBlockPos cursor = ground.m_7949_().m_122032_();
        // The walk can leave the floor and drift up or down by one per step. Over 14 steps it can
        // reach up to 14 blocks in any axis, which may spill past the chunk area the feature is
        // allowed to write.
        for (int i = 0; i < PATCH_CELLS; i++) {
            BlockState under = level.m_8055_(cursor);
            if (FleshBlockSets.isConvertible(under)) {
                m_5974_(level, cursor, mat);
                placedAny = true;
            }
            // Random step within a 3x3 horizontal area, occasional vertical shift.
            int dx = random.m_188503_(3) - 1;
            // Half of all steps stay level. The other half move up or down with equal odds, so
            // each of +1 and -1 has a 1/4 chance.
            int dy = random.m_188503_(2) == 0 ? 0 : (random.m_188499_() ? 1 : -1);
            int dz = random.m_188503_(3) - 1;
            cursor.m_122184_(dx, dy, dz);
        }
        // This returns false when nothing was converted, even though the floor was found, because
        // the walk may leave convertible ground on its first step.
        return placedAny;
    }
}
