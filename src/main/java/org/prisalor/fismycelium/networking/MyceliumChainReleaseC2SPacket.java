/*
 * Empty client-to-server request to release the sender's mycelium chain. On the server thread it
 * calls MyceliumChainEvents.release with false as the second argument.
 */
package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.prisalor.fismycelium.event.MyceliumChainEvents;

public record MyceliumChainReleaseC2SPacket() {
    public MyceliumChainReleaseC2SPacket(FriendlyByteBuf buf) { this(); }

    public void encode(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onServer(ctx, p -> MyceliumChainEvents.release(p, false));
    }
}
