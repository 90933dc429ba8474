/*
 * Handles a symbiote player's targeted abilities on the server: spore drains, neural-chain
 * strikes, biomass feeding of hives, wombs, infected and incubators, and upkeep-billed neural
 * links. startDrain and feedBlock are the entry points and pick an action from the mode and
 * target. Two static maps keyed by player UUID hold the shared state: one running drain per
 * player, and each player's linked targets with a billing countdown. onPlayerTick advances both
 * every server tick. The logout, dimension-change and death handlers clear that state. Clients are
 * kept in step through start/stop, chain and link-sync packets.
 */
package org.prisalor.fismycelium.event;

import com.Harbinger.Spore.Core.SConfig;
import com.Harbinger.Spore.SBlockEntities.HiveSpawnBlockEntity;
import com.Harbinger.Spore.Sentities.BaseEntities.Infected;
import com.Harbinger.Spore.Sentities.Organoids.Womb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.api.AbilityMode;
import org.prisalor.fismycelium.entity.GearIncubator;
import org.prisalor.fismycelium.flesh.FleshRegistry;
import org.prisalor.fismycelium.flesh.FleshReputation;
import org.prisalor.fismycelium.networking.DrainStartS2CPacket;
import org.prisalor.fismycelium.networking.DrainStopS2CPacket;
import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.networking.NeuralChainS2CPacket;
import org.prisalor.fismycelium.networking.NeuralLinkSyncS2CPacket;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.prisalor.fismycelium.registry.ModParticles;
import org.prisalor.fismycelium.utils.EntityParticleUtils;
import org.prisalor.fismycelium.utils.HiveQuests;

@Mod.EventBusSubscriber(modid = "fismycelium")
public class SymbioteDrainEvents {

    /**
     * Keeps both the entity id, for a quick lookup in the level, and the UUID, so a reused id
     * pointing at a different entity is detected. The record is immutable, so each tick stores a
     * new copy with remainingTicks one lower; totalTicks is only carried along.
     */
    private record ActiveDrain(int entityId, UUID targetUuid, int remainingTicks, int totalTicks) {}
    private static final Map<UUID, ActiveDrain> ACTIVE_DRAINS = new HashMap<>();
    /**
     * A player key exists only while that player has at least one link; the methods that empty a
     * link map also remove its entry.
     */
    private static final Map<UUID, PlayerLinkState> ACTIVE_LINKS = new HashMap<>();

    /**
     * The effects granted to every linked target. They are applied together and removed together.
     */
    private static final MobEffect[] LINK_EFFECTS = {
        MobEffects.f_19606_,
        MobEffects.f_19605_,
        MobEffects.f_19600_
    };

    private static final int LINK_EFFECT_AMPLIFIER = 1;

    private static final class PlayerLinkState {
        /**
         * Maps the target UUID to its entity id. Insertion order is kept, so billing charges the
         * oldest links first and drops the newest ones once biomass runs out.
         */
        final LinkedHashMap<UUID, Integer> links = new LinkedHashMap<>();
        /**
         * Counts down once per tick in tickLinks and is reset to the configured interval after
         * each billing.
         */
        int ticksToBill;

        PlayerLinkState(int ticksToBill) {
            this.ticksToBill = ticksToBill;
        }
    }

    private SymbioteDrainEvents() {}

