/*
 * Server-to-client message carrying the player's biomass as a double. On the client it is handed
 * to ClientPacketHandler, which stores it in ClientBiomass.
 */
package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record BiomassSyncS2CPacket(double biomass) {
    public BiomassSyncS2CPacket(FriendlyByteBuf buf) { this(buf.readDouble()); }

    public void encode(FriendlyByteBuf buf) { buf.writeDouble(biomass); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onClient(ctx, () -> () -> ClientPacketHandler.handle(this));
    }
}
