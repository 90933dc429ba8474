/*
 * Empty client-to-server request. On the server thread, SymbioteSkillEvents.applySelfBuff runs for
 * the sending player, so any eligibility checks live in that method.
 */
package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.prisalor.fismycelium.event.SymbioteSkillEvents;

public record SymbioteBuffC2SPacket() {
    public SymbioteBuffC2SPacket(FriendlyByteBuf buf) { this(); }

    public void encode(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onServer(ctx, SymbioteSkillEvents::applySelfBuff);
    }
}
