/*
 * Client-to-server flag for whether the sender is pulling on the mycelium chain. One boolean is
 * sent, and the server passes it with the sender to MyceliumChainEvents.setPulling.
 */
package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.prisalor.fismycelium.event.MyceliumChainEvents;

public record MyceliumChainPullC2SPacket(boolean pulling) {
    public MyceliumChainPullC2SPacket(FriendlyByteBuf buf) { this(buf.readBoolean()); }

    public void encode(FriendlyByteBuf buf) { buf.writeBoolean(pulling); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onServer(ctx, p -> MyceliumChainEvents.setPulling(p, pulling));
    }
}
