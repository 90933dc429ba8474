/*
 * Server-to-client list of linked entities, each an entity id with x, y and z coordinates, passed
 * to ClientPacketHandler on the client thread. The list goes on the wire as an int count followed
 * by one int and three doubles per entry, and readEntries rebuilds it in that order.
 */
package org.prisalor.fismycelium.networking;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Every entity the player is neurally linked to, with its last known position; an empty list clears them. */
public record NeuralLinkSyncS2CPacket(List<LinkEntry> entries) {
    public record LinkEntry(int entityId, double x, double y, double z) {}

    public NeuralLinkSyncS2CPacket(FriendlyByteBuf buf) { this(readEntries(buf)); }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entries.size());
        for (LinkEntry e : entries) {
            buf.writeInt(e.entityId());
            buf.writeDouble(e.x());
            buf.writeDouble(e.y());
            buf.writeDouble(e.z());
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onClient(ctx, () -> () -> ClientPacketHandler.handle(this));
    }

    private static List<LinkEntry> readEntries(FriendlyByteBuf buf) {
        // The count comes first and sizes the list; a count of zero yields an empty list.
        int n = buf.readInt();
        List<LinkEntry> out = new ArrayList<>(n);
        // The constructor arguments are evaluated left to right, matching encode's order: id, x,
        // y, z.
        for (int i = 0; i < n; i++) out.add(new LinkEntry(buf.readInt(), buf.readDouble(), buf.readDouble(), buf.readDouble()));
        return out;
    }
}
