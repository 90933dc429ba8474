/*
 * Flesh bricks keep their parent's spreading behaviour. Their flammability is halved, 5 instead of
 * 10, and when next to fire or lava they burn away on one random tick in 8 instead of one in 3.
 */
package org.prisalor.fismycelium.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Flesh bricks: spreadable flesh that is less flammable and burns away less often.
 */
public class MycoFleshBricksBlock extends SpreadableFleshBlock {

    public MycoFleshBricksBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int getFlammability(BlockState state, BlockGetter view, BlockPos pos, Direction face) {
        return 5;
    }

    @Override
    public int getFireSpreadSpeed(BlockState state, BlockGetter view, BlockPos pos, Direction face) {
        // This matches the parent's fire spread speed.
        return 10;
    }

    @Override
    protected int burnAwayChance() {
        return 8;
    }
}
