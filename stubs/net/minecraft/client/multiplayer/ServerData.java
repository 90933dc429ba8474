// Stand-in for Minecraft's ServerData: the address of a multiplayer server (none in single player).
package net.minecraft.client.multiplayer;

public class ServerData {
    public String f_105363_;
}
