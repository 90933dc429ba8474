/*
 * Runs a server-side winter cycle. A per-level progress value in WinterSavedData rises once per
 * in-game day and drives several things. It scales a cold effect that drains biomass from Symbiote
 * players and later hurts them. It snows and freezes surface blocks around players. Once progress
 * is full, it switches on permafrost, which pins the weather, rewrites chunk biomes and damages
 * mobs. Separately, it spawns tagged "frost hunter" mobs near players, rewires their targeting,
 * boosts their attributes and runs their abilities from the living tick, and tells clients which
 * entity ids are hunters by packet. A death ward lets a Symbiote survive a lethal hit for a
 * biomass cost. Static flags hold one-time log state and raid state across ticks, and per-entity
 * state lives under persistent-data keys.
 */
package org.prisalor.fismycelium.event;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.PalettedContainer;
import net.minecraft.world.level.chunk.PalettedContainerRO;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.networking.FrostHunterSyncS2CPacket;
import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.prisalor.fismycelium.registry.ModItems;
import org.prisalor.fismycelium.registry.item.ColdSyringeItem;
import org.prisalor.fismycelium.winter.WinterSavedData;
import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "fismycelium")
public class WinterEvents {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Set on the first winter server tick that logs the diagnostic line. Being static, it is
     * shared by all saves for the life of the process, not stored per world.
     */
    private static boolean SERVER_BIOME_DIAG_DONE = false;
    /**
     * Makes sure the fallback-biome warning is logged at most once per process, however many
     * chunks fall back.
     */
    private static boolean BIOME_FALLBACK_WARNED = false;
    /**
     * Stops the "no eligible player" warning from repeating on every hunter check once it has been
     * logged.
     */
    private static boolean NO_SYMBIOTE_WARNED = false;
    /**
     * True while a vigil raid night is running. It lives only in memory, so after a restart it is
     * false, and the start message is sent again on the next qualifying night tick.
     */
    private static boolean VIGIL_RAID_ACTIVE = false;

    /**
     * Ward cooldown in player ticks. The player tick handler counts it down by one per tick.
     */
    private static final String NBT_DEATH_WARD_CD = "fismycelium_death_ward_cd";
    /**
     * These two counters advance once per cold check, which happens every TICK_INTERVAL ticks, not
     * once per game tick.
     */
    private static final String NBT_COLD_WARN_TICK = "fismycelium_cold_warn_tick";
    private static final String NBT_COLD_FREEZE_TICK = "fismycelium_cold_freeze_tick";
    /**
     * Boolean tag that marks a mob as a frost hunter. Every hunter check in this class reads this
     * key.
     */
    private static final String NBT_FROST_HUNTER = "fismycelium_frost_hunter";
    /**
     * Game time at spawn. The living tick compares against it to expire hunters after the
     * configured lifetime.
     */
    private static final String NBT_FROST_HUNTER_BORN = "fismycelium_frost_hunter_born";
    private static final String NBT_FROST_NOVA_CD = "fismycelium_frost_nova_cd";

    /**
     * Fixed modifier ids let addMultiplier remove the previous boost before adding a new one, so
     * boosting the same mob again replaces the values instead of stacking them.
     */
    private static final UUID FROST_HEALTH_MOD = UUID.fromString("9f7c2a1e-0001-4000-8000-000000000001");
    private static final UUID FROST_DAMAGE_MOD = UUID.fromString("9f7c2a1e-0002-4000-8000-000000000002");
    private static final UUID FROST_SPEED_MOD = UUID.fromString("9f7c2a1e-0003-4000-8000-000000000003");
    private static final UUID FROST_ARMOR_MOD = UUID.fromString("9f7c2a1e-0004-4000-8000-000000000004");

    /**
     * Dash and armor cooldowns are counted down once per living tick, like the nova cooldown.
     */
    private static final String NBT_FROST_DASH_CD = "fismycelium_frost_dash_cd";
    private static final String NBT_FROST_ARMOR_CD = "fismycelium_frost_armor_cd";

    private static final int TICK_INTERVAL = 20;
    private static final int WEATHER_REFRESH_INTERVAL = 100;
    /**
     * Cold checks run every 20 ticks, so 200 checks in a row means a warning about every 4000
     * ticks while the player stays cold.
     */
    private static final int COLD_WARN_INTERVAL = 200;
    /**
     * With zero biomass, freeze damage lands every 40 cold checks, about every 800 ticks.
     */
    private static final int COLD_FREEZE_INTERVAL = 40;

    private WinterEvents() {
    }

