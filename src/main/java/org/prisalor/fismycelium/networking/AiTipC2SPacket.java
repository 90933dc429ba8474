/*
 * Client-to-server message carrying one int amount. On the server, that amount and the sending
 * player are passed to HiveMindEvents.grantTip.
 */
package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.prisalor.fismycelium.event.HiveMindEvents;

public record AiTipC2SPacket(int amount) {
    public AiTipC2SPacket(FriendlyByteBuf buf) { this(buf.readInt()); }

    public void encode(FriendlyByteBuf buf) { buf.writeInt(amount); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onServer(ctx, p -> HiveMindEvents.grantTip(p, amount));
    }
}
