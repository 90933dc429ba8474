// Stand-in for Minecraft's ClientboundSetActionBarTextPacket: the action bar text, kept as sent.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetActionBarTextPacket(Component text) implements Packet<ClientGamePacketListener> {}
