// Stand-in for Minecraft's LevelChunkSection: a 16^3 cube of block states plus its 4^3 biome cells.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final PalettedContainer<BlockState> states;
    private final PalettedContainerRO<Holder<Biome>> biomes;
    public LevelChunkSection(PalettedContainer<BlockState> states, PalettedContainerRO<Holder<Biome>> biomes) { this.states = states; this.biomes = biomes; }
    public PalettedContainer<BlockState> m_63019_() { return states; }
    public PalettedContainerRO<Holder<Biome>> m_187996_() { return biomes; }
    public BlockState m_62982_(int x, int y, int z) { return states.m_63087_(x, y, z); }
    /**
     * No counts are kept here: Minecraft's section tallies non-air and ticking blocks on each set.
     */
    public BlockState m_62986_(int x, int y, int z, BlockState state) { return states.m_63091_(x, y, z, state); }
    public Holder<Biome> m_204433_(int x, int y, int z) { return biomes.m_63087_(x, y, z); }
}