    /**
     * LOW priority lets normal-priority listeners settle the amount first. The handler estimates
     * whether the hit would leave the player at 0.5 health or less. If so, and the ward is off
     * cooldown and biomass covers the cost, it trims the damage so the player keeps exactly 1
     * health.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onHurtDeathWard(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!Config.winterEnabled || !Config.winterDeathWardEnabled) {
            return;
        }
        if (!ModCapabilities.getSymbiote(player).isSymbiote()) {
            return;
        }
        // While symbiote revive is enabled, players past phase 3 never get the ward.
        if (Config.symbioteReviveEnabled && ModCapabilities.getSymbiote(player).getPhase() > 3) {
            return;
        }
        // Damage with this tag is never warded.
        if (event.getSource().m_269533_(DamageTypeTags.f_268738_)) {
            return;
        }
        if (getDeathWardCooldown(player) > 0) {
            return;
        }
        float amount = event.getAmount();
        // Unless the source carries the second tag, the raw amount is reduced through CombatRules
        // with the player's armor value and an attribute value. This estimates post-armor damage
        // for the lethality test.
        if (!event.getSource().m_269533_(DamageTypeTags.f_268490_)) {
            amount = CombatRules.m_19272_(amount, player.m_21230_(),
                    (float) player.m_21133_(Attributes.f_22285_));
        }
        // Example: health 6 and an estimated hit of 5.6 give 0.4, which is at or below 0.5, so the
        // ward applies. A hit of 5.4 gives 0.6, and the handler returns.
        float projected = player.m_21223_() - amount;
        if (projected > 0.5F) {
            return;
        }
        // Biomass is checked only after the hit is known to be lethal, so ordinary hits never test
        // the cost.
        if (ModCapabilities.getBiomass(player).getBiomass() < Config.winterDeathWardCost) {
            return;
        }

        // Health 6 gives an amount of 5, leaving 1. At health 1 or less the amount becomes 0.
        event.setAmount(Math.max(0.0F, player.m_21223_() - 1.0F));
        triggerDeathWard(player);
    }

    /**
     * HIGHEST priority runs this before other death listeners. It catches deaths the hurt-time
     * estimate did not prevent, using the same gating but with no lethality test. When the hurt
     * handler has already fired, the cooldown it set makes this return early, as long as the
     * configured cooldown is positive.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!Config.winterEnabled || !Config.winterDeathWardEnabled) {
            return;
        }
        if (!ModCapabilities.getSymbiote(player).isSymbiote()) {
            return;
        }
        if (Config.symbioteReviveEnabled && ModCapabilities.getSymbiote(player).getPhase() > 3) {
            return;
        }
        if (event.getSource().m_269533_(DamageTypeTags.f_268738_)) {
            return;
        }
        if (getDeathWardCooldown(player) > 0) {
            return;
        }
        if (ModCapabilities.getBiomass(player).getBiomass() < Config.winterDeathWardCost) {
            return;
        }

        // Cancelling the death event keeps the player alive, and health is then set directly to
        // the configured value.
        event.setCanceled(true);
        player.m_21153_((float) Config.winterDeathWardHealth);
        triggerDeathWard(player);
    }

    private static void triggerDeathWard(ServerPlayer player) {
        // Cost and cooldown come first, so any later check in the same tick sees the ward as used.
        BiomassEvents.remove(player, Config.winterDeathWardCost);
        setDeathWardCooldown(player, Config.winterDeathWardCooldown);

        player.m_20095_();
        player.f_19789_ = 0.0F;
        player.f_19802_ = 40;

        player.m_5661_(
                Component.m_237115_("message.fismycelium.death_ward_saved"), true);

        ServerLevel serverLevel = player.m_284548_();
        if (serverLevel != null) {
            // 80 particles spread one block on each axis, centred one block above the player's
            // position.
            serverLevel.m_8767_(ParticleTypes.f_175821_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    80, 1.0, 1.0, 1.0, 0.3);
        }

        LOGGER.info("[Winter] Death ward saved {}", player.m_7755_().getString());
    }

    private static int getDeathWardCooldown(ServerPlayer player) {
        return player.getPersistentData().m_128451_(NBT_DEATH_WARD_CD);
    }

    private static void setDeathWardCooldown(ServerPlayer player, int ticks) {
        // Clamped at zero, so a negative configured cooldown is stored as 0 and the ward stays
        // ready.
        player.getPersistentData().m_128405_(NBT_DEATH_WARD_CD, Math.max(0, ticks));
    }

    /**
     * Runs at the END phase for server players only. It skips players for which m_7500_ or m_5833_
     * is true, and players who are not Symbiotes. Because of these gates, the ward cooldown only
     * counts down for eligible Symbiotes while winter is enabled.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (!Config.winterEnabled) {
            return;
        }
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }

        if (!ModCapabilities.getSymbiote(player).isSymbiote()) {
            return;
        }

        // One tick per call. For example, a cooldown of 6000 needs 6000 qualifying player ticks to
        // reach zero.
        int cd = getDeathWardCooldown(player);
        if (cd > 0) {
            setDeathWardCooldown(player, cd - 1);
        }

        // This uses the player's own tick counter, so different players can be checked on
        // different server ticks.
        if (player.f_19797_ % TICK_INTERVAL != 0) {
            return;
        }

        applyCold(player, computeColdFactor(player));
    }

    /**
     * Adds up cold sources and caps the total at 1.0. The permafrost floor is applied before the
     * progress term, so progress still adds on top of the floor. Example: biome cold 0.3, a
     * permafrost floor of 0.6 raises it to 0.6, then progress 50 with scale 0.4 adds 0.2 for 0.8.
     */
    private static double computeColdFactor(ServerPlayer player) {
        double cold = 0.0;
        Level level = player.m_9236_();
        Biome biome = level.m_204166_(player.m_20183_()).m_203334_();

        float temperature = biome.m_47554_();
        // Each degree below 0.15 counts twice. A temperature of 0.0 adds 0.3, and -0.5 adds 1.3,
        // which the final cap trims.
        if (temperature < 0.15F) {
            cold += (0.15F - temperature) * 2.0;
        }

        if (player.f_146808_) {
            cold += Config.winterColdPowderSnowBonus;
        }

        if (level.m_46471_() && level.m_45527_(player.m_20183_())) {
            cold += Config.winterColdWeatherBonus;
        }

        WinterSavedData data = WinterSavedData.get(player.m_284548_());
        // With no heat source nearby, permafrost guarantees at least the configured floor, however
        // warm the biome.
        if (data.isPermafrost() && !isNearHeat(player)) {
            cold = Math.max(cold, Config.winterPermafrostColdFloor);
        }

        cold += (data.getProgress() / 100.0) * Config.winterColdProgressScale;

        return Math.min(1.0, cold);
    }

    /**
     * At or below the threshold, both counters reset, so warnings and freeze damage need an
     * unbroken cold streak. Above it, biomass drains in proportion to the excess, reduced by the
     * frost-resist fraction. Example: threshold 0.3, cold 0.8, rate 2 gives 1.0 per check, and a
     * resist of 0.25 cuts that to 0.75.
     */
    private static void applyCold(ServerPlayer player, double cold) {
        if (cold <= Config.winterColdThreshold) {
            player.getPersistentData().m_128405_(NBT_COLD_WARN_TICK, 0);
            player.getPersistentData().m_128405_(NBT_COLD_FREEZE_TICK, 0);
            return;
        }

        double excess = cold - Config.winterColdThreshold;
        double drain = excess * Config.winterColdBiomassDrainPerSec
                * (1.0 - player.getPersistentData().m_128459_(ColdSyringeItem.NBT_FROST_RESIST));
        // A resist of 1.0 or more makes the drain zero or negative, and then nothing is removed.
        if (drain > 0.0) {
            BiomassEvents.remove(player, drain);
        }

        int warnTick = player.getPersistentData().m_128451_(NBT_COLD_WARN_TICK) + 1;
        if (warnTick >= COLD_WARN_INTERVAL) {
            player.getPersistentData().m_128405_(NBT_COLD_WARN_TICK, 0);
            player.m_5661_(Component.m_237115_("message.fismycelium.cold_warning"), true);
        } else {
            player.getPersistentData().m_128405_(NBT_COLD_WARN_TICK, warnTick);
        }

        // Biomass is read after this check's drain, so a drain that hits zero starts the freeze
        // counter in the same check.
        if (ModCapabilities.getBiomass(player).getBiomass() <= 0.0) {
            int freezeTick = player.getPersistentData().m_128451_(NBT_COLD_FREEZE_TICK) + 1;
            if (freezeTick >= COLD_FREEZE_INTERVAL) {
                player.getPersistentData().m_128405_(NBT_COLD_FREEZE_TICK, 0);
                // Deals the configured freeze damage through the damage source from m_269109_,
                // then tells the player why.
                player.m_6469_(player.m_269291_().m_269109_(), (float) Config.winterColdFreezeDamage);
                player.m_5661_(
                        Component.m_237115_("message.fismycelium.cold_depleted"), true);
            } else {
                player.getPersistentData().m_128405_(NBT_COLD_FREEZE_TICK, freezeTick);
            }
        } else {
            player.getPersistentData().m_128405_(NBT_COLD_FREEZE_TICK, 0);
        }
    }

