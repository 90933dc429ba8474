// Stand-in for Minecraft's Packet: something sent over a connection to a listener.
package net.minecraft.network.protocol;

public interface Packet<T> {}