    /**
     * Any of these early returns makes the request a silent no-op. While a drain is running, every
     * mode is blocked, including attack, feed and link, not only a second drain.
     */
    public static void startDrain(ServerPlayer player, int entityId, int modeOrdinal) {
        if (player == null) return;
        if (!Config.symbioteEnabled) return;
        var data = ModCapabilities.getSymbiote(player);
        if (!data.isSymbiote()) return;
        if (ACTIVE_DRAINS.containsKey(player.m_20148_())) return;

        // An out-of-range ordinal, negative or past the last constant, falls back to BOTH rather
        // than failing.
        AbilityMode mode = modeOrdinal >= 0 && modeOrdinal < AbilityMode.values().length
                ? AbilityMode.values()[modeOrdinal] : AbilityMode.BOTH;
        int phase = ModCapabilities.getSymbiote(player).getPhase();
        double range = SymbioteEvents.getDrainRange(phase);

        var entity = player.m_284548_().m_6815_(entityId);
        // Players are never valid targets. The distance check compares squared distance against
        // range squared, which avoids a square root.
        if (!(entity instanceof LivingEntity target) || !target.m_6084_() || target instanceof Player)
            return;
        if (player.m_20280_(target) > range * range) return;

        // The target must also be the entity the player is actually looking at
        var hit = ProjectileUtil.m_278180_(player, e -> e == target, range);
        if (hit.m_6662_() != HitResult.Type.ENTITY
                || !(hit instanceof EntityHitResult entityHit)
                || entityHit.m_82443_() != target) return;

        // This check comes before the mode switch, so an incubator is fed in every mode and never
        // drained or struck.
        if (target instanceof GearIncubator incubator) {
            feedIncubator(player, incubator);
            return;
        }

        boolean spore = SymbioteEvents.isSporeMob(target);
        // DRAIN on a non-spore target does nothing. BOTH picks the action from the target: a spore
        // target is linked when link mode is enabled and m_6144_ holds for the player, and drained
        // otherwise. Any other target gets the neural chain.
        switch (mode) {
            case ATTACK -> applyNeuralChain(player, target);
            case DRAIN -> {
                if (spore) startSporeDrain(player, target, entityId);
            }
            case BOTH -> {
                if (spore && Config.neuralChainLinkEnabled && player.m_6144_()) {
                    toggleLink(player, target);
                } else if (spore) {
                    startSporeDrain(player, target, entityId);
                } else {
                    applyNeuralChain(player, target);
                }
            }
            case FEED -> feedEntity(player, target);
            case LINK -> {
                if (!Config.neuralChainLinkEnabled) {
                    player.m_5661_(
                            Component.m_237115_("message.fismycelium.link_disabled"), true);
                } else if (spore) {
                    toggleLink(player, target);
                } else {
                    player.m_5661_(
                            Component.m_237115_("message.fismycelium.link_requires_spore"), true);
                }
            }
        }
    }

    /**
     * Feeds the hive block entity at pos for a fixed 20 biomass. Positions that hold no
     * HiveSpawnBlockEntity, and players who can't pay, are ignored and nothing is charged.
     */
    public static void feedBlock(ServerPlayer player, BlockPos pos) {
        if (player == null) return;
        if (!Config.symbioteEnabled) return;
        var data = ModCapabilities.getSymbiote(player);
        if (!data.isSymbiote()) return;

        BlockEntity be = player.m_284548_().m_7702_(pos);
        if (!(be instanceof HiveSpawnBlockEntity hive)) return;

        double cost = 20.0;
        if (!consumeFeedCost(player, cost)) return;

        int oldKills = hive.getKills();
        hive.setKills(oldKills + Config.neuralChainFeedHiveKills);
        sendNeuralChainToBlock(player, pos);

        HiveQuests.addProgress(player, HiveQuests.HiveQuestType.FEED_HIVE, 1);

        // Contribution is paid only when this feed carries the kill count across the threshold.
        // Example with threshold 10 and a gain of 5: going from 8 to 13 pays out, but later feeds
        // starting at 13 or more never pay again.
        int threshold = SConfig.DATAGEN.hive_spawn_kills.get();
        if (oldKills < threshold && hive.getKills() >= threshold
                && Config.neuralChainFeedHiveContribution > 0) {
            SymbioteEvents.addContribution(player, Config.neuralChainFeedHiveContribution);
        }
    }