    /**
     * Works only on the level returned by m_129783_, every 20 server ticks at END phase. The order
     * is: cull when hunters are disabled, log diagnostics once, advance days, run permafrost,
     * freeze blocks, sweep biomes, run hunters, resync, then raids.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        MinecraftServer server = event.getServer();
        ServerLevel level = server.m_129783_();
        if (level == null) {
            return;
        }
        // Later `tick % N == 0` tests only see multiples of 20, so they fire on multiples of
        // lcm(20, N). A freeze interval of 30 therefore acts every 60 ticks. The intervals 100 and
        // 200 are exact.
        if (server.m_129921_() % TICK_INTERVAL != 0) {
            return;
        }

        // This runs before the winterEnabled check, so turning hunters off removes them even while
        // winter itself is off.
        if (!Config.winterFrostHunterEnabled) {
            cullFrostHunters(level);
        }

        if (!Config.winterEnabled) {
            return;
        }

        if (!SERVER_BIOME_DIAG_DONE) {
            SERVER_BIOME_DIAG_DONE = true;
            Registry<Biome> reg = level.m_9598_().m_175515_(Registries.f_256952_);
            WinterSavedData d = WinterSavedData.get(level);
            // Counts Symbiotes in this level for the diagnostic line only.
            long symbiotes = level.m_6907_().stream().filter(p -> ModCapabilities.getSymbiote(p).isSymbiote()).count();
            LOGGER.info("[Winter] DIAG targetBiome='{}' inRegistryAccess={} registrySize={} | permafrost={} snowifyFlag={} progress={} replaceEnabled={} interval={} symbiotes={}",
                    Config.winterPermafrostBiomeId,
                    ResourceLocation.m_135820_(Config.winterPermafrostBiomeId) != null
                            && reg.m_7804_(new ResourceLocation(Config.winterPermafrostBiomeId)),
                    reg.m_6566_().size(),
                    d.isPermafrost(), d.isBiomeReplacementActive(), d.getProgress(),
                    Config.winterPermafrostBiomeReplaceEnabled, Config.winterPermafrostBiomeReplaceIntervalTicks,
                    symbiotes);
        }

        WinterSavedData data = WinterSavedData.get(level);
        advanceDays(level, data);

        if (data.isPermafrost()) {
            permafrostTick(level, data);
        }

        if (server.m_129921_() % Config.winterFreezeIntervalTicks == 0) {
            freezeWorldTick(level, data, data.isPermafrost());
        }

        // While either flag is on, logs a status line every 100 ticks.
        if (data.isPermafrost() || data.isBiomeReplacementActive()) {
            if (server.m_129921_() % 100 == 0) {
                LOGGER.info("[Winter] heartbeat tick={} permafrost={} snowifyFlag={}",
                        server.m_129921_(), data.isPermafrost(), data.isBiomeReplacementActive());
            }
        }
        // Chunk sweeps keep running after the finale at the configured interval, so chunks players
        // move into get converted too.
        if ((data.isPermafrost() || data.isBiomeReplacementActive())
                && server.m_129921_() % Config.winterPermafrostBiomeReplaceIntervalTicks == 0) {
            replaceChunksNearPlayers(level);
        }

        frostHunterTick(level, data);

        if (server.m_129921_() % 200 == 0) {
            resyncFrostHunters(level);
        }

        // Raids need both raids and hunters enabled. A raid day is a positive day index divisible
        // by the interval. With interval 7, days 7, 14 and so on qualify, and day 14 is raid
        // number 2. Night covers time of day 12500 up to 22999.
        if (Config.winterVigilRaidEnabled && Config.winterFrostHunterEnabled) {
            long raidDay = level.m_46468_() / 24000L;
            long timeOfDay = level.m_46468_() % 24000L;
            if (raidDay > 0 && raidDay % Config.winterVigilRaidDayInterval == 0) {
                int raidNumber = (int) (raidDay / Config.winterVigilRaidDayInterval);
                boolean night = timeOfDay >= 12500L && timeOfDay < 23000L;
                // The start and end messages go out only on the night/day transitions, because the
                // flag makes each edge fire once.
                if (night && !VIGIL_RAID_ACTIVE) {
                    VIGIL_RAID_ACTIVE = true;
                    broadcast(level, Component.m_237110_("message.fismycelium.vigil_raid_start", raidNumber));
                } else if (!night && VIGIL_RAID_ACTIVE) {
                    VIGIL_RAID_ACTIVE = false;
                    broadcast(level, Component.m_237115_("message.fismycelium.vigil_raid_end"));
                }
                if (VIGIL_RAID_ACTIVE) {
                    // The spawn interval shrinks with each raid down to a floor of 40. For
                    // example, base 400 and shrink 50 give 300 on raid 3.
                    int interval = Math.max(40, Config.winterVigilRaidSpawnIntervalTicks
                            - Config.winterVigilRaidSpawnIntervalShrinkPerRaid * (raidNumber - 1));
                    if (server.m_129921_() % interval == 0) {
                        vigilRaidTick(level, raidNumber);
                    }
                }
            } else if (VIGIL_RAID_ACTIVE) {
                VIGIL_RAID_ACTIVE = false;
            }
        }
    }

    /**
     * Targets Symbiotes if any are in the level, otherwise every player for whom neither m_7500_
     * nor m_5833_ holds. Wave size, health and damage grow with the raid number. Base 2 plus 1 per
     * raid gives 4 spawns on raid 3.
     */
    private static void vigilRaidTick(ServerLevel level, int raidNumber) {
        List<ServerPlayer> symbiotes = level.m_6907_().stream()
                .filter(p -> ModCapabilities.getSymbiote(p).isSymbiote()).toList();
        List<ServerPlayer> targets;
        if (!symbiotes.isEmpty()) {
            targets = symbiotes;
        } else {
            targets = level.m_6907_().stream().filter(p -> !p.m_7500_() && !p.m_5833_()).toList();
        }

        int cap = Config.winterVigilRaidMaxNearby;
        int spawns = Config.winterVigilRaidSpawnsPerWave
                + Config.winterVigilRaidSpawnsPerRaid * (raidNumber - 1);
        double extraHealth = Config.winterVigilRaidHealthPerRaid * (raidNumber - 1);
        double extraDamage = Config.winterVigilRaidDamagePerRaid * (raidNumber - 1);

        for (ServerPlayer target : targets) {
            // The nearby count is taken again before each spawn, so the cap counts hunters just
            // spawned. Players standing close together share one pool of nearby hunters.
            for (int i = 0; i < spawns && countNearbyFrostHunters(level, target) < cap; i++) {
                Mob hunter = spawnFrostHunter(level, target, extraHealth, extraDamage);
                if (hunter == null) {
                    break;
                }
                target.m_5661_(Component.m_237115_("message.fismycelium.frost_hunter_approaching"), true);
            }
        }
        LOGGER.info("[Winter] Vigil Raid #{} wave spawned near {} players", raidNumber, targets.size());
    }

    /**
     * Sends a sync packet for every tagged living entity in the level. This lets clients that
     * missed the spawn-time packet, such as players who joined later, learn which ids are hunters.
     */
    private static void resyncFrostHunters(ServerLevel level) {
        for (Entity entity : level.m_142646_().m_142273_()) {
            if (entity instanceof LivingEntity living && isFrostHunter(living)) {
                broadcastFrostHunterSync(level, entity.m_19879_(), true);
            }
        }
    }

    /**
     * Calls m_146870_ on every tagged mob in the level, so no hunter is left behind when the
     * feature is switched off.
     */
    private static void cullFrostHunters(ServerLevel level) {
        for (Entity entity : level.m_142646_().m_142273_()) {
            if (entity instanceof Mob mob && isFrostHunter(mob)) {
                mob.m_146870_();
            }
        }
    }

    /**
     * The day index is world time divided by 24000, and progress rises once per new index. A jump
     * of several days, say from day 3 to day 6, still adds progress only once. If time is set
     * back, nothing happens until the index passes the stored value.
     */
    private static void advanceDays(ServerLevel level, WinterSavedData data) {
        int day = (int) (level.m_46468_() / 24000L);
        if (day <= data.getDaysElapsed()) {
            return;
        }
        // The day is stored before the progress check, so days keep being recorded while progress
        // per day is zero.
        data.setDaysElapsed(day);

        if (Config.winterProgressPerDay <= 0.0) {
            return;
        }
        double before = data.getProgress();
        data.addProgress(Config.winterProgressPerDay);

        if (Config.winterMilestoneBroadcast) {
            // Announces each milestone crossed by this step. Going from 20 to 30 announces only
            // 25. A step from 20 to 80 announces 25, 50 and 75.
            for (double milestone : new double[]{25.0, 50.0, 75.0}) {
                if (before < milestone && data.getProgress() >= milestone) {
                    broadcast(level, Component.m_237110_("message.fismycelium.winter_milestone",
                            String.format(Locale.ROOT, "%.0f%%", milestone)));
                }
            }
        }

        if (!data.isFinaleTriggered() && data.getProgress() >= 100.0) {
            triggerFinale(level, data);
        }
    }

