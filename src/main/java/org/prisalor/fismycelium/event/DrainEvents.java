/*
 * Tracks at most one drain channel per player, keyed by the player's UUID in a concurrent map.
 * startDrain checks that the player is a symbiote and not already draining, and that the target is
 * alive, drainable and within the phase-dependent range. Only then does it store a tick counter
 * and tell the client to start. Each server-side player tick re-checks the target and the range,
 * then either fails the channel or advances it, and completes it once the counter reaches its
 * total. Completion, failure, cancel, leaving and respawn all remove the map entry; only
 * completion, failure and cancel send the stop packet.
 */
package org.prisalor.fismycelium.event;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.flesh.FleshDamageSources;
import org.prisalor.fismycelium.flesh.FleshRegistry;
import org.prisalor.fismycelium.flesh.FleshReputation;
import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.util.SporeUtils;

/**
 * Drain channeling state machine (SERVER side). A symbiote player can start a
 * drain on a living target within drain range. The player must stay within
 * drain range for the full channel duration or it fails. On completion the
 * target is absorbed and biomass is granted; if the target was flesh, a
 * reputation violation is also recorded.
 *
 * The player's client is told about the start and end of a drain through
 * {@link ModMessages.DrainStartS2C} and {@link ModMessages.DrainStopS2C}.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class DrainEvents {
    /**
     * An entry is only added by startDrain after the duplicate check, so a player never has two
     * channels. Every exit path removes the entry by the same UUID key.
     */
    private static final Map<UUID, ActiveDrain> ACTIVE_DRAINS = new ConcurrentHashMap<>();

    private DrainEvents() {}

    /**
     * targetId is the entity's numeric id and is looked up again in the player's level on every
     * tick; ticks counts passing ticks up to totalTicks.
     */
    private static final class ActiveDrain {
        final int targetId;
        int ticks;
        final int totalTicks;

        ActiveDrain(int targetId, int totalTicks) {
            this.targetId = targetId;
            this.ticks = 0;
            this.totalTicks = totalTicks;
        }
    }

    public static boolean isDraining(ServerPlayer player) {
        return ACTIVE_DRAINS.containsKey(player.m_20148_());
    }

    public static void startDrain(ServerPlayer player, int targetId) {
        if (!SporeUtils.isSymbiotePlayer(player)) {
            player.m_5661_(Component.m_237115_("message.fismycelium.drain_requires_symbiote"), true);
            return;
        }
        // A second start while already draining is ignored silently, so the first target and its
        // progress are kept.
        if (ACTIVE_DRAINS.containsKey(player.m_20148_())) return;
        Entity entity = player.m_9236_().m_6815_(targetId);
        if (!(entity instanceof LivingEntity target) || !target.m_6084_()) {
            player.m_5661_(Component.m_237115_("message.fismycelium.drain_no_target"), true);
            return;
        }
        if (!SporeUtils.isDrainable(target)) {
            player.m_5661_(Component.m_237115_("message.fismycelium.drain_no_target"), true);
            return;
        }
        // Range depends on the symbiote phase and is recomputed every tick, so a phase change
        // mid-channel changes the allowed distance.
        int maxRange = SymbioteEvents.drainRange(SymbioteEvents.symbiote(player).getPhase());
        if (player.m_20270_(target) > maxRange) {
            player.m_5661_(Component.m_237115_("message.fismycelium.drain_too_far"), true);
            return;
        }
        // Converts seconds to ticks at 20 per second, truncating any fraction: 3.5 s gives 70
        // ticks.
        int totalTicks = (int) (Config.DRAIN_SECONDS.get() * 20);
        ACTIVE_DRAINS.put(player.m_20148_(), new ActiveDrain(targetId, totalTicks));
        // Tell the draining player's client so the drain visuals start.
        ModMessages.sendToPlayer(new ModMessages.DrainStartS2C(targetId), player);
        player.m_5661_(Component.m_237110_("message.fismycelium.drain_started",
                SymbioteEvents.format(Config.DRAIN_SECONDS.get())), true);
        // Only a warning here; the reputation violation is recorded on completion.
        if (FleshRegistry.isFlesh(target)) {
            player.m_5661_(Component.m_237115_("message.fismycelium.drain_flesh_warn"), true);
        }
    }

    /**
     * Does nothing when no drain is active, so no stop packet or message is sent.
     */
    public static void cancelDrain(ServerPlayer player) {
        ActiveDrain prev = ACTIVE_DRAINS.remove(player.m_20148_());
        if (prev != null) {
            ModMessages.sendToPlayer(new ModMessages.DrainStopS2C(), player);
            player.m_5661_(Component.m_237115_("message.fismycelium.drain_interrupted"), true);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Filtering to END and to ServerPlayer means the counter advances once per server tick,
        // never on the client.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        ActiveDrain active = ACTIVE_DRAINS.get(player.m_20148_());
        if (active == null) return;

        Entity e = player.m_9236_().m_6815_(active.targetId);
        LivingEntity target = e instanceof LivingEntity living ? living : null;
        int maxRange = SymbioteEvents.drainRange(SymbioteEvents.symbiote(player).getPhase());
        // An id that no longer resolves, resolves to a non-living entity, or a dead target all
        // fail the channel.
        if (target == null || !target.m_6084_()) {
            fail(player, "message.fismycelium.drain_no_target");
            return;
        }
        if (player.m_20270_(target) > maxRange) {
            fail(player, "message.fismycelium.drain_too_far");
            return;
        }
        // Incremented only after both checks pass, so a failing tick never counts toward
        // completion.
        active.ticks++;
        // Pin the target horizontally so it can't walk out of the drain.
        target.m_20334_(0.0, target.m_20184_().f_82480_, 0.0);

        // Particles on the target every other tick while draining.
        if (target.f_19797_ % 2 == 0) {
            SporeUtils.particles(player.m_9236_(), ParticleTypes.f_123746_,
                    target.m_20185_(), target.m_20227_(0.5 + target.m_217043_().m_188501_()), target.m_20189_(),
                    1, 0.3, 0.3, 0.3, 0);
        }

        // With totalTicks 60, the 60th passing tick completes the drain.
        if (active.ticks >= active.totalTicks) {
            // Drain complete: absorb the target and credit the biomass.
            double biomassGained = target.m_21233_() * Config.DRAIN_BIOMASS_MULTIPLIER.get();
            // Captured before the target is killed, while it can still be classified.
            boolean wasFlesh = FleshRegistry.isFlesh(target);
            // The entry is removed before the damage and the grant, so later ticks find no active
            // drain. Biomass is granted whatever the damage call returns.
            ACTIVE_DRAINS.remove(player.m_20148_());
            target.m_6469_(FleshDamageSources.absorb(player.m_9236_(), null), Float.MAX_VALUE);
            SymbioteEvents.grantBiomass(player, biomassGained, true);
            ModMessages.sendToPlayer(new ModMessages.DrainStopS2C(), player);
            // The total shown is read after grantBiomass, so it includes the gain.
            player.m_5661_(Component.m_237110_("message.fismycelium.drain_complete",
                    SymbioteEvents.format(biomassGained),
                    SymbioteEvents.format(SymbioteEvents.biomass(player).getBiomass())), true);
            if (wasFlesh) {
                FleshReputation.recordViolation(player);
                player.m_5661_(Component.m_237110_("message.fismycelium.reputation_violation",
                        FleshReputation.remainingLockSeconds(player)), false);
            }
        }
    }

    /**
     * Shared exit for failed checks: removes state, stops client visuals and shows the given
     * message key in the action bar.
     */
    private static void fail(ServerPlayer player, String key) {
        ACTIVE_DRAINS.remove(player.m_20148_());
        ModMessages.sendToPlayer(new ModMessages.DrainStopS2C(), player);
        player.m_5661_(Component.m_237115_(key), true);
    }

    /**
     * No stop packet, as the player has left.
     */
    public static void onPlayerLeft(ServerPlayer player) {
        ACTIVE_DRAINS.remove(player.m_20148_());
    }

    /**
     * Runs on respawn; any drain left over from before death is discarded.
     */
    @SubscribeEvent
    public static void onPlayerRespawn(net.minecraftforge.event.entity.player.PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) ACTIVE_DRAINS.remove(player.m_20148_());
    }
}
