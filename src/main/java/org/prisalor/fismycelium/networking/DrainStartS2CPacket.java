/*
 * Server-to-client message that starts the client's drain display for an entity over
 * durationTicks. encode writes both ints in the order the buffer constructor reads them.
 */
package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record DrainStartS2CPacket(int entityId, int durationTicks) {
    public DrainStartS2CPacket(FriendlyByteBuf buf) { this(buf.readInt(), buf.readInt()); }

    public void encode(FriendlyByteBuf buf) { buf.writeInt(entityId); buf.writeInt(durationTicks); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onClient(ctx, () -> () -> ClientPacketHandler.handle(this));
    }
}
