// Stand-in for Forge's ServerStoppedEvent: the server has stopped (posted once its players and levels are saved).
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppedEvent extends ServerLifecycleEvent {
    public ServerStoppedEvent(MinecraftServer server) { super(server); }
}
