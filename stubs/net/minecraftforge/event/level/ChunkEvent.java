// Stand-in for Forge's ChunkEvent: Load is posted by the level when it makes a chunk; chunks are never dropped here, so nothing posts Unload.
package net.minecraftforge.event.level;

import net.minecraft.world.level.chunk.LevelChunk;

public class ChunkEvent extends LevelEvent {
    private final LevelChunk chunk;
    public ChunkEvent(LevelChunk chunk, net.minecraft.world.level.LevelAccessor level) { super(level); this.chunk = chunk; }
    public LevelChunk getChunk() { return chunk; }
    public static class Load extends ChunkEvent {
        public Load(LevelChunk chunk, net.minecraft.world.level.LevelAccessor level) { super(chunk, level); }
    }
    public static class Unload extends ChunkEvent {
        public Unload(LevelChunk chunk, net.minecraft.world.level.LevelAccessor level) { super(chunk, level); }
    }
}
