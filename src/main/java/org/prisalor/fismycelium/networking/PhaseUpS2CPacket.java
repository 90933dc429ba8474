/*
 * Server-to-client message carrying the new phase as one int. It is queued to the client thread
 * and passed to ClientPacketHandler.
 */
package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record PhaseUpS2CPacket(int newPhase) {
    public PhaseUpS2CPacket(FriendlyByteBuf buf) { this(buf.readInt()); }

    public void encode(FriendlyByteBuf buf) { buf.writeInt(newPhase); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onClient(ctx, () -> () -> ClientPacketHandler.handle(this));
    }
}
