/*
 * Empty client-to-server request. On the server thread, SymbioteSkillEvents.fireTumor runs for the
 * sending player, so any checks and costs are applied there.
 */
package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.prisalor.fismycelium.event.SymbioteSkillEvents;

public record TumorShotC2SPacket() {
    public TumorShotC2SPacket(FriendlyByteBuf buf) { this(); }

    public void encode(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onServer(ctx, SymbioteSkillEvents::fireTumor);
    }
}
