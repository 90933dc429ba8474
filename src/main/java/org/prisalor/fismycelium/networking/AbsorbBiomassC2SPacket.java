package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.event.SymbioteEvents;
import org.prisalor.fismycelium.item.MeatSackItem;
import org.prisalor.fismycelium.registry.ModCapabilities;

/** Right-click with a configured biomass item: one of the held items is absorbed as biomass. */
public record AbsorbBiomassC2SPacket() {
    /**
     * The packet carries no data; the sender alone says who is absorbing.
     */
    public AbsorbBiomassC2SPacket(FriendlyByteBuf buf) { this(); }

    public void encode(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onServer(ctx, AbsorbBiomassC2SPacket::absorb);
    }

    static void absorb(ServerPlayer player) {
        // The client's checks again: both switches, a symbiote, a listed item in the main hand.
        if (!Config.symbioteEnabled || !Config.symbioteBiomassItemEnabled) return;
        if (!ModCapabilities.getSymbiote(player).isSymbiote()) return;
        ItemStack held = player.m_21205_();
        if (held.m_41619_() || !Config.symbioteBiomassItems.contains(held.m_41720_())) return;
        // Takes exactly one item per packet, before the biomass is granted.
        held.m_41774_(1);
        // The tree gives no per-item value; one item is worth what a meat sack grants when eaten.
        SymbioteEvents.grantBiomass(player, MeatSackItem.BIOMASS_GAIN, false);
    }
}
