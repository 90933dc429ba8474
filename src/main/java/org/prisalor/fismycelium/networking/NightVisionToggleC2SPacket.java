/*
 * Client-to-server night vision switch. One boolean is sent, and the server passes it with the
 * sender to NightVisionEvents.toggle on the server thread.
 */
package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.prisalor.fismycelium.event.NightVisionEvents;

public record NightVisionToggleC2SPacket(boolean enabled) {
    public NightVisionToggleC2SPacket(FriendlyByteBuf buf) { this(buf.readBoolean()); }

    public void encode(FriendlyByteBuf buf) { buf.writeBoolean(enabled); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onServer(ctx, p -> NightVisionEvents.toggle(p, enabled));
    }
}
