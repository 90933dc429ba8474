// Stand-in for Minecraft's ClientboundLevelChunkWithLightPacket: a whole chunk resent to a client, kept as its chunk.
package net.minecraft.network.protocol.game;

import java.util.BitSet;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;

public record ClientboundLevelChunkWithLightPacket(LevelChunk chunk) implements Packet<ClientGamePacketListener> {
    /**
     * The light arguments are dropped, though Minecraft's packet carries light data.
     */
    public ClientboundLevelChunkWithLightPacket(LevelChunk chunk, LevelLightEngine light, BitSet skyChanged, BitSet blockChanged) { this(chunk); }
}
