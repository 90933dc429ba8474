/*
 * Client-to-server request to assign the gear at gearIndex to the incubator entity with
 * incubatorEntityId. The server hands both ints and the sending player to GearEvents.assignGear.
 */
package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.prisalor.fismycelium.event.GearEvents;

public record GearAssignC2SPacket(int incubatorEntityId, int gearIndex) {
    public GearAssignC2SPacket(FriendlyByteBuf buf) { this(buf.readInt(), buf.readInt()); }

    public void encode(FriendlyByteBuf buf) { buf.writeInt(incubatorEntityId); buf.writeInt(gearIndex); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onServer(ctx, p -> GearEvents.assignGear(p, incubatorEntityId, gearIndex));
    }
}
