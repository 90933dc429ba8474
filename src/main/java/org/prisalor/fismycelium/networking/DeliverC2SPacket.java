package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import org.prisalor.fismycelium.entity.GearIncubator;
import org.prisalor.fismycelium.event.BiomassEvents;
import org.prisalor.fismycelium.helpers.MobHelper;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.prisalor.fismycelium.utils.DeliverOptions;

/** Deliver screen pick: the DeliverOptions entry at optionIndex is paid for and spawned in front of the player. */
public record DeliverC2SPacket(int optionIndex) {
    public DeliverC2SPacket(FriendlyByteBuf buf) { this(buf.readInt()); }

    public void encode(FriendlyByteBuf buf) { buf.writeInt(optionIndex); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onServer(ctx, p -> deliver(p, optionIndex));
    }

    static void deliver(ServerPlayer player, int index) {
        // The screen only offers symbiotes its listed entries, and only when they can pay.
        if (index < 0 || index >= DeliverOptions.size()) return;
        if (!ModCapabilities.getSymbiote(player).isSymbiote()) return;
        double cost = DeliverOptions.cost(index);
        if (ModCapabilities.getBiomass(player).getBiomass() < cost) return;
        Vec3 look = player.m_20154_();
        Entity spawned = MobHelper.spawnEntity(player.m_284548_(), DeliverOptions.type(index),
                player.m_20185_() + look.f_82479_ * 2.0, player.m_20186_(), player.m_20189_() + look.f_82481_ * 2.0);
        // A failed spawn returns before payment, so nothing is charged.
        if (spawned == null) return;
        // GearEvents only lets the owner use an incubator that has one.
        if (spawned instanceof GearIncubator incubator) incubator.setOwner(player.m_20148_());
        // Charged last, after the spawn and owner are in place, and synced to the client through
        // BiomassEvents.
        BiomassEvents.remove(player, cost);
    }
}
