// Stand-in for Minecraft's ServerChunkCache: a server level's chunk source; here it only hands out the light engine.
package net.minecraft.server.level;

import net.minecraft.world.level.lighting.LevelLightEngine;

public class ServerChunkCache {
    private final LevelLightEngine lightEngine = new LevelLightEngine();
    public LevelLightEngine m_7827_() { return lightEngine; }
}
