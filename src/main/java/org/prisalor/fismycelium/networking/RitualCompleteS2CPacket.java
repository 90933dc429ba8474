/*
 * Empty server-to-client message; the id alone tells the client the ritual completed. It is
 * handled by ClientPacketHandler on the client thread.
 */
package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record RitualCompleteS2CPacket() {
    public RitualCompleteS2CPacket(FriendlyByteBuf buf) { this(); }

    public void encode(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onClient(ctx, () -> () -> ClientPacketHandler.handle(this));
    }
}
