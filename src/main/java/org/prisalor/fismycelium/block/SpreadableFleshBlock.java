package org.prisalor.fismycelium.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.prisalor.fismycelium.Config;

/**
 * Flesh that can start a spread when placed. A spread is queued if the "spread" property is set,
 * if {@link #setShouldSpread} was called before placing, or if the block is a seed
 * ({@link #isSpreadSeed}) and spread-on-place is enabled.
 */
public class SpreadableFleshBlock extends FleshBaseBlock {

    public static final BooleanProperty SPREAD = BooleanProperty.m_61465_("spread");

    /** Set from outside before placing to force the next placement to queue a spread. */
    private boolean shouldSpread = false;

    public SpreadableFleshBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Placed blocks default to not spreading unless set explicitly.
        this.m_49959_(this.m_49966_().m_61124_(SPREAD, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(SPREAD);
    }

    @Override
    public int getFlammability(BlockState state, BlockGetter view, BlockPos pos, Direction face) {
        return 10;
    }

    @Override
    public int getFireSpreadSpeed(BlockState state, BlockGetter view, BlockPos pos, Direction face) {
        return 10;
    }

    /** Sets the block at the position to this block with the spread property on (server side only). */
    public void setSpreadTrueOnSpawn(Level level, BlockPos pos) {
        if (!level.f_46443_) {
            // Placing this state fires onPlace, which queues a spread because the property is on.
            level.m_7731_(pos, this.m_49966_().m_61124_(SPREAD, true), 3);
        }
    }

    public void setShouldSpread(boolean shouldSpread) {
        this.shouldSpread = shouldSpread;
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.m_6807_(state, level, pos, oldState, movedByPiston);
        if (level.f_46443_) {
            return;
        }
        if (FleshSpreadService.inSpreadPass()) {
            // Placed by the spread itself: don't queue again, to avoid a chain reaction.
            shouldSpread = false;
            return;
        }
        boolean commanded = shouldSpread || state.m_61143_(SPREAD);
        // Seed blocks queue a spread on placement unless moved by a piston
        boolean volunteered = isSpreadSeed() && !movedByPiston && Config.SPREAD_ON_PLACE.get();
        if (commanded || volunteered) {
            FleshSpreadService.queue(level, pos);
        }
        // Consumed after any non-spread server placement, whether or not a spread was queued.
        shouldSpread = false;
    }

    /** Only seed blocks spread on placement by default. */
    protected boolean isSpreadSeed() {
        return false;
    }
}
