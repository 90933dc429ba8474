/*
 * Server-side Forge event handlers shield symbiote players from Spore-namespace mobs, damage and
 * effects, and turn their kills into contribution that raises a phase. The symbiote capability is
 * the live state, and every handler reads it. Symbiote flag, phase and contribution are also
 * mirrored into the player's persistent NBT, so the clone and dimension-change handlers can
 * rebuild the capability from it. After each change, syncToClient pushes the state to the client
 * and updateFungusTag keeps the scoreboard tag in line. A highest-priority death handler can
 * cancel death for high-phase players, dropping them one phase.
 */
package org.prisalor.fismycelium.event;

import com.Harbinger.Spore.Sentities.Projectile.ThrownTumor;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.api.IBiomass;
import org.prisalor.fismycelium.api.IStance;
import org.prisalor.fismycelium.api.ISymbiote;
import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.networking.PhaseUpS2CPacket;
import org.prisalor.fismycelium.networking.ReviveS2CPacket;
import org.prisalor.fismycelium.networking.SymbioteSyncS2CPacket;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.prisalor.fismycelium.registry.ModItems;
import org.prisalor.fismycelium.utils.HiveQuests;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod.EventBusSubscriber(modid = "fismycelium")
public class SymbioteEvents {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Registry paths, checked only under the "spore" namespace, of effects a symbiote is denied
     * and has cleared every 20 ticks; unlike the wider spore filter, these are never let through.
     */
    private static final Set<String> SPORE_NEGATIVE_EFFECTS = Set.of(
            "mycelium_ef",
            "stunt",
            "starvation",
            "corrosion",
            "uneasy",
            "madness",
            "frostbite",
            "biled",
            "ignitable",
            "marker"
    );
    /**
     * Persistent-NBT keys shared by the save, clone, dimension-change and revive paths; renaming
     * one strands values already saved under the old key.
     */
    public static final String NBT_KEY = "fismycelium_symbiote";
    public static final String NBT_PHASE_KEY = "fismycelium_symbiote_phase";
    public static final String NBT_CONTRIBUTION_KEY = "fismycelium_symbiote_contribution";

    /**
     * Set once when phase 4 is first reached and copied on clone, so the bell is handed out at
     * most once per player.
     */
    private static final String NBT_BELL_GRANTED = "fismycelium_bell_granted";
    /**
     * Added to or removed from the player's scoreboard tags by updateFungusTag; it is compared as
     * a plain string.
     */
    public static final String FUNGUS_TAG = "spore:fungus_entities";
    /**
     * Per-player tick counter for the 20-tick cleanup in onPlayerTick, keyed by UUID and dropped
     * on logout so entries don't pile up.
     */
    private static final Map<UUID, Integer> CLEANUP_TICKS = new HashMap<>();

    // ========== 工具方法 ==========

    public static boolean isSporeMob(Entity entity) {
        // Matches on the runtime class name's package prefix rather than on a registry key, so any
        // entity class in that package counts; a null entity gives false.
        return entity != null && entity.getClass().getName().startsWith("com.Harbinger.Spore.");
    }

