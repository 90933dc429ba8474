// Stand-in for Minecraft's ServerChunkCache: a server level's chunk source; here it hands out the light engine and the chunk generator.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ServerChunkCache {
    private final LevelLightEngine lightEngine = new LevelLightEngine();
    private final ChunkGenerator generator = new ChunkGenerator();
    public LevelLightEngine m_7827_() { return lightEngine; }
    public ChunkGenerator generator() { return generator; }
}
