/*
 * Server-to-client message that sets, through ClientFrostHunter, whether the entity with entityId
 * is a frost hunter on the client. The int and the boolean are read in the order encode writes
 * them.
 */
package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record FrostHunterSyncS2CPacket(int entityId, boolean frostHunter) {
    public FrostHunterSyncS2CPacket(FriendlyByteBuf buf) { this(buf.readInt(), buf.readBoolean()); }

    public void encode(FriendlyByteBuf buf) { buf.writeInt(entityId); buf.writeBoolean(frostHunter); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onClient(ctx, () -> () -> ClientPacketHandler.handle(this));
    }
}
