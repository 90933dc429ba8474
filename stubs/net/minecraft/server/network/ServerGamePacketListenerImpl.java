// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; records every packet sent to it.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    public final List<Packet<?>> sent = new ArrayList<>();
    /**
     * Packets are only recorded, and nothing is sent.
     */
    public void m_9829_(Packet<?> packet) { sent.add(packet); }
    public void m_9953_() {}
}
