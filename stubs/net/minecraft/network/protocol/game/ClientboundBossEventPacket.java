// Stand-in for Minecraft's ClientboundBossEventPacket: a boss bar's current name and progress for the player, or its removal, kept as sent.
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundBossEventPacket(UUID id, boolean remove, Component name, float progress) implements Packet<ClientGamePacketListener> {}
