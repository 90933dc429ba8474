package org.prisalor.fismycelium.event;

import com.Harbinger.Spore.Sentities.BaseEntities.Calamity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.registry.ModCapabilities;

/**
 * Intercepts right-clicks on calamities and mounts the symbiote player
 * only if an active Mycelial Chain is attached to that specific entity.
 * On a successful mount the chain is released and the interaction is
 * cancelled.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public class RideEvents {

    private RideEvents() {}

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Player eventPlayer = event.getEntity();
        // Returns on the client side; mounting and chain state exist only on the server.
        if (eventPlayer.m_9236_().f_46443_) return;
        if (!(eventPlayer instanceof ServerPlayer)) return;
        ServerPlayer player = (ServerPlayer) eventPlayer;

        if (!Config.symbioteEnabled) return;
        if (!ModCapabilities.getSymbiote(player).isSymbiote()) return;

        Entity target = event.getTarget();
        if (!(target instanceof Calamity)) return;
        // Interacting again while already riding does nothing.
        if (target.m_20363_(player)) return;        // already passenger

        // Only allow riding if a Mycelial Chain is bound to this entity.
        if (!MyceliumChainEvents.isChainAttachedTo(player, target)) return;

        // Mount directly; on success the chain is released.
        if (player.m_7998_(target, true)) {
            // The chain is released as player-initiated, which plays the sound; cancelling the
            // event stops the creature's own right-click handling.
            MyceliumChainEvents.release(player, false);
            event.setCanceled(true);
        }
    }
}