    /**
     * Public and guarded by the finale flag, so a second call does nothing. It turns on both
     * permafrost and biome replacement and sweeps chunks straight away, instead of waiting for the
     * next sweep interval.
     */
    public static void triggerFinale(ServerLevel level, WinterSavedData data) {
        if (data.isFinaleTriggered()) {
            return;
        }
        data.setFinaleTriggered(true);
        data.setPermafrost(true);
        data.setBiomeReplacementActive(true);
        broadcast(level, Component.m_237115_("message.fismycelium.winter_finale"));

        // The same m_8606_ call with Integer.MAX_VALUE is repeated by permafrostTick every 100
        // ticks, so the state is reapplied.
        level.m_8606_(0, Integer.MAX_VALUE, true, true);

        replaceChunksAround(level, Config.winterPermafrostBiomeReplaceRadius);

        for (ServerPlayer player : level.m_6907_()) {
            level.m_8767_(ParticleTypes.f_175821_, player.m_20185_(), player.m_20186_() + 3.0, player.m_20189_(),
                    400, 8.0, 3.0, 8.0, 0.5);
        }
        LOGGER.info("[Winter] Finale triggered: the world freezes over.");
    }

    /**
     * Runs every 20 ticks while permafrost is on. It refreshes weather every 100 ticks, and if
     * configured, sets the game rule f_46134_ to false every 100 ticks, so a command changing it
     * is undone within 100 ticks. It then damages nearby freezable entities.
     */
    private static void permafrostTick(ServerLevel level, WinterSavedData data) {
        long tick = level.m_7654_().m_129921_();

        if (tick % WEATHER_REFRESH_INTERVAL == 0L) {
            level.m_8606_(0, Integer.MAX_VALUE, true, true);
        }

        if (Config.winterPermafrostNoNaturalSpawn && tick % 100L == 0L) {
            level.m_46469_().m_46170_(GameRules.f_46134_)
                    .m_46246_(false, level.m_7654_());
        }

        if (Config.winterPermafrostFreezeDps > 0.0) {
            // A HashSet means an entity near two players is hit once per call, not once per
            // player.
            Set<LivingEntity> targets = new HashSet<>();
            for (ServerPlayer player : level.m_6907_()) {
                targets.addAll(level.m_6443_(LivingEntity.class,
                        player.m_20191_().m_82400_(Config.winterPermafrostFreezeRadius),
                        e -> e.m_6084_() && canBeFrozenByPermafrost(e)));
            }
            for (LivingEntity target : targets) {
                // Damage is scaled by the target's frost resist. Players never reach this line, so
                // the resist applies only to mobs here.
                target.m_6469_(level.m_269111_().m_269109_(), (float) (Config.winterPermafrostFreezeDps
                        * (1.0 - target.getPersistentData().m_128459_(ColdSyringeItem.NBT_FROST_RESIST))));
            }
        }
    }

    public static void replaceChunksNearPlayers(ServerLevel level) {
        replaceChunksAround(level, Config.winterPermafrostBiomeReplaceRadius);
    }

    /**
     * Returns the number of chunks converted. Each player sweeps a square of (2r+1)^2 chunks,
     * which is 25 for r = 2. Where two players' squares overlap, the second pass finds those
     * sections already converted, so `converted` counts each chunk once while `scanned` counts
     * both passes.
     */
    public static int replaceChunksAround(ServerLevel level, int chunkRadius) {
        if (!Config.winterPermafrostBiomeReplaceEnabled || chunkRadius <= 0) {
            return 0;
        }
        int converted = 0;
        int scanned = 0;
        for (ServerPlayer player : level.m_6907_()) {
            ChunkPos center = player.m_146902_();
            for (int dx = -chunkRadius; dx <= chunkRadius; dx++) {
                for (int dz = -chunkRadius; dz <= chunkRadius; dz++) {
                    ChunkPos pos = new ChunkPos(center.f_45578_ + dx, center.f_45579_ + dz);
                    LevelChunk chunk = level.m_6325_(pos.f_45578_, pos.f_45579_);
                    scanned++;
                    if (convertChunkToPermafrost(level, chunk)) {
                        resendChunk(level, chunk, pos);
                        converted++;
                    }
                }
            }
        }
        LOGGER.info("[Winter] Biome sweep done: {} converted / {} scanned (radius {}, players {})",
                converted, scanned, chunkRadius, level.m_6907_().size());
        return converted;
    }

    /**
     * Resolves the target biome first. It tries the configured id; if that fails to parse or is
     * not registered, it falls back to minecraft:snowy_plains, warning once. If neither is found,
     * it logs and returns false on every call. It then replaces each non-null section whose biome
     * grid is not already entirely the target, and returns true if any section changed.
     */
    private static boolean convertChunkToPermafrost(ServerLevel level, LevelChunk chunk) {
        Registry<Biome> registry = level.m_9598_().m_175515_(Registries.f_256952_);
        ResourceLocation effective = ResourceLocation.m_135820_(Config.winterPermafrostBiomeId);
        Optional<Holder.Reference<Biome>> holderOpt = effective == null
                ? Optional.empty()
                : registry.m_203636_(ResourceKey.m_135785_(Registries.f_256952_, effective));
        if (holderOpt.isEmpty()) {
            effective = new ResourceLocation("minecraft", "snowy_plains");
            holderOpt = registry.m_203636_(ResourceKey.m_135785_(Registries.f_256952_, effective));
            if (holderOpt.isPresent() && !BIOME_FALLBACK_WARNED) {
                BIOME_FALLBACK_WARNED = true;
                LOGGER.warn("[Winter] '{}' not in registry, falling back to {} (fix the config value)",
                        Config.winterPermafrostBiomeId, effective);
            }
        }
        if (holderOpt.isEmpty()) {
            LOGGER.warn("[Winter] No valid biome target (config '{}'); conversion skipped.",
                    Config.winterPermafrostBiomeId);
            return false;
        }
        Holder<Biome> target = holderOpt.get();
        ResourceLocation targetId = effective;

        LevelChunkSection[] sections = chunk.m_7103_();
        int nullCount = 0, targetCount = 0, convertedSections = 0;
        String firstCell = "?";
        // Null sections are counted and kept as they are. Sections already fully on the target
        // biome are skipped, which makes a second sweep of the same chunk convert nothing.
        for (int i = 0; i < sections.length; i++) {
            LevelChunkSection section = sections[i];
            if (section == null) {
                nullCount++;
                continue;
            }
            PalettedContainerRO<Holder<Biome>> old = section.m_187996_();
            if (isAllTargetBiome(old, targetId)) {
                targetCount++;
                continue;
            }
            // Records the biome at cell (0,0,0) of the first non-target section, for the
            // diagnostic warning.
            if ("?".equals(firstCell)) {
                Holder<Biome> h = old.m_63087_(0, 0, 0);
                firstCell = h.m_203543_()
                        .map(key -> key.m_135782_().toString())
                        .orElse("unkeyed");
            }
            // A fresh container filled with the single target biome. The section is rebuilt around
            // it with section.m_63019_(), and the new section replaces the old one in the array.
            PalettedContainer<Holder<Biome>> neu = new PalettedContainer<>(
                    registry.m_206115_(), target, PalettedContainer.Strategy.f_188138_);
            sections[i] = new LevelChunkSection(section.m_63019_(), neu);
            convertedSections++;
        }

        if (convertedSections > 0) {
            chunk.m_8092_(true);
            LOGGER.info("[Winter] Biome replaced at {} ({} sections) -> {}",
                    chunk.m_7697_(), convertedSections, targetId);
            return true;
        }

        LOGGER.warn("[Winter] {} NOT converted: sections={}, null={}, alreadyTarget={}, firstCell={}",
                chunk.m_7697_(), sections.length, nullCount, targetCount, firstCell);
        return false;
    }

