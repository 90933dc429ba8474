// Stand-in for Minecraft's ClientGamePacketListener: the client side that game packets are sent to.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {}
