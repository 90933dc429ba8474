package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.prisalor.fismycelium.api.ISymbiote;
import org.prisalor.fismycelium.entity.SporeStormEntity;
import org.prisalor.fismycelium.event.BiomassEvents;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.prisalor.fismycelium.registry.ModEntities;

/** Skill wheel "spore_storm": a symbiote pays the cost the wheel shows and a storm rises at its feet. */
public record SporeStormC2SPacket() {
    /** Must match the cost given to the skill wheel entry. */
    private static final double COST = 200.0;

    public SporeStormC2SPacket(FriendlyByteBuf buf) { this(); }

    public void encode(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onServer(ctx, SporeStormC2SPacket::summon);
    }

    /**
     * Runs on the server thread. Returns without charging when the player is no symbiote, has less
     * than COST biomass, or the entity cannot be created.
     */
    static void summon(ServerPlayer player) {
        // The same checks as the wheel's status: a symbiote with enough biomass.
        ISymbiote symbiote = ModCapabilities.getSymbiote(player);
        if (!symbiote.isSymbiote() || ModCapabilities.getBiomass(player).getBiomass() < COST) return;
        SporeStormEntity storm = ModEntities.SPORE_STORM.get().m_20615_(player.m_284548_());
        if (storm == null) return;
        // Position, owner, phase and lifetime are all set before the entity is added to the level.
        storm.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        storm.setOwnerUuid(player.m_20148_());
        storm.setPhase(symbiote.getPhase());
        // The lifetime comes from the phase of the same symbiote checked above.
        storm.setLifeTicks(SporeStormEntity.getDurationTicks(symbiote.getPhase()));
        // Paid only once the storm is really in the level.
        if (player.m_284548_().m_7967_(storm)) BiomassEvents.remove(player, COST);
    }
}
