package org.prisalor.fismycelium.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Myco-flesh: a spread seed. Placing it queues a spread around it (see {@link SpreadableFleshBlock}).
 */
public class MycoFleshBlock extends SpreadableFleshBlock {

    public MycoFleshBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean isSpreadSeed() {
        return true;
    }
}
