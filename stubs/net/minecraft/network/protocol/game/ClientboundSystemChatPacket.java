// Stand-in for Minecraft's ClientboundSystemChatPacket: a chat line (overlay = action bar) for the player, kept as sent.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet<ClientGamePacketListener> {}
