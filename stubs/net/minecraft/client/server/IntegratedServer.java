// Stand-in for Minecraft's IntegratedServer: the single-player server.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(String levelName) { super(levelName); }
}
