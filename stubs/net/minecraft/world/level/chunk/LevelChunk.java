// Stand-in for Minecraft's LevelChunk: a 16-wide column of sections holding block states, biomes and block entities.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;
    private final int minY;
    private final LevelChunkSection[] sections;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private boolean unsaved;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
        this.minY = level.m_141937_();
        Holder<Biome> plains = level.m_9598_().m_175515_(Registries.f_256952_)
                .m_203636_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("minecraft", "plains"))).orElseThrow();
        sections = new LevelChunkSection[(level.m_151558_() - minY) >> 4];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new LevelChunkSection(new PalettedContainer<>(null, Blocks.f_50016_.m_49966_(), PalettedContainer.Strategy.f_188137_),
                    new PalettedContainer<>(null, plains, PalettedContainer.Strategy.f_188138_));
        }
    }
    public ChunkPos m_7697_() { return pos; }
    public LevelChunkSection[] m_7103_() { return sections; }
    public void m_8092_(boolean unsaved) { this.unsaved = unsaved; }
    private LevelChunkSection section(int y) {
        int i = (y - minY) >> 4;
        return i < 0 || i >= sections.length ? null : sections[i];
    }
    public BlockState m_8055_(BlockPos p) {
        LevelChunkSection s = section(p.m_123342_());
        return s == null ? Blocks.f_50016_.m_49966_() : s.m_62982_(p.m_123341_() & 15, p.m_123342_() & 15, p.m_123343_() & 15);
    }
    public BlockState m_6978_(BlockPos p, BlockState state, boolean moved) {
        LevelChunkSection s = section(p.m_123342_());
        if (s == null) return null;
        BlockState old = s.m_62986_(p.m_123341_() & 15, p.m_123342_() & 15, p.m_123343_() & 15, state);
        if (old == state) return null;
        // Unlike Minecraft, the old state's removal hook is never run and no heightmap or light is
        // updated; a changed block only drops its block entity.
        if (old.m_60734_() != state.m_60734_()) {
            m_8114_(p);
            if (state.m_60734_() instanceof EntityBlock block) m_142169_(block.newBlockEntity(p, state));
        }
        if (!level.f_46443_) state.m_60696_(level, p, old, moved);
        unsaved = true;
        return old;
    }
    public int m_5885_(Heightmap.Types type, int x, int z) {
        for (int y = minY + sections.length * 16 - 1; y >= minY; y--) {
            if (type.m_64299_().test(m_8055_(new BlockPos(x, y, z)))) return y;
        }
        return minY - 1;
    }
    public Holder<Biome> m_203495_(int qx, int qy, int qz) {
        LevelChunkSection s = section(Math.max(minY, Math.min(qy << 2, minY + sections.length * 16 - 1)));
        return s.m_204433_(qx & 3, qy & 3, qz & 3);
    }
    public BlockEntity m_7702_(BlockPos p) { return blockEntities.get(p); }
    /**
     * Stored without checks, where Minecraft skips a block entity whose position holds no entity
     * block and marks a replaced one as removed.
     */
    public void m_142169_(BlockEntity be) {
        blockEntities.put(be.m_58899_().m_7949_(), be);
    }
    public void m_8114_(BlockPos p) { blockEntities.remove(p); }
}