    /**
     * Checks the 4x4x4 biome cells of one section. Any cell without a registry key, or with a
     * different id, counts as not matching.
     */
    private static boolean isAllTargetBiome(
            PalettedContainerRO<Holder<Biome>> biomes, ResourceLocation biomeId) {
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                for (int z = 0; z < 4; z++) {
                    Holder<Biome> holder = biomes.m_63087_(x, y, z);
                    if (holder.m_203543_().isEmpty()
                            || !holder.m_203543_().get().m_135782_().equals(biomeId)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds one packet and sends it to players in this level within 8 chunks of the chunk,
     * measured as the larger of the x and z gaps. A player in chunk (10,3) gets chunk (17,-4),
     * since the gap is 7, but not chunk (19,3), since the gap is 9.
     */
    private static void resendChunk(ServerLevel level, LevelChunk chunk, ChunkPos pos) {
        ClientboundLevelChunkWithLightPacket packet = new ClientboundLevelChunkWithLightPacket(
                chunk, level.m_7726_().m_7827_(), null, null);
        for (ServerPlayer player : level.m_6907_()) {
            ChunkPos p = player.m_146902_();
            if (Math.max(Math.abs(p.f_45578_ - pos.f_45578_), Math.abs(p.f_45579_ - pos.f_45579_)) <= 8) {
                player.f_8906_.m_9829_(packet);
            }
        }
    }

    /**
     * Players and frost hunters are exempt from permafrost damage, and so is any mob standing near
     * a heat block.
     */
    private static boolean canBeFrozenByPermafrost(LivingEntity entity) {
        if (entity instanceof Player) {
            return false;
        }
        if (entity.getPersistentData().m_128471_(NBT_FROST_HUNTER)) {
            return false;
        }
        return !isNearHeat(entity);
    }

    /**
     * Scans a (2r+1) by (2r+1) area, three layers tall (one below to one above the entity's
     * block), and stops at the first configured heat block. For r = 4 that is up to 243 block
     * reads. An empty heat list returns false at once.
     */
    private static boolean isNearHeat(LivingEntity entity) {
        if (Config.winterPermafrostHeatBlocks.isEmpty()) {
            return false;
        }
        int radius = Config.winterPermafrostHeatRadius;
        BlockPos center = entity.m_20183_();
        Level level = entity.m_9236_();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -1; dy <= 1; dy++) {
                    BlockState state = level.m_8055_(center.m_7918_(dx, dy, dz));
                    if (Config.winterPermafrostHeatBlocks.contains(state.m_60734_())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Surface blocks that permafrost replaces with the Blocks.f_50127_ state when the column
     * passes the sturdiness test in freezeWorldTick.
     */
    private static boolean isSnowConvertible(BlockState state) {
        return state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50493_) || state.m_60713_(Blocks.f_50546_)
                || state.m_60713_(Blocks.f_50599_) || state.m_60713_(Blocks.f_50195_) || state.m_60713_(Blocks.f_49992_)
                || state.m_60713_(Blocks.f_49993_) || state.m_60713_(Blocks.f_49994_)
                || state.m_60713_(Blocks.f_220864_) || state.m_60713_(Blocks.f_50129_)
                || state.m_60713_(Blocks.f_50127_);
    }

    /**
     * Under permafrost, progress counts as 100 and both chances become 1.0. Otherwise the chances
     * scale linearly, so a snow chance of 0.4 at progress 25 becomes 0.1. Columns are sampled on a
     * stride grid: radius 16 and stride 4 give 9 by 9, or 81 columns per player.
     */
    private static void freezeWorldTick(ServerLevel level, WinterSavedData data, boolean permafrost) {
        if (!Config.winterFreezeEnabled) {
            return;
        }
        double progress = permafrost ? 100.0 : data.getProgress();
        if (progress <= 0.0) {
            return;
        }

        int radius = Config.winterFreezeRadius;
        int stride = Math.max(1, Config.winterFreezeStride);
        double snowChance = permafrost ? 1.0 : Config.winterFreezeSnowChance * (progress / 100.0);
        double iceChance = permafrost ? 1.0 : Config.winterFreezeIceChance * (progress / 100.0);
        if (snowChance <= 0.0 && iceChance <= 0.0) {
            return;
        }

        for (ServerPlayer player : level.m_6907_()) {
            BlockPos center = player.m_20183_();
            for (int dx = -radius; dx <= radius; dx += stride) {
                for (int dz = -radius; dz <= radius; dz += stride) {
                    // Takes the top surface block of the column, one below the WORLD_SURFACE
                    // height. The column is skipped unless the block above it passes m_60795_.
                    BlockPos top = level.m_5452_(Heightmap.Types.WORLD_SURFACE,
                            center.m_7918_(dx, 0, dz)).m_7495_();
                    BlockPos above = top.m_7494_();
                    if (!level.m_8055_(above).m_60795_()) {
                        continue;
                    }

                    BlockState surface = level.m_8055_(top);
                    // The branches are tried in order, and each roll is only drawn when its
                    // branch's first test holds. A water column whose roll fails still goes on to
                    // the later branches.
                    if (surface.m_60819_().m_192917_(Fluids.f_76193_) && level.f_46441_.m_188500_() < iceChance) {
                        level.m_7731_(top, Blocks.f_50126_.m_49966_(), 3);
                    } else if (surface.m_60819_().m_192917_(Fluids.f_76195_) && permafrost && Config.winterFreezeLavaToObsidian
                            && level.f_46441_.m_188500_() < iceChance) {
                        level.m_7731_(top, Blocks.f_50080_.m_49966_(), 3);
                    } else if (surface.m_60713_(Blocks.f_50125_) && level.f_46441_.m_188500_() < snowChance) {
                        // Adds one layer up to 8. Under permafrost the chance is 1.0, so an
                        // existing layer grows on every sampled call.
                        int layers = surface.m_61143_(SnowLayerBlock.f_56581_);
                        if (layers < 8) {
                            level.m_7731_(top, surface.m_61124_(SnowLayerBlock.f_56581_, layers + 1), 3);
                        }
                    } else if (surface.m_60838_(level, top)) {
                        // Under permafrost, convertible blocks are replaced outright, and other
                        // sturdy tops are left to the snow-chance roll. That roll is 1.0 here, so
                        // they always get a layer.
                        if (permafrost && isSnowConvertible(surface)) {
                            level.m_7731_(top, Blocks.f_50127_.m_49966_(), 3);
                        } else if (level.f_46441_.m_188500_() < snowChance) {
                            level.m_7731_(above, Blocks.f_50125_.m_49966_(), 3);
                        }
                    }
                }
            }
        }
    }

    /**
     * Skipped while progress is below the start value. Under permafrost the interval halves, with
     * a floor of 200: 1200 becomes 600, and 300 becomes 200. Because server work runs on multiples
     * of 20, the interval is effectively rounded as described for onServerTick.
     */
    private static void frostHunterTick(ServerLevel level, WinterSavedData data) {
        if (!Config.winterFrostHunterEnabled) {
            return;
        }
        if (data.getProgress() < Config.winterFrostHunterStartProgress) {
            return;
        }

        long tick = level.m_7654_().m_129921_();
        int interval = Config.winterFrostHunterIntervalTicks;
        if (data.isPermafrost()) {
            interval = Math.max(200, interval / 2);
        }
        if (tick % interval != 0) {
            return;
        }

        List<ServerPlayer> symbiotes = level.m_6907_().stream()
                .filter(p -> ModCapabilities.getSymbiote(p).isSymbiote()).toList();
        // Symbiotes are preferred. Only when none are present does any player for whom neither
        // m_7500_ nor m_5833_ holds become a target.
        List<ServerPlayer> targets = symbiotes.isEmpty()
                ? level.m_6907_().stream().filter(p -> !p.m_7500_() && !p.m_5833_()).toList()
                : symbiotes;
        if (targets.isEmpty()) {
            if (!NO_SYMBIOTE_WARNED) {
                NO_SYMBIOTE_WARNED = true;
                LOGGER.warn("[Winter] No eligible player to target for Frost Hunters (need a Symbiote or a survival player).");
            }
            return;
        }

        for (ServerPlayer target : targets) {
            int allowed = Config.winterFrostHunterMaxNearby;
            if (Config.winterFrostHunterScaleWithProgress) {
                // The allowed count grows with progress and is truncated. For example, a max of 3
                // plus 4 extra at progress 60 gives 3 + 2 = 5.
                allowed += (int) (Config.winterFrostHunterExtraNearby * data.getProgress() / 100.0);
            }

            // At least one spawn attempt per check, even when the configured value is zero or
            // negative.
            int spawns = Math.max(1, Config.winterFrostHunterSpawnsPerCheck);
            for (int i = 0; i < spawns && countNearbyFrostHunters(level, target) < allowed; i++) {
                Mob hunter = spawnFrostHunter(level, target);
                if (hunter == null) {
                    break;
                }
                target.m_5661_(
                        Component.m_237115_("message.fismycelium.frost_hunter_approaching"), true);
                LOGGER.info("[Winter] Frost Hunter ({}) spawned near {} at {}",
                        ForgeRegistries.ENTITY_TYPES.getKey(hunter.m_6095_()),
                        target.m_7755_().getString(), hunter.m_20183_());
            }
        }
    }

    /**
     * Counts living tagged mobs inside the player's bounding box grown by 48 blocks on each side,
     * which is a cube rather than a sphere.
     */
    private static int countNearbyFrostHunters(ServerLevel level, ServerPlayer target) {
        int count = 0;
        for (Entity entity : level.m_45933_(target, target.m_20191_().m_82400_(48.0))) {
            if (entity instanceof Mob mob && isFrostHunter(mob) && mob.m_6084_()) {
                count++;
            }
        }
        return count;
    }

    public static Mob spawnFrostHunter(ServerLevel level, ServerPlayer target) {
        return spawnFrostHunter(level, target, 0.0, 0.0);
    }

    /**
     * Rebuilds the type pool from config on every call, skipping ids that do not parse or are not
     * registered, then picks one uniformly. It returns null when the pool is empty, when the
     * entity is not a Mob, or when no ground position is found. The hunter tag and birth time are
     * written before the mob is added, so the first tick handlers already see it as a hunter.
     */
    public static Mob spawnFrostHunter(ServerLevel level, ServerPlayer target,
                                       double extraHealth, double extraDamage) {
        List<EntityType<?>> pool = new ArrayList<>();
        for (String id : Config.winterFrostHunterMobTypes) {
            ResourceLocation key = ResourceLocation.m_135820_(id);
            EntityType<?> type = key == null || !ForgeRegistries.ENTITY_TYPES.containsKey(key)
                    ? null : ForgeRegistries.ENTITY_TYPES.getValue(key);
            if (type != null) {
                pool.add(type);
            }
        }
        if (pool.isEmpty()) {
            return null;
        }

        EntityType<?> type = pool.get(level.f_46441_.m_188503_(pool.size()));
        Entity entity = type.m_20615_(level);
        if (!(entity instanceof Mob mob)) {
            entity.m_146870_();
            return null;
        }

        BlockPos spawnPos = findGroundPos(level, target);
        if (spawnPos == null) {
            return null;
        }

        mob.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5,
                target.m_146908_() + 180.0F, 0.0F);
        mob.getPersistentData().m_128379_(NBT_FROST_HUNTER, true);
        mob.getPersistentData().m_128356_(NBT_FROST_HUNTER_BORN, level.m_46467_());
        mob.m_21530_();

        if (mob instanceof PathfinderMob pathfinderMob) {
            installFrostHunterAI(pathfinderMob);
        }
        // Uses current winter progress plus any raid extras. Only PathfinderMob hunters get the
        // replacement AI.
        applyFrostHunterBoost(mob, WinterSavedData.get(level).getProgress(), extraHealth, extraDamage);

        if (Config.winterFrostHunterRangedEnabled && mob instanceof AbstractSkeleton &&
                level.f_46441_.m_188500_() < Config.winterFrostHunterRangedChance) {
            // Chosen skeletons are given an Items.f_42411_ stack, and the following call passes
            // 0.0F for that slot.
            mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
            mob.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
        }

        level.m_7967_(mob);
        // Every player in the level is told the new id is a hunter. Late joiners are covered by
        // onPlayerLoggedIn and the periodic resync.
        broadcastFrostHunterSync(level, mob.m_19879_(), true);
        return mob;
    }

    /**
     * Clears every goal in the f_21346_ selector, then installs three. Priority 1 targets living
     * spore mobs. Priority 2 targets eligible Symbiote players. Priority 3 retaliates against
     * whoever hurt the mob. Lower numbers are preferred by the goal selector.
     */
    private static void installFrostHunterAI(PathfinderMob mob) {
        mob.f_21346_.m_262460_(goal -> true);

        mob.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(mob, LivingEntity.class,
                false, target -> target.m_6084_() && SymbioteEvents.isSporeMob(target)));

        mob.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(mob, Player.class,
                false, target -> {
                    if (target instanceof Player player) {
                        if (player.m_7500_() || player.m_5833_()) {
                            return false;
                        }
                        if (!ModCapabilities.getSymbiote(player).isSymbiote()) {
                            return false; // only hunt the spored
                        }
                        // The mob's current target is read when the predicate runs, so a hunter
                        // locked on a living spore mob ignores players until that fight ends.
                        LivingEntity current = mob.m_5448_();
                        if (current != null && current != target && current.m_6084_()
                                && SymbioteEvents.isSporeMob(current)) {
                            return false; // do not steal from a spore-mob fight
                        }
                        return true;
                    }
                    return false;
                }));
        mob.f_21346_.m_25352_(3, new HurtByTargetGoal(mob));
    }

    private static void broadcastFrostHunterSync(ServerLevel level, int entityId, boolean frostHunter) {
        for (ServerPlayer player : level.m_6907_()) {
            ModMessages.sendToPlayer(new FrostHunterSyncS2CPacket(entityId, frostHunter), player);
        }
    }

    /**
     * Resends hunter ids for the joining player's level, so clients that connect after a spawn
     * still know which entities are hunters.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            resyncFrostHunters(player.m_284548_());
        }
    }

    /**
     * ramp is progress/100 when scaling is on, otherwise 0. Example health: base 1.5, extra 1.0,
     * progress 50 and raid extra 0.4 give 2.4, a ×2.4 multiplier. Speed takes no raid extra.
     */
    private static void applyFrostHunterBoost(Mob mob, double progress, double extraHealth, double extraDamage) {
        double ramp = Config.winterFrostHunterScaleWithProgress ? progress / 100.0 : 0.0;

        addMultiplier(mob, Attributes.f_22276_, FROST_HEALTH_MOD,
                Config.winterFrostHunterHealthMult + Config.winterFrostHunterHealthExtra * ramp + extraHealth);
        // Refills health after the health modifier, so the mob starts at its boosted maximum.
        mob.m_21153_(mob.m_21233_());
        addMultiplier(mob, Attributes.f_22281_, FROST_DAMAGE_MOD,
                Config.winterFrostHunterDamageMult + Config.winterFrostHunterDamageExtra * ramp + extraDamage);
        addMultiplier(mob, Attributes.f_22279_, FROST_SPEED_MOD,
                Config.winterFrostHunterSpeedMult + Config.winterFrostHunterSpeedExtra * ramp);

        // Frost plating ramps with absolute winter progress, not the bounded multiplier.
        addMultiplier(mob, Attributes.f_22284_, FROST_ARMOR_MOD,
                Config.winterFrostHunterArmor + Config.winterFrostHunterArmorPerProgress * progress);
    }

    /**
     * Removes any earlier modifier with this id first. Multipliers of 1.0 or less add nothing, so
     * 0.8 leaves the attribute at its base value instead of lowering it. MULTIPLY_TOTAL with
     * amount m - 1 scales the value by m. An attribute the mob lacks is skipped.
     */
    private static void addMultiplier(Mob mob, Attribute attribute,
                                      UUID uuid, double multiplier) {
        AttributeInstance instance = mob.m_21051_(attribute);
        if (instance == null) {
            return;
        }
        instance.m_22120_(uuid);
        if (multiplier > 1.0) {
            instance.m_22125_(new AttributeModifier(uuid, "frost_hunter",
                    multiplier - 1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    private static boolean isFrostHunter(LivingEntity entity) {
        return entity.getPersistentData().m_128471_(NBT_FROST_HUNTER);
    }

    /**
     * Runs every tick for tagged mobs on a server level. In order it handles particles, nova,
     * dash, frost armor, block breaking, pillaring and lifetime. The lifetime check comes last, so
     * the other abilities still run on the tick a hunter expires.
     */
    @SubscribeEvent
    public static void onFrostHunterTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }
        if (!(entity instanceof Mob mob) || !isFrostHunter(mob)) {
            return;
        }
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (entity.f_19797_ % 5 == 0) {
            serverLevel.m_8767_(ParticleTypes.f_175821_, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.8,
                    entity.m_20189_(), 3, 0.3, 0.5, 0.3, 0.0);
        }

        // The nova cooldown counts down even without a target. A new hunter starts at zero, so it
        // novas as soon as it has a living target, and triggerFrostNova sets the next cooldown.
        if (Config.winterFrostHunterNovaEnabled) {
            int cd = mob.getPersistentData().m_128451_(NBT_FROST_NOVA_CD);
            if (cd > 0) {
                mob.getPersistentData().m_128405_(NBT_FROST_NOVA_CD, cd - 1);
            } else if (mob.m_5448_() != null && mob.m_5448_().m_6084_()) {
                triggerFrostNova(serverLevel, mob);
            }
        }

        // The dash cooldown only counts down while the hunter has a living target.
        if (Config.winterFrostHunterDashEnabled && mob.m_5448_() != null && mob.m_5448_().m_6084_()) {
            int dashCd = mob.getPersistentData().m_128451_(NBT_FROST_DASH_CD);
            if (dashCd > 0) {
                mob.getPersistentData().m_128405_(NBT_FROST_DASH_CD, dashCd - 1);
            } else {
                LivingEntity dashTarget = mob.m_5448_();
                double dashDistSqr = mob.m_20280_(dashTarget);
                // Squared distance between 64 and 4096 means between 8 and 64 blocks. Closer or
                // farther targets leave the cooldown at zero for a later tick.
                if (dashDistSqr > 64.0 && dashDistSqr < 4096.0) {
                    Vec3 dashDir = dashTarget.m_20182_().m_82546_(mob.m_20182_()).m_82541_();
                    // The velocity becomes the unit direction times the configured speed,
                    // replacing any current motion.
                    mob.m_20256_(dashDir.m_82490_(Config.winterFrostHunterDashSpeed));
                    mob.f_19812_ = true;
                    mob.getPersistentData().m_128405_(NBT_FROST_DASH_CD, Config.winterFrostHunterDashCooldownTicks);
                    serverLevel.m_8767_(ParticleTypes.f_175821_, mob.m_20185_(), mob.m_20186_() + 1.0, mob.m_20189_(),
                            20, 0.5, 0.5, 0.5, 0.1);
                }
            }
        }

        // Below the configured fraction of max health, the cooldown counts down. Once it is zero,
        // and the mob lacks the f_19606_ effect, it gets that effect and f_19617_ for 200 ticks at
        // amplifier 1.
        if (Config.winterFrostHunterFrostArmorEnabled && mob.m_21223_() < mob.m_21233_() * (float)Config.winterFrostHunterFrostArmorThreshold) {
            int armorCd = mob.getPersistentData().m_128451_(NBT_FROST_ARMOR_CD);
            if (armorCd > 0) {
                mob.getPersistentData().m_128405_(NBT_FROST_ARMOR_CD, armorCd - 1);
            } else if (mob.m_21124_(MobEffects.f_19606_) == null) {
                mob.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 1));
                mob.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 200, 1));
                mob.getPersistentData().m_128405_(NBT_FROST_ARMOR_CD, Config.winterFrostHunterFrostArmorCooldown);
                serverLevel.m_8767_(ParticleTypes.f_175821_, mob.m_20185_(), mob.m_20186_() + 1.0, mob.m_20189_(),
                        15, 0.4, 0.4, 0.4, 0.1);
            }
        }

