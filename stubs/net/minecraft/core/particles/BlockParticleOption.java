// Stand-in for Minecraft's BlockParticleOption: a block-textured particle (the block state only picks its look).
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    /**
     * The state is dropped; Minecraft's keeps it.
     */
    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) { this.type = type; }
    @Override public ParticleType<BlockParticleOption> m_6012_() { return type; }
}
