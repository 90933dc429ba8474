// Stand-in for Minecraft's WorldGenRegion: a server level as world generation writes it, straight into the chunks with no placement side effects.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;
    public WorldGenRegion(ServerLevel level) { this.level = level; }
    @Override public ServerLevel m_6018_() { return level; }
    @Override public boolean m_5776_() { return level.m_5776_(); }
    @Override public boolean isAreaLoaded(BlockPos center, int range) { return level.isAreaLoaded(center, range); }
    @Override public BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); }
    @Override public int m_6924_(Heightmap.Types type, int x, int z) { return level.m_6924_(type, x, z); }
    /**
     * Writes the section directly, so no heightmap or block entity update follows; Minecraft's
     * region goes through the chunk, which does both.
     */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (level.m_151570_(pos)) return false;
        LevelChunk chunk = level.m_46745_(pos);
        chunk.m_7103_()[(pos.m_123342_() - level.m_141937_()) >> 4].m_62986_(pos.m_123341_() & 15, pos.m_123342_() & 15, pos.m_123343_() & 15, state);
        chunk.m_8092_(true);
        return true;
    }
}