        // Blocks are tested every 10 ticks and pillars every 15, and only while chasing a living
        // target.
        if (Config.winterFrostHunterBreakEnabled && mob.m_5448_() != null && mob.m_5448_().m_6084_()) {
            if (entity.f_19797_ % 10 == 0) {
                tryBreakBlocks(serverLevel, mob);
            }
            if (entity.f_19797_ % 15 == 0) {
                tryPillar(serverLevel, mob);
            }
        }

        long lifetime = Config.winterFrostHunterLifetimeTicks;
        if (lifetime > 0) {
            long born = mob.getPersistentData().m_128454_(NBT_FROST_HUNTER_BORN);
            // Example: born at 1000 with a lifetime of 6000, the hunter is removed once game time
            // passes 7000. A lifetime of 0 or less disables expiry.
            if (serverLevel.m_46467_() - born > lifetime) {
                mob.m_146870_();
            }
        }
    }

    /**
     * Nothing breaks before the low day. From the high day onward, the higher hardness cap
     * applies. Only the block at the mob's position and the one above it are tried.
     */
    private static void tryBreakBlocks(ServerLevel level, Mob mob) {
        long day = level.m_46468_() / 24000L;
        if (day < Config.winterFrostHunterBreakDayLow) {
            return;
        }
        float maxHardness = (day >= Config.winterFrostHunterBreakDayHigh)
                ? (float) Config.winterFrostHunterBreakHardnessHigh
                : (float) Config.winterFrostHunterBreakHardnessLow;

        BlockPos pos = mob.m_20183_();
        breakIfAllowed(level, mob, pos, maxHardness);
        breakIfAllowed(level, mob, pos.m_7494_(), maxHardness);
    }

    private static void breakIfAllowed(ServerLevel level, Mob mob, BlockPos pos, float maxHardness) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || !state.m_60819_().m_76178_()) {
            return;
        }
        float hardness = state.m_60800_(level, pos);
        // Negative hardness marks unbreakable blocks, and these are never broken, whatever the
        // cap.
        if (hardness < 0.0F || hardness > maxHardness) {
            return;
        }
        level.m_46953_(pos, true, mob);
    }

    /**
     * When the target is more than 2 blocks higher, the space two blocks above the mob's position
     * is empty, and the neighbour toward the target is empty with a solid block below, a
     * Blocks.f_50127_ block is placed in that neighbour.
     */
    private static void tryPillar(ServerLevel level, Mob mob) {
        long day = level.m_46468_() / 24000L;
        if (day < Config.winterFrostHunterPillarDay) {
            return;
        }

        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_()) {
            return;
        }

        if (target.m_20186_() - mob.m_20186_() <= 2.0) {
            return;
        }
        BlockPos head = mob.m_20183_().m_6630_(2);
        if (!level.m_8055_(head).m_60795_()) {
            return;
        }

        Vec3 dir = target.m_20182_().m_82546_(mob.m_20182_());
        double horizontal = dir.m_165924_();
        // A target almost straight above has no usable horizontal direction, and the check avoids
        // dividing by a near-zero length.
        if (horizontal < 0.0001) {
            return;
        }

        dir = dir.m_82490_(1.0 / horizontal);
        // Rounding the unit vector picks a neighbour block. Offset (3,1) normalises to about
        // (0.95,0.32), which rounds to (1,0). An exact 45-degree offset gives about 0.71 on each
        // axis, which rounds to a diagonal neighbour.
        BlockPos front = mob.m_20183_().m_7918_((int) Math.round(dir.f_82479_), 0, (int) Math.round(dir.f_82481_));
        if (!level.m_8055_(front).m_60795_()) {
            return;
        }
        BlockState below = level.m_8055_(front.m_7495_());
        if (below.m_60795_() || !below.m_280296_()) {
            return;
        }

        level.m_7731_(front, Blocks.f_50127_.m_49966_(), 3);
    }


    /**
     * Radius and damage grow with raw progress: radius 4 plus 0.03 per progress at progress 50 is
     * 5.5. With scaling on, the cooldown falls linearly to half at progress 100, never below 40.
     * The particle ring uses max(8, radius*6) points, 33 for 5.5. Hits use a cube grown by the
     * radius, not the circle shown.
     */
    private static void triggerFrostNova(ServerLevel level, Mob mob) {
        double progress = WinterSavedData.get(level).getProgress();
        double ramp = progress / 100.0;
        double radius = Config.winterFrostHunterNovaRadius + Config.winterFrostHunterNovaRadiusScale * progress;
        double damage = Config.winterFrostHunterNovaDamage + Config.winterFrostHunterNovaDamageScale * progress;
        double cooldownMult = Config.winterFrostHunterSkillCooldownScaleWithProgress ? (1.0 - 0.5 * ramp) : 1.0;
        mob.getPersistentData().m_128405_(NBT_FROST_NOVA_CD,
                Math.max(40, (int)(Config.winterFrostHunterNovaCooldownTicks * cooldownMult)));

        int ringCount = Math.max(8, (int)(radius * 6));
        for (int i = 0; i < ringCount; i++) {
            double angle = i * Math.PI * 2.0 / ringCount;
            level.m_8767_(ParticleTypes.f_175821_,
                    mob.m_20185_() + Math.cos(angle) * radius, mob.m_20186_() + 1.0, mob.m_20189_() + Math.sin(angle) * radius,
                    1, 0.05, 0.1, 0.05, 0.02);
        }
        for (LivingEntity target : level.m_6443_(LivingEntity.class,
                mob.m_20191_().m_82400_(radius),
                e -> e.m_6084_() && e != mob && isNovaTarget(e))) {

            target.m_6469_(level.m_269111_().m_269109_(), (float) damage);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2));
            // Adds the configured freeze ticks to the target's current value instead of replacing
            // it, so repeated novas build up.
            target.m_146917_(target.m_146888_() + Config.winterFrostHunterNovaFreezeTicks);
            level.m_8767_(ParticleTypes.f_175821_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                    10, 0.3, 0.3, 0.3, 0.05);
        }
    }

    // Nova hits survival players and spore-mobs, never other frost hunters.
    private static boolean isNovaTarget(LivingEntity entity) {
        if (entity.getPersistentData().m_128471_(NBT_FROST_HUNTER)) {
            return false;
        }
        if (entity instanceof Player player) {
            return !player.m_7500_() && !player.m_5833_();
        }
        // Non-player entities count only when SymbioteEvents classifies them as spore mobs.
        return SymbioteEvents.isSporeMob(entity);
    }

    /**
     * Unlike the living nova, radius and damage are fixed config values that do not scale with
     * progress. It applies f_19597_ at amplifier 1 and a fixed 100 freeze ticks. A ring of 24
     * particles marks the edge.
     */
    @SubscribeEvent
    public static void onFrostHunterDeathNova(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }
        if (!Config.winterFrostHunterDeathNovaEnabled) {
            return;
        }
        if (!isFrostHunter(entity)) {
            return;
        }
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        double radius = Config.winterFrostHunterDeathNovaRadius;
        level.m_8767_(ParticleTypes.f_175821_, entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(),
                80, radius * 0.4, 0.5, radius * 0.4, 0.15);
        for (int i = 0; i < 24; i++) {
            double angle = i * Math.PI * 2.0 / 24.0;
            level.m_8767_(ParticleTypes.f_175821_,
                    entity.m_20185_() + Math.cos(angle) * radius, entity.m_20186_() + 1.0,
                    entity.m_20189_() + Math.sin(angle) * radius,
                    1, 0.05, 0.1, 0.05, 0.02);
        }
        for (LivingEntity target : level.m_6443_(LivingEntity.class,
                entity.m_20191_().m_82400_(radius),
                e -> e.m_6084_() && e != entity && isNovaTarget(e))) {
            target.m_6469_(level.m_269111_().m_269109_(), (float) Config.winterFrostHunterDeathNovaDamage);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
            target.m_146917_(target.m_146888_() + 100);
        }
    }

    @SubscribeEvent
    public static void onFrostHunterDeathDrop(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }
        if (!isFrostHunter(entity)) {
            return;
        }
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        double chance = Config.winterFrostHunterHeartDropChance;
        if (chance <= 0.0) {
            return;
        }
        // Example: a chance of 0.1 drops the heart when the roll in [0,1) is below 0.1. A chance
        // of 1.0 or more always drops.
        if (level.f_46441_.m_188500_() >= chance) {
            return;
        }

        ItemStack drop = new ItemStack(ModItems.COLD_HEART.get());
        ItemEntity itemEntity = new ItemEntity(level,
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), drop);
        // Gives a small random push: horizontal speed within ±0.15, upward speed between 0.1 and
        // 0.3.
        itemEntity.m_20334_(
                (level.f_46441_.m_188500_() - 0.5) * 0.3,
                level.f_46441_.m_188500_() * 0.2 + 0.1,
                (level.f_46441_.m_188500_() - 0.5) * 0.3);
        level.m_7967_(itemEntity);
    }

    /**
     * Applies to any victim whose causing entity is a tagged hunter. Symbiote players take extra
     * damage only when the multiplier is above 1.0. Every victim gets f_19597_ for 60 ticks and
     * the configured freeze ticks.
     */
    @SubscribeEvent
    public static void onFrostHunterHit(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        LivingEntity victim = event.getEntity();
        Entity attacker = event.getSource().m_7639_();

        if (attacker instanceof LivingEntity attackerLiving && isFrostHunter(attackerLiving)) {
            if (victim instanceof Player player && ModCapabilities.getSymbiote(player).isSymbiote()
                    && Config.winterFrostHunterSymbioteDamageMult > 1.0) {
                event.setAmount(event.getAmount() * (float) Config.winterFrostHunterSymbioteDamageMult);
            }

            victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
            victim.m_146917_(victim.m_146888_() + Config.winterFrostHunterFreezeTicks);

            // Arrow hits add the freeze ticks a second time, so a freeze value of 40 adds 80 in
            // total.
            if (event.getSource().m_7640_() instanceof AbstractArrow &&
                    victim.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_175821_,
                        victim.m_20185_(), victim.m_20186_() + 0.8, victim.m_20189_(),
                        12, 0.25, 0.3, 0.25, 0.05);
                victim.m_146917_(victim.m_146888_() + Config.winterFrostHunterFreezeTicks);
            }
        }
    }

    /**
     * Tries up to 8 random points 24 to 40 blocks from the player in a random direction. Each
     * point is lifted to the MOTION_BLOCKING height and accepted if its y is above the value from
     * m_141937_. It returns null after 8 misses. The int casts truncate offsets toward zero.
     */
    private static BlockPos findGroundPos(ServerLevel level, ServerPlayer player) {
        for (int i = 0; i < 8; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
            double dist = 24.0 + level.f_46441_.m_188500_() * 16.0;
            BlockPos candidate = player.m_20183_().m_7918_((int) (Math.cos(angle) * dist), 0,
                    (int) (Math.sin(angle) * dist));
            BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, candidate);
            if (surface.m_123342_() > level.m_141937_()) {
                return surface;
            }
        }
        return null;
    }

    private static void broadcast(ServerLevel level, Component message) {
        // Prepends a fixed formatted prefix to the message and sends it through the server object
        // from m_6846_.
        level.m_7654_().m_6846_().m_240416_(
                Component.m_237113_("§b[凛冬将至] §f").m_7220_(message), false);
    }
}