    /**
     * 统一判断玩家是否拥有共生体状态。
     * <p>
     * 先读 capability；若为否且在客户端，则反射调用 ClientSymbiote，
     * 以免直接引用客户端类。
     */
    public static boolean isSymbiotePlayer(Player player) {
        if (ModCapabilities.getSymbiote(player).isSymbiote())
            return true;
        if (!player.m_9236_().f_46443_)
            return false;
        try {
            var cls = Class.forName("org.prisalor.fismycelium.client.ClientSymbiote");
            var m = cls.getMethod("isSymbiote", java.util.UUID.class);
            // Any failure (class missing on the server, changed signature, exception in the call)
            // falls to the catch and reads as not a symbiote.
            return Boolean.TRUE.equals(m.invoke(null, player.m_20148_()));
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static ISymbiote symbiote(Player player) {
        return ModCapabilities.getSymbiote(player);
    }

    public static IBiomass biomass(ServerPlayer player) {
        return ModCapabilities.getBiomass(player);
    }

    /** Adds biomass (clamped by the storage) and syncs; unless silent, the player sees the gain. */
    public static void grantBiomass(ServerPlayer player, double amount, boolean silent) {
        double before = biomass(player).getBiomass();
        BiomassEvents.add(player, amount);
        if (!silent) {
            // The shown gain is the balance after minus the balance before, so when storage clamps
            // the amount, the player sees what was actually added, not what was requested.
            player.m_5661_(Component.m_237110_("message.fismycelium.biomass_added",
                    format(biomass(player).getBiomass() - before), format(biomass(player).getBiomass())), true);
        }
    }

    /** Spends nothing and returns false when the balance is below the cost. */
    public static boolean spendBiomass(ServerPlayer player, double cost) {
        // Only strictly less is refused: with a balance of 5.0 and a cost of 5.0, the cost is
        // spent and the balance drops to zero.
        if (biomass(player).getBiomass() < cost) return false;
        BiomassEvents.remove(player, cost);
        return true;
    }

    public static String format(double value) {
        // Locale.ROOT keeps the decimal point a dot whatever the server locale; 3.14159 becomes
        // "3.1".
        return String.format(Locale.ROOT, "%.1f", value);
    }

    public static int drainRange(int phase) {
        // Truncates the double range; since it is 3 + 3 * phase, it is already whole for whole
        // phases, e.g. phase 2 gives 9.
        return (int) getDrainRange(phase);
    }

    /**
     * Joins a non-symbiote to the infected faction: its stance becomes an infected base (full
     * infection, no decay), which the potion of purification undoes. False if it already was.
     */
    public static boolean unlockFaction(ServerPlayer player) {
        IStance stance = ModCapabilities.getStance(player);
        if (stance.isInfectedBase()) return false;
        stance.setInfectedBase(true);
        stance.setInfection(100.0);
        return true;
    }

    public static void syncSymbiote(ServerPlayer player) {
        syncToClient(player);
    }

    public static void persistNow(ServerPlayer player) {
        saveToPersistentData(player);
    }

    public static double getDrainRange(int phase) {
        // Grows linearly: phase 0 gives 3.0, phase 1 gives 6.0, phase 4 gives 15.0.
        return 3.0 + phase * 3.0;
    }

    public static boolean isSporeNegativeEffect(MobEffect effect) {
        var key = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        return key != null
                && "spore".equals(key.m_135827_())
                && SPORE_NEGATIVE_EFFECTS.contains(key.m_135815_());
    }

    public static void clearSporeNegativeEffects(Player player) {
        // Matching effects are collected into a list first and removed afterwards, so the
        // active-effect collection is not changed while it is being streamed.
        var toRemove = player.m_21220_().stream()
                .filter(e -> isSporeNegativeEffect(e.m_19544_()))
                .toList();
        for (var effect : toRemove) {
            player.m_21195_(effect.m_19544_());
        }
    }

    public static void clearSporeEffects(Player player) {
        var toRemove = player.m_21220_().stream()
                .filter(e -> isSporeEffect(e.m_19544_()) && !isSporeSymbiosis(e.m_19544_()))
                .toList();
        for (var effect : toRemove) {
            player.m_21195_(effect.m_19544_());
        }
    }

    @SubscribeEvent
    public static void onMobTargetingPlayer(LivingChangeTargetEvent event) {
        if (!(event.getNewTarget() instanceof Player player)) return;
        if (!isSporeMob(event.getEntity())) return;
        // symbiote feature toggle
        if (!Config.symbioteEnabled) return;
        // Reads the capability directly with no client fallback, since targeting is decided on the
        // server; both the new target and the event are cleared so the mob does not lock onto the
        // player.
        if (ModCapabilities.getSymbiote(player).isSymbiote()) {
            event.setNewTarget(null);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onMobAttackingPlayer(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // Checks the causing entity, so a spore mob's attack is blocked whether it lands directly
        // or through something it owns.
        if (!isSporeMob(event.getSource().m_7639_())) return;
        if (!Config.symbioteEnabled) return;
        if (ModCapabilities.getSymbiote(player).isSymbiote())
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onPlayerHurtBySporeSource(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!Config.symbioteEnabled) return;
        if (!ModCapabilities.getSymbiote(player).isSymbiote()) return;
        var source = event.getSource();
        // Damage in this damage-type tag is never cancelled, even when it comes from a spore
        // source.
        if (source.m_269533_(DamageTypeTags.f_268419_)) return;

        var directEntity = source.m_7640_();
        var causingEntity = source.m_7639_();
        if (isSporeMob(directEntity) || isSporeMob(causingEntity)) {
            event.setCanceled(true);
            return;
        }

        // Damage with neither a direct nor a causing entity is environmental; it is cancelled only
        // when a spore-namespace block lies within 2 blocks.
        if (directEntity == null && causingEntity == null) {
            if (isNearSporeBlock(player, 2))
                event.setCanceled(true);
        }
    }


    @SubscribeEvent
    public static void onSporeMobHurtByKin(LivingHurtEvent event) {
        var victim = event.getEntity();
        if (!isSporeMob(victim)) return;
        // symbiote feature toggle
        if (!Config.symbioteEnabled) return;

        // The causing entity covers direct player hits; the direct entity is kept for projectiles
        // whose causing entity may not be the player.
        var attacker = event.getSource().m_7639_();
        var directEntity = event.getSource().m_7640_();

        // Case 1: 共生体玩家的攻击
        if (attacker instanceof Player player
                && ModCapabilities.getSymbiote(player).isSymbiote()) {
            event.setCanceled(true);
            return;
        }

        // Case 2: 弹射物来自共生体玩家
        if (directEntity instanceof ThrownTumor tumor) {
            // The tumor's owner is checked, so a symbiote's thrown tumor cannot harm spore mobs
            // even if the damage source names no player.
            if (tumor.m_19749_() instanceof Player player
                    && ModCapabilities.getSymbiote(player).isSymbiote()) {
                event.setCanceled(true);
            }
        }

    }

    private static boolean isNearSporeBlock(Player player, int radius) {
        var pos = player.m_20183_();
        // Scans a box from -radius to +radius on x and z but only one block down and up on y:
        // radius 2 gives 5 x 5 x 3 = 75 positions, radius 1 gives 27.
        for (var p : BlockPos.m_121940_(pos.m_7918_(-radius, -1, -radius), pos.m_7918_(radius, 1, radius))) {
            var state = player.m_9236_().m_8055_(p);
            var key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
            // Any block registered under the "spore" namespace counts, whatever its type.
            if (key != null && "spore".equals(key.m_135827_()))
                return true;
        }
        return false;
    }

    private static boolean isSporeEffect(MobEffect effect) {
        var key = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        return key != null && "spore".equals(key.m_135827_());
    }

    private static boolean isSporeSymbiosis(MobEffect effect) {
        var key = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        return key != null && "spore".equals(key.m_135827_())
                && "symbiosis".equals(key.m_135815_());
    }

    private static boolean isInSporeLiquid(Player player) {
        // 检查玩家所在、上方及下方三个方块位置
        var checkPositions = new BlockPos[]{
                player.m_20183_(),
                player.m_20183_().m_7494_(),
                player.m_20183_().m_7495_()
        };
        for (var pos : checkPositions) {
            var state = player.m_9236_().m_8055_(pos);
            // Positions with no fluid are skipped, so a solid spore block alone does not count as
            // liquid; only a fluid-bearing spore-namespace block matches.
            if (state.m_60819_().m_76178_()) continue;
            var blockKey = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
            if (blockKey != null && "spore".equals(blockKey.m_135827_()))
                return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        var entity = event.getEntity();
        if (!(entity instanceof Player player)) return;
        if (!Config.symbioteEnabled) return;
        if (!ModCapabilities.getSymbiote(player).isSymbiote()) return;
        var effect = event.getEffectInstance().m_19544_();

        // Denies in three tiers: listed negative spore effects always, one specific vanilla effect
        // within 1 block of spore blocks, and any other non-symbiosis spore effect only while in
        // spore liquid or within 2 blocks of spore blocks.
        if (isSporeNegativeEffect(effect)) {
            event.setResult(Event.Result.DENY);
            return;
        }

        if (effect == MobEffects.f_19614_ && isNearSporeBlock(player, 1)) {
            event.setResult(Event.Result.DENY);
            return;
        }

        if (isSporeEffect(effect) && !isSporeSymbiosis(effect)) {
            if (isInSporeLiquid(player) || isNearSporeBlock(player, 2)) {
                event.setResult(Event.Result.DENY);
            }
        }
    }

    // ========== Sync ==========

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The tag is refreshed before the sync so server-side tag checks and the client agree from
        // the first tick after login.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            updateFungusTag(serverPlayer);
            syncToClient(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            updateFungusTag(serverPlayer);
            syncToClient(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Runs at normal priority, so when onPlayerDeathRevive has already cancelled the death
            // this save is skipped, which is why triggerRevive writes the NBT itself.
            saveToPersistentData(player);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerDeathRevive(LivingDeathEvent event) {
        // Highest priority lets this cancel the death before other death handlers, including the
        // persistence save and any mod drops, run.
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!Config.symbioteEnabled || !Config.symbioteReviveEnabled) return;
        if (!ModCapabilities.getSymbiote(player).isSymbiote()) return;
        // Only phase 4 and above revive; since revival drops one phase, a phase-4 player revives
        // once and must climb back to 4 before it can happen again.
        if (ModCapabilities.getSymbiote(player).getPhase() <= 3) return;
        // Deaths from sources in this damage-type tag are final and never revived.
        if (event.getSource().m_269533_(DamageTypeTags.f_268738_)) return;

        event.setCanceled(true);
        // Health is restored to maximum before the revive steps, so the cancelled death leaves a
        // living player.
        player.m_21153_(player.m_21233_());
        triggerRevive(player);
    }

    private static void triggerRevive(ServerPlayer player) {
        int oldPhase = ModCapabilities.getSymbiote(player).getPhase();
        // Math.max keeps the phase from going negative, though the phase check in the caller means
        // newPhase is at least 3 here.
        int newPhase = Math.max(0, oldPhase - 1);

        var thresholds = Config.phaseContributionThresholds;
        // Contribution is reset to the threshold of the new phase, read at index newPhase - 1;
        // e.g. phase 5 dropping to 4 takes thresholds.get(3). If the list is shorter than
        // newPhase, contribution becomes 0.
        if (newPhase >= 1 && newPhase <= thresholds.size()) {
            ModCapabilities.getSymbiote(player).setContribution(thresholds.get(newPhase - 1));
        } else {
            ModCapabilities.getSymbiote(player).setContribution(0);
        }

        // The phase key gets newPhase directly and the contribution key gets the capability value,
        // so the NBT stays current even though the normal death save is skipped.
        player.getPersistentData().m_128405_(NBT_PHASE_KEY, newPhase);
        player.getPersistentData().m_128347_(NBT_CONTRIBUTION_KEY, ModCapabilities.getSymbiote(player).getContribution());

        player.m_20095_();
        player.f_19789_ = 0;
        player.f_19802_ = 60;

        var level = player.m_284548_();
        if (level != null) {
            // Spawned as a visual-only bolt, so the lightning is a cue and should not cause damage
            // or fire.
            var bolt = EntityType.f_20465_.m_20615_(level);
            if (bolt != null) {
                bolt.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                bolt.m_20874_(true);
                level.m_7967_(bolt);
            }
        }

        syncToClient(player);
        // The state sync goes out before the revive packet, so the client already has the lowered
        // phase when it handles the revive.
        ModMessages.sendToPlayer(new ReviveS2CPacket(), player);

        LOGGER.info("[Symbiote] {} cheated death (Live Again): phase {} -> {}",
                player.m_7755_().getString(), oldPhase, newPhase);
    }

    public static void saveToPersistentData(ServerPlayer player) {
        // Writes all three NBT keys from the capability; the clone handler later reads the
        // symbiote flag and contribution back from these keys.
        player.getPersistentData().m_128379_(NBT_KEY, ModCapabilities.getSymbiote(player).isSymbiote());
        player.getPersistentData().m_128405_(NBT_PHASE_KEY, ModCapabilities.getSymbiote(player).getPhase());
        player.getPersistentData().m_128347_(NBT_CONTRIBUTION_KEY, ModCapabilities.getSymbiote(player).getContribution());
    }

    @SubscribeEvent
    public static void onMobKilledBySymbiote(LivingDeathEvent event) {
        var killed = event.getEntity();
        if (killed.m_9236_().f_46443_) return;
        // Players are excluded, so only mob kills yield contribution.
        if (killed instanceof Player) return;
        if (!Config.symbioteEnabled) return;

        var source = event.getSource();
        if (!(source.m_7639_() instanceof ServerPlayer player)) return;
        if (!ModCapabilities.getSymbiote(player).isSymbiote()) return;

        // Quest progress counts only non-spore kills, while contribution below is granted for
        // every kill.
        if (!isSporeMob(killed)) {
            HiveQuests.addProgress(player, HiveQuests.HiveQuestType.KILL_MOBS, 1);
        }

        // Contribution equals the victim's maximum health, so a mob with 20 max health adds 20.0
        // no matter how much damage the final hit did.
        double contribution = killed.m_21233_();
        addContribution(player, contribution);
    }

    public static void addContribution(ServerPlayer player, double amount) {
        // The phase is read before and after the change because the capability derives it from
        // contribution; a rise triggers the phase-up effects.
        int oldPhase = ModCapabilities.getSymbiote(player).getPhase();
        ModCapabilities.getSymbiote(player).addContribution(amount);
        int newPhase = ModCapabilities.getSymbiote(player).getPhase();
        // Saving and syncing happen on every change, not only when the phase rises.
        saveToPersistentData(player);
        syncToClient(player);
        if (newPhase > oldPhase) {
            triggerPhaseUp(player, newPhase);
            grantPermafrostBell(player, oldPhase, newPhase);
        }
    }

    /**
     * Same flow as addContribution but with an absolute value; lowering contribution saves and
     * syncs without any phase-down effect.
     */
    public static void setContribution(ServerPlayer player, double amount) {
        int oldPhase = ModCapabilities.getSymbiote(player).getPhase();
        ModCapabilities.getSymbiote(player).setContribution(amount);
        int newPhase = ModCapabilities.getSymbiote(player).getPhase();
        saveToPersistentData(player);
        syncToClient(player);
        if (newPhase > oldPhase) {
            triggerPhaseUp(player, newPhase);
            grantPermafrostBell(player, oldPhase, newPhase);
        }
    }

    private static void grantPermafrostBell(ServerPlayer player, int oldPhase, int newPhase) {
        // Fires only on crossing into phase 4 or above, so a jump from 3 to 5 still grants the
        // bell while 4 to 5 does not.
        if (oldPhase < 4 && newPhase >= 4) {
            // Only once per player
            if (player.getPersistentData().m_128471_(NBT_BELL_GRANTED)) return;
            player.getPersistentData().m_128379_(NBT_BELL_GRANTED, true);
            var bell = new ItemStack(ModItems.PERMAFROST_BELL.get());
            // If the inventory cannot take the bell, it is dropped at the player instead of being
            // lost.
            if (!player.m_36356_(bell)) player.m_36176_(bell, false);

            player.m_5661_(Component.m_237115_("message.fismycelium.bell_granted"), true);
            LoggerFactory.getLogger(SymbioteEvents.class)
                    .info("[Symbiote] {} reached phase 4: Permafrost Bell granted.", player.m_7755_().getString());
        }
    }

    private static void triggerPhaseUp(ServerPlayer player, int newPhase) {
        var level = player.m_284548_();
        // Unlike triggerRevive, the level is used without a null check.
        var bolt = EntityType.f_20465_.m_20615_(level);
        if (bolt != null) {
            bolt.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            bolt.m_20874_(true);
            level.m_7967_(bolt);
        }
        ModMessages.sendToPlayer(new PhaseUpS2CPacket(newPhase), player);
    }

    // ========== Clone ==========

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerClone(PlayerEvent.Clone event) {
        var original = event.getOriginal();
        var player = event.getEntity();
        // Reads from the original's persistent data rather than its capability, relying on
        // onPlayerDeath or earlier saves having written the keys.
        if (original == null || player == null) return;
        boolean symbiote = original.getPersistentData().m_128471_(NBT_KEY);
        // A missing key reads as false and 0.0, so a player never saved starts as a non-symbiote
        // with no contribution.
        double contribution = original.getPersistentData().m_128459_(NBT_CONTRIBUTION_KEY);

        ModCapabilities.getSymbiote(player).setSymbiote(symbiote);
        // The phase is not copied; it is rebuilt from contribution, and the phase key below is
        // written from that recomputed value.
        ModCapabilities.getSymbiote(player).setContribution(contribution);

        player.getPersistentData().m_128379_(NBT_KEY, symbiote);
        player.getPersistentData().m_128405_(NBT_PHASE_KEY, ModCapabilities.getSymbiote(player).getPhase());
        player.getPersistentData().m_128347_(NBT_CONTRIBUTION_KEY, contribution);
        // The bell flag is carried over so a new body cannot receive the bell again.
        player.getPersistentData().m_128379_(NBT_BELL_GRANTED, original.getPersistentData().m_128471_(NBT_BELL_GRANTED));
        LoggerFactory.getLogger(SymbioteEvents.class).info("[Symbiote] clone: restored ({}): symbiote={} phase={} contribution={}",
                event.isWasDeath() ? "death respawn" : "dimension change",
                symbiote, ModCapabilities.getSymbiote(player).getPhase(), contribution);
        if (player instanceof ServerPlayer serverPlayer) {
            updateFungusTag(serverPlayer);
            syncToClient(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Capabilities are revived before being read and written, then rebuilt from persistent
            // NBT in the same way as in onPlayerClone.
            player.reviveCaps();
            boolean symbiote = player.getPersistentData().m_128471_(NBT_KEY);
            double contribution = player.getPersistentData().m_128459_(NBT_CONTRIBUTION_KEY);
            ModCapabilities.getSymbiote(player).setSymbiote(symbiote);
            ModCapabilities.getSymbiote(player).setContribution(contribution);
            player.getPersistentData().m_128379_(NBT_KEY, symbiote);
            player.getPersistentData().m_128405_(NBT_PHASE_KEY, ModCapabilities.getSymbiote(player).getPhase());
            player.getPersistentData().m_128347_(NBT_CONTRIBUTION_KEY, contribution);
            updateFungusTag(player);
            syncToClient(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick at END and only for server players, so the counters and cleanup never
        // run twice or on the client.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!Config.symbioteEnabled) return;
        if (!ModCapabilities.getSymbiote(player).isSymbiote()) return;

        // Reset frozen ticks every 5 ticks while near spore blocks
        if (player.f_19797_ % 5 == 0 && isNearSporeBlock(player, 2)) {
            player.m_146917_(0);
        }

        // Clears spore effects every tick while immersed or near spore blocks; away from them,
        // only the narrower negative set is cleared on the 20-tick cycle.
        if (isInSporeLiquid(player) || isNearSporeBlock(player, 2))
            clearSporeEffects(player);

        // Every 20 ticks: clear spore negative effects and refresh the fungus tag
        int ticks = CLEANUP_TICKS.merge(player.m_20148_(), 1, Integer::sum);
        if (ticks >= 20) {
            CLEANUP_TICKS.put(player.m_20148_(), 0);
            clearSporeNegativeEffects(player);
            updateFungusTag(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CLEANUP_TICKS.remove(player.m_20148_());
        }
    }

    public static void updateFungusTag(Player player) {
        boolean isSymbiote = ModCapabilities.getSymbiote(player).isSymbiote();
        // Adds or removes the tag only when it disagrees with the capability, so repeated calls
        // change nothing.
        boolean hasTag = player.m_19880_().contains(FUNGUS_TAG);
        if (isSymbiote && !hasTag) {
            player.m_20049_(FUNGUS_TAG);
        } else if (!isSymbiote && hasTag) {
            player.m_20137_(FUNGUS_TAG);
        }
    }

    public static void syncToClient(ServerPlayer player) {
        // Sends the player's own UUID with the state, so the client can record it per player and
        // answer isSymbiotePlayer lookups.
        ModMessages.sendToPlayer(new SymbioteSyncS2CPacket(
                player.m_20148_(),
                ModCapabilities.getSymbiote(player).isSymbiote(),
                ModCapabilities.getSymbiote(player).getPhase(),
                ModCapabilities.getSymbiote(player).getContribution()
        ), player);
    }
}
