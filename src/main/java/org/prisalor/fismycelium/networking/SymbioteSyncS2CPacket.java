/*
 * Server-to-client update of one player's symbiote state, keyed by UUID. It carries the symbiote
 * flag, the phase and the contribution, written and read in that order, and is passed to
 * ClientPacketHandler on the client thread.
 */
package org.prisalor.fismycelium.networking;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SymbioteSyncS2CPacket(UUID id, boolean symbiote, int phase, double contribution) {
    public SymbioteSyncS2CPacket(FriendlyByteBuf buf) { this(buf.m_130259_(), buf.readBoolean(), buf.readInt(), buf.readDouble()); }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(id);
        buf.writeBoolean(symbiote);
        buf.writeInt(phase);
        buf.writeDouble(contribution);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onClient(ctx, () -> () -> ClientPacketHandler.handle(this));
    }
}
