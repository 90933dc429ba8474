/*
 * Client-to-server request to start a drain on the entity with entityId, in the mode given as an
 * ordinal. Both ints are written and read in the same order and passed unchanged to
 * SymbioteDrainEvents.startDrain.
 */
package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.prisalor.fismycelium.event.SymbioteDrainEvents;

public record DrainStartC2SPacket(int entityId, int modeOrdinal) {
    public DrainStartC2SPacket(FriendlyByteBuf buf) { this(buf.readInt(), buf.readInt()); }

    public void encode(FriendlyByteBuf buf) { buf.writeInt(entityId); buf.writeInt(modeOrdinal); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onServer(ctx, p -> SymbioteDrainEvents.startDrain(p, entityId, modeOrdinal));
    }
}
