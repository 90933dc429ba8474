// Stand-in for Forge's ServerStoppingEvent: the server is about to stop (the launcher posts it when its input ends).
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppingEvent extends ServerLifecycleEvent {
    public ServerStoppingEvent(MinecraftServer server) { super(server); }
}
