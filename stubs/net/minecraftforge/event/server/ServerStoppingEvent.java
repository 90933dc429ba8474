// Stand-in for Forge's ServerStoppingEvent: the server is about to stop (posted as it stops, before players and data are saved).
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppingEvent extends ServerLifecycleEvent {
    public ServerStoppingEvent(MinecraftServer server) { super(server); }
}