    /**
     * Wombs cost 20 biomass and infected cost 5. Any other target is ignored and nothing is
     * charged.
     */
    private static void feedEntity(ServerPlayer player, LivingEntity target) {
        if (target instanceof Womb womb) {
            if (!consumeFeedCost(player, 20.0)) return;
            int oldBiomass = womb.getBiomass();
            womb.setBiomass(oldBiomass + Config.neuralChainFeedWombBiomass);
            sendNeuralChainToEntity(player, womb);

            // Same crossing rule as the hive: only the feed that lifts biomass from below the
            // threshold to at or above it earns contribution.
            int threshold = SConfig.SERVER.reconstructor_biomass.get();
            if (oldBiomass < threshold && womb.getBiomass() >= threshold
                    && Config.neuralChainFeedWombContribution > 0) {
                SymbioteEvents.addContribution(player, Config.neuralChainFeedWombContribution);
            }
        } else if (target instanceof Infected infected) {
            if (!consumeFeedCost(player, 5.0)) return;
            infected.setEvoPoints(infected.getEvoPoints() + Config.neuralChainFeedEvoPoints);
            sendNeuralChainToEntity(player, infected);

            // Unlike the womb path, this check runs on every feed once evo points are at or past
            // the threshold, not only on the crossing feed.
            int threshold = SConfig.SERVER.min_kills.get();
            if (infected.getEvoPoints() >= threshold) {
                infected.setEvolution(0);
            }
        }
    }

    /**
     * Sends the chain visual only to the acting player. The end point is the vertical middle of
     * the target's height, and the final false marks it apart from the attack chain, which sends
     * true.
     */
    private static void sendNeuralChainToEntity(ServerPlayer player, LivingEntity target) {
        ModMessages.sendToPlayer(new NeuralChainS2CPacket(
                target.m_19879_(), 10,
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.5,
                target.m_20189_(),
                false
        ), player);
    }

    /**
     * A finished incubator is skipped before any biomass is taken.
     */
    private static void feedIncubator(ServerPlayer player, GearIncubator incubator) {
        if (incubator.isDone()) return;
        if (!consumeFeedCost(player, Config.gearIncubatorFeedCost)) return;
        incubator.feedBiomass(Config.gearIncubatorFeedTicks);
        sendNeuralChainToEntity(player, incubator);
        // Progress is reported as a capped percentage. For example, progress 150 of 600 total
        // gives 25. A total of zero reports 0, which avoids division by zero.
        int pct = incubator.getTotalTicks() > 0
                ? Math.min(100, incubator.getProgress() * 100 / incubator.getTotalTicks()) : 0;
        player.m_5661_(
                Component.m_237110_("message.fismycelium.gear_incubator_feed", pct), true);
    }

    private static void sendNeuralChainToBlock(ServerPlayer player, BlockPos pos) {
        // Uses -1 as the entity id because the target is a block. The coordinates are the block's
        // centre.
        ModMessages.sendToPlayer(new NeuralChainS2CPacket(
                -1, 10,
                pos.m_123341_() + 0.5,
                pos.m_123342_() + 0.5,
                pos.m_123343_() + 0.5,
                false
        ), player);
    }

    /**
     * All-or-nothing charge: with too little biomass it returns false and changes nothing. On
     * success it subtracts and syncs the client at once, so callers must check the result before
     * applying any effect.
     */
    private static boolean consumeFeedCost(ServerPlayer player, double amount) {
        double currentBiomass = ModCapabilities.getBiomass(player).getBiomass();
        if (currentBiomass < amount) {
            return false;
        }
        ModCapabilities.getBiomass(player).addBiomass(-amount);
        BiomassEvents.syncToClient(player);
        return true;
    }

