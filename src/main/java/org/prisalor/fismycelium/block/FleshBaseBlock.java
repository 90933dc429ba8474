/*
 * Handles random ticks for flesh blocks: each tick may put spore particles above the block, clear
 * the fire block on top, spawn a mob picked for the world's current flesh stage, and burn the
 * block away when fire or lava touches one of its six faces. Subclasses change the burn odds
 * through burnAwayChance. Spawning picks a mob type first and then looks for a free spot near the
 * block, and it stops if either step finds nothing.
 */
package org.prisalor.fismycelium.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.flesh.FleshStage;
import org.prisalor.fismycelium.flesh.FleshWorldPressure;
import org.prisalor.fismycelium.mobtypes.FleshMobSets;
import org.prisalor.fismycelium.registry.ModParticles;
import org.prisalor.fismycelium.util.SporeUtils;

/**
 * Base for flesh blocks. In its random tick it emits spores, puts out fire on top,
 * spawns stage-dependent mobs and may burn away next to fire or lava.
 */
public class FleshBaseBlock extends Block {

    /**
     * The picks are random and can repeat, so a free spot can be missed even when one of the 18
     * candidate cells is open.
     */
    protected static final int SPAWN_TRIES = 8;

    public FleshBaseBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Ambient spores
        emitAmbientParticles(state, level, pos, random);

        // Extinguish fire on top
        if (Config.MAT_EXTINGUISH_FIRE.get() && random.m_188503_(4) == 0) {
            // This step runs only on a roll of 0 from nextInt(4), which returns 0 to 3, so it
            // happens on about one tick in four.
            BlockPos up = pos.m_7494_();
            if (level.m_8055_(up).m_60713_(Blocks.f_50083_)) {
                level.m_46597_(up, Blocks.f_50016_.m_49966_());
            }
        }

        // Stage-based spawning
        if (Config.MAT_GERM_SPAWN.get()) {
            spawnStageMob(level, pos, random);
        }

        // Next to fire or lava: chance to burn away
        if (isAdjacentToFireOrLava(level, pos) && random.m_188503_(burnAwayChance()) == 0) {
            // The odds are 1 in burnAwayChance(), so with the value 3 only a roll of 0 out of 0 to
            // 2 burns the block. Flesh pressure drops by one point only when the block burns.
            level.m_46961_(pos.m_7949_(), false);
            FleshWorldPressure.addPoints(level, -1.0);
        }
    }

    protected void emitAmbientParticles(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // This fires on one tick in six. The x and z values fall within half a block of the
        // centre, and y sits just above the top face.
        if (random.m_188503_(6) == 0) {
            SporeUtils.particles(level, ModParticles.SPORE_MASS.get(),
                    pos.m_123341_() + 0.5 + random.m_188501_() - 0.5,
                    pos.m_123342_() + 1.02,
                    pos.m_123343_() + 0.5 + random.m_188501_() - 0.5,
                    2, 0.2, 0.05, 0.2, 0.0);
        }
    }

    /** One in this many random ticks next to fire or lava destroys the block. */
    protected int burnAwayChance() {
        return 3;
    }

    /** Picks a mob for the current world stage and spawns it near the block. */
    protected void spawnStageMob(ServerLevel level, BlockPos pos, RandomSource random) {
        FleshStage stage = FleshWorldPressure.stage(level);

        EntityType<?> type = null;
        // Any stage that is neither GERM nor at least AWARENESS spawns nothing.
        if (stage == FleshStage.GERM) {
            // nextInt needs a positive bound, so the configured chance must be at least 1.
            if (random.m_188503_(Config.MAT_GERM_SPAWN_CHANCE.get()) == 0) {
                type = FleshMobSets.randomGerm(random, level, pos);
            }
        } else if (stage.atLeast(FleshStage.AWARENESS)) {
            if (random.m_188503_(Config.MAT_GERM_SPAWN_CHANCE.get()) == 0) {
                type = FleshMobSets.randomGerm(random, level, pos);
            }
            // The awareness roll runs only if the germ step gave no type, so this method spawns at
            // most one mob.
            if (type == null && random.m_188503_(Config.MAT_AWARENESS_SPAWN_CHANCE.get()) == 0) {
                type = FleshMobSets.randomAwareness(random, level, pos);
            }
        }

        // The type is still null if the roll failed or if the mob set returned nothing.
        if (type == null) {
            return;
        }

        BlockPos spawnPos = findSuitableSpawnPosition(level, pos, random);
        if (spawnPos != null) {
            SporeUtils.spawnFleshMob(level, type, spawnPos);
        }
    }

    protected static BlockPos findSuitableSpawnPosition(ServerLevel level, BlockPos pos, RandomSource random) {
        for (int i = 0; i < SPAWN_TRIES; i++) {
            // The x and z offsets range from -1 to 1 and the y offset from 0 to 1, which makes a
            // 3x2x3 box at and above the block.
            BlockPos p = pos.m_7918_(random.m_188503_(3) - 1, random.m_188503_(2), random.m_188503_(3) - 1);
            // A spot needs air, no fluid, and a block below it with a sturdy top face.
            if (level.m_8055_(p).m_60795_()
                    && level.m_8055_(p).m_60819_().m_76178_()
                    && level.m_8055_(p.m_7495_()).m_60783_(level, p.m_7495_(), Direction.UP)) {
                return p;
            }
        }
        // When the result is null, spawnStageMob skips the spawn.
        return null;
    }

    protected static boolean isAdjacentToFireOrLava(ServerLevel level, BlockPos pos) {
        // All six neighbours are checked, not only the block above.
        for (Direction dir : Direction.values()) {
            BlockState side = level.m_8055_(pos.m_121945_(dir));
            if (side.m_60713_(Blocks.f_50083_) || side.m_60713_(Blocks.f_50084_) || side.m_60713_(Blocks.f_49991_)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is the same test as the extinguish step, applied to the block directly above.
     */
    protected static boolean isFireBlockOnTop(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos.m_7494_()).m_60713_(Blocks.f_50083_);
    }
}