    private static void startSporeDrain(ServerPlayer player, LivingEntity target, int entityId) {
        var symbioteData = ModCapabilities.getSymbiote(player);
        // Phase 0 or below is treated as phase 1, which also keeps the divisor below non-zero.
        int effectivePhase = Math.max(1, symbioteData.getPhase());
        // Drain duration scales with target max health and shrinks with the symbiote phase
        int ticks = Math.max(1, (int)Math.ceil(
                target.m_21233_() / (5.0 * effectivePhase) * 20.0));
        // Registering the drain here is what makes onPlayerTick start processing it and what
        // blocks further startDrain calls for this player.
        ACTIVE_DRAINS.put(player.m_20148_(),
                new ActiveDrain(entityId, target.m_20148_(), ticks, ticks));
        ModMessages.sendToPlayer(new DrainStartS2CPacket(entityId, ticks), player);
    }

    private static void applyNeuralChain(ServerPlayer player, LivingEntity target) {
        double currentBiomass = ModCapabilities.getBiomass(player).getBiomass();
        double cost = 2.0;
        // Costs 2 biomass. The check comes before any effect, so a player short of biomass does no
        // damage. The charge itself is taken only after the hit and effect are applied.
        if (currentBiomass < cost) return;

        var symbioteData = ModCapabilities.getSymbiote(player);
        int effectivePhase = Math.max(1, symbioteData.getPhase());

        // Damage and effect duration scale with the effective phase. For example, phase 2 deals 4
        // damage and applies the effect for 600 ticks.
        target.m_6469_(player.m_269291_().m_269075_(player), 2.0f * effectivePhase);
        MobEffect myceliumEffect = ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("spore", "mycelium_ef"));
        // The effect is looked up by registry name and skipped when that registry has no entry for
        // it. The strike and the charge still happen.
        if (myceliumEffect != null) {
            target.m_7292_(new MobEffectInstance(
                    myceliumEffect, 300 * effectivePhase, 0));
        }

        ModCapabilities.getBiomass(player).addBiomass(-cost);
        BiomassEvents.syncToClient(player);

        player.m_284548_().m_6263_(null,
                target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5,
                target.m_20189_(),
                SoundEvents.f_215771_, SoundSource.PLAYERS, 1.0f, 1.0f);
        HiveQuests.addProgress(player, HiveQuests.HiveQuestType.NEURAL_CHAIN, 1);

        ModMessages.sendToPlayer(new NeuralChainS2CPacket(
                target.m_19879_(),
                10,
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.5,
                target.m_20189_(),
                true
        ), player);
    }

    /**
     * Toggles: linking the same target a second time unlinks it.
     */
    private static void toggleLink(ServerPlayer player, LivingEntity target) {
        UUID targetId = target.m_20148_();
        UUID playerId = player.m_20148_();

        PlayerLinkState own = ACTIVE_LINKS.get(playerId);
        if (own != null && own.links.containsKey(targetId)) {
            unlinkOne(player, target);
            return;
        }

        // A target can only be linked to one player at a time
        for (var entry : ACTIVE_LINKS.entrySet()) {
            if (!entry.getKey().equals(playerId) && entry.getValue().links.containsKey(targetId)) {
                player.m_5661_(
                        Component.m_237115_("message.fismycelium.link_owned"), true);
                return;
            }
        }

        // A new state starts its billing countdown at the configured interval. Adding more links
        // to an existing state does not reset the countdown, so new links join the current billing
        // cycle.
        PlayerLinkState state = ACTIVE_LINKS.computeIfAbsent(playerId,
                id -> new PlayerLinkState(Config.neuralChainLinkIntervalTicks));
        state.links.put(targetId, target.m_19879_());
        applyLinkEffects(target);

        player.m_5661_(
                Component.m_237110_("message.fismycelium.link_added",
                        target.m_5446_(),
                        Math.max(1, Config.neuralChainLinkIntervalTicks / 20),
                        (int) Config.neuralChainLinkUpkeepBiomass), true);
        syncLinksToClient(player);
    }

    /**
     * Effects are removed from the target even when other links remain. The player entry is
     * dropped once the last link is gone.
     */
    private static void unlinkOne(ServerPlayer player, LivingEntity target) {
        UUID playerId = player.m_20148_();
        PlayerLinkState state = ACTIVE_LINKS.get(playerId);
        if (state == null) return;
        state.links.remove(target.m_20148_());
        if (state.links.isEmpty()) {
            ACTIVE_LINKS.remove(playerId);
        }
        removeLinkEffects(target);
        player.m_5661_(
                Component.m_237110_("message.fismycelium.link_removed",
                        target.m_5446_()), true);
        syncLinksToClient(player);
    }

    private static void applyLinkEffects(LivingEntity target) {
        for (var effect : LINK_EFFECTS) {
            MobEffectInstance current = target.m_21124_(effect);
            // Refresh only when missing, weaker, or about to run out before the next billing tick
            if (current == null
                    || current.m_19564_() < LINK_EFFECT_AMPLIFIER
                    || current.m_19557_() < Config.neuralChainLinkIntervalTicks + 40) {
                target.m_7292_(new MobEffectInstance(
                        effect,
                        Config.neuralChainLinkEffectDurationTicks,
                        LINK_EFFECT_AMPLIFIER,
                        false,
                        true,
                        true));
            }
        }
    }

    private static void removeLinkEffects(LivingEntity target) {
        for (var effect : LINK_EFFECTS) {
            target.m_21195_(effect);
        }
    }

    /**
     * Returns null when the id doesn't resolve in the player's current level, isn't living, fails
     * the m_6084_ check, or now belongs to an entity with a different UUID. Callers treat null as
     * a broken link.
     */
    private static LivingEntity resolveLinkedTarget(ServerPlayer player, UUID uuid, int entityId) {
        var entity = player.m_284548_().m_6815_(entityId);
        if (!(entity instanceof LivingEntity living)) return null;
        if (!living.m_6084_() || !living.m_20148_().equals(uuid)) return null;
        return living;
    }

    private static void tickLinks(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        // Turning either setting off tears down this player's links on the next tick and pushes
        // the empty list to the client.
        if (!Config.symbioteEnabled || !Config.neuralChainLinkEnabled) {
            if (ACTIVE_LINKS.containsKey(playerId)) {
                clearAllLinks(player);
                syncLinksToClient(player);
            }
            return;
        }
        PlayerLinkState state = ACTIVE_LINKS.get(playerId);
        if (state == null) return;
        if (state.links.isEmpty()) {
            ACTIVE_LINKS.remove(playerId);
            return;
        }

        // The counter is decremented before it is tested, so billing happens on the tick it
        // reaches 0. With an interval of zero or less it bills on every tick.
        if (--state.ticksToBill > 0) return;
        state.ticksToBill = Config.neuralChainLinkIntervalTicks;

        double upkeep = Config.neuralChainLinkUpkeepBiomass;
        // With no upkeep cost, a billing tick only prunes unresolved links and refreshes effects
        // on the rest.
        if (upkeep <= 0) {
            var freeIt = state.links.entrySet().iterator();
            while (freeIt.hasNext()) {
                var entry = freeIt.next();
                LivingEntity target = resolveLinkedTarget(player, entry.getKey(), entry.getValue());
                if (target == null) {
                    freeIt.remove();
                    continue;
                }
                applyLinkEffects(target);
            }
            if (state.links.isEmpty()) {
                ACTIVE_LINKS.remove(playerId);
            }
            syncLinksToClient(player);
            return;
        }

        // Biomass is read once and a local copy is decremented alongside each real charge, so
        // later links in the same pass see what earlier ones spent. Example with 10 biomass,
        // upkeep 4 and three links: the first two are paid (10 to 6 to 2) and the third is
        // unlinked with a message.
        double biomass = ModCapabilities.getBiomass(player).getBiomass();
        var it = state.links.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            LivingEntity target = resolveLinkedTarget(player, entry.getKey(), entry.getValue());
            // Unresolved targets are pruned without a charge or a message, and their effects are
            // not removed here.
            if (target == null) {
                it.remove();
                continue;
            }
            if (biomass < upkeep) {
                it.remove();
                removeLinkEffects(target);
                player.m_5661_(
                        Component.m_237110_("message.fismycelium.link_no_biomass",
                                target.m_5446_()), true);
                continue;
            }
            biomass -= upkeep;
            ModCapabilities.getBiomass(player).addBiomass(-upkeep);
            applyLinkEffects(target);
        }
        // Syncs once after the loop instead of once per charge. The link list is synced last so
        // the client sees any links that were pruned.
        BiomassEvents.syncToClient(player);
        if (state.links.isEmpty()) {
            ACTIVE_LINKS.remove(playerId);
        }
        syncLinksToClient(player);
    }

    /**
     * The entry is removed from the map first. Effects are stripped only from targets that still
     * resolve in the player's level. No sync packet is sent here, so callers that need the client
     * updated must sync afterwards.
     */
    private static void clearAllLinks(ServerPlayer player) {
        PlayerLinkState state = ACTIVE_LINKS.remove(player.m_20148_());
        if (state == null) return;
        for (var entry : state.links.entrySet()) {
            LivingEntity target = resolveLinkedTarget(player, entry.getKey(), entry.getValue());
            if (target != null) {
                removeLinkEffects(target);
            }
        }
        state.links.clear();
    }

    /**
     * Always sends the full list, even when empty, so the client can clear links it still shows.
     * Targets that no longer resolve are left out but stay in the server state.
     */
    private static void syncLinksToClient(ServerPlayer player) {
        PlayerLinkState state = ACTIVE_LINKS.get(player.m_20148_());
        List<NeuralLinkSyncS2CPacket.LinkEntry> entries = new ArrayList<>();
        if (state != null) {
            for (var entry : state.links.entrySet()) {
                LivingEntity target = resolveLinkedTarget(player, entry.getKey(), entry.getValue());
                if (target != null) {
                    entries.add(new NeuralLinkSyncS2CPacket.LinkEntry(
                            target.m_19879_(),
                            target.m_20185_(),
                            target.m_20186_() + target.m_20206_() * 0.5,
                            target.m_20189_()));
                }
            }
        }
        ModMessages.sendToPlayer(new NeuralLinkSyncS2CPacket(entries), player);
    }

    public static boolean isDraining(ServerPlayer player) {
        return ACTIVE_DRAINS.containsKey(player.m_20148_());
    }

    /**
     * Runs only on the END phase and only for server players. Links are ticked before the drain
     * check, so they are billed even when no drain is active.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        tickLinks(player);

        ActiveDrain drain = ACTIVE_DRAINS.get(player.m_20148_());
        if (drain == null) return;

        // The target is looked up again each tick. The drain is cancelled if it is gone, fails
        // m_6084_, has a different UUID behind the same id, or is no longer a spore mob.
        var entity = player.m_284548_().m_6815_(drain.entityId());
        if (entity == null || !entity.m_6084_()
                || !entity.m_20148_().equals(drain.targetUuid())
                || !SymbioteEvents.isSporeMob(entity)) {
            cancelDrain(player);
            return;
        }

        if (!(entity instanceof LivingEntity target)) {
            cancelDrain(player);
            return;
        }

        var symbioteData = ModCapabilities.getSymbiote(player);
        int phase = symbioteData.getPhase();
        double range = SymbioteEvents.getDrainRange(phase);
        // The range is recomputed from the current phase every tick, so a phase change mid-drain
        // can end it. Line of sight is not checked again after the start.
        if (player.m_20280_(target) > range * range) {
            cancelDrain(player);
            return;
        }

        ServerLevel level = player.m_284548_();
        EntityParticleUtils.spawnParticlesInArea(level, target.m_20191_(),
                EntityParticleUtils.builder()
                        .particle(ModParticles.SPORE_MASS.get())
                        .count(6)
                        .rangeScale(1.0f)
                        .velocityRandomSpherical(0.06)
                        .build());

        int remaining = drain.remainingTicks() - 1;
        // The drain completes on the tick that takes the count to zero, so a drain of N ticks runs
        // for N ticks.
        if (remaining <= 0) {
            completeDrain(player, target);
        } else {
            ACTIVE_DRAINS.put(player.m_20148_(),
                    new ActiveDrain(drain.entityId(), drain.targetUuid(), remaining,
                            drain.totalTicks()));
        }
    }

    private static void completeDrain(ServerPlayer player, LivingEntity target) {
        ServerLevel level = player.m_284548_();
        // Position, max health and flesh status are captured before m_146870_ is called on the
        // target. Every later step uses these copies rather than the target.
        double x = target.m_20185_(), y = target.m_20186_() + target.m_20206_() * 0.5, z = target.m_20189_();
        double maxHp = target.m_21233_();
        // Rewards all scale with max health. For example, 20 max health gives 40 biomass, 2
        // healing and 2 food. At 8 max health, food is floor(0.8) = 0 and the food step is
        // skipped.
        double biomassGain = maxHp * 2.0;
        boolean wasFlesh = FleshRegistry.isFlesh(target);

        target.m_146870_();
        ModCapabilities.getBiomass(player).addBiomass(biomassGain);
        BiomassEvents.syncToClient(player);

        float healAmount = (float) (maxHp * 0.1);
        player.m_5634_(healAmount);

        int foodToAdd = (int) Math.floor(maxHp * 0.1);
        if (foodToAdd > 0) {
            player.m_36324_().m_38707_(foodToAdd, 0.0f);
        }

        level.m_8767_(ParticleTypes.f_123813_, x, y, z,
                1, 0.0, 0.0, 0.0, 0.0);
        level.m_6263_(null, x, y, z,
                SoundEvents.f_12616_, SoundSource.HOSTILE, 2.0f, 1.0f);

        ACTIVE_DRAINS.remove(player.m_20148_());
        ModMessages.sendToPlayer(new DrainStopS2CPacket(), player);
        HiveQuests.addProgress(player, HiveQuests.HiveQuestType.DRAIN_SPORE_MOBS, 1);
        // A drained target counted as flesh records a reputation violation and tells the player
        // the remaining lock time in chat rather than in the action bar.
        if (wasFlesh) {
            FleshReputation.recordViolation(player);
            player.m_5661_(Component.m_237110_("message.fismycelium.reputation_violation",
                    FleshReputation.remainingLockSeconds(player)), false);
        }
    }

    /**
     * Sends a stop packet only when a drain was actually removed, so repeated calls are harmless.
     */
    public static void cancelDrain(ServerPlayer player) {
        ActiveDrain removed = ACTIVE_DRAINS.remove(player.m_20148_());
        if (removed != null) {
            ModMessages.sendToPlayer(new DrainStopS2CPacket(), player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // The player is leaving, so the drain is dropped without a stop packet and links are
        // cleared without a sync.
        if (event.getEntity() instanceof ServerPlayer player) {
            ACTIVE_DRAINS.remove(player.m_20148_());
            clearAllLinks(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Only links are cleared here. An active drain is left to onPlayerTick, whose per-tick
        // lookup cancels it if the target no longer resolves.
        if (event.getEntity() instanceof ServerPlayer player) {
            clearAllLinks(player);
            syncLinksToClient(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // LivingDeathEvent fires for every living entity, so only server players are handled. The
        // drain is removed directly, and a stop packet is sent only when one existed.
        if (event.getEntity() instanceof ServerPlayer player) {
            ActiveDrain drain = ACTIVE_DRAINS.remove(player.m_20148_());
            if (drain != null) {
                ModMessages.sendToPlayer(new DrainStopS2CPacket(), player);
            }
            clearAllLinks(player);
            syncLinksToClient(player);
        }
    }
}
