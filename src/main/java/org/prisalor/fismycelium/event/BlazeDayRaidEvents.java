package org.prisalor.fismycelium.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.registry.ModEntityTypes;

/**
 * The blaze day raid: on a fixed calendar cadence, an army of blaze mobs marches on a player in
 * waves.
 *
 * <h2>Trigger (checked on the server tick)</h2>
 * Every 5th in-game day (days 5, 10, 15 …) a raid starts, never twice in the same day and only
 * while no other raid is running, during the first 12000 ticks of the day time. It anchors on an
 * online player that is neither a spectator nor sleeping, preferring one in the Overworld.
 *
 * <h2>Structure</h2>
 * The raid is split into {@value #WAVES} waves of {@value #WAVE_MOB_COUNT} mobs each; the next
 * wave opens {@value #WAVE_GAP_TICKS} ticks after every counted mob of the current wave is gone.
 *
 * <p>Active raids drive a RED boss bar whose title shows the current wave, the counted mobs
 * spawned so far, their deaths and the remaining count (survivors + the current wave's unspawned
 * quota + every future wave's quota). The title is rewritten only when the counters change and
 * at most every {@value #BAR_SYNC_PERIOD_TICKS} ticks.
 *
 * <p>Each wave also deploys a few helper phantoms outside the counted quota; half of the phantoms
 * carry a blaze zombie or skeleton rider. Every raid mob carries a permanent glowing effect.
 *
 * <h2>Spawning &amp; roaming</h2>
 * Mobs materialise on a ring 20–48 blocks from the anchor, phantoms 16–32 blocks above it. Every
 * 20 ticks ground mobs without a target path towards the anchor until they are within 4 blocks.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class BlazeDayRaidEvents {

    // ===== Tuning =====

    // Force tuning: 3 waves of 50 mobs each.
    private static final int PERIOD_DAYS = 5;
    private static final int WAVES = 3;
    private static final int WAVE_MOB_COUNT = 50;
    private static final int TOTAL_MOBS_PER_RAID = WAVE_MOB_COUNT * WAVES;                 // 150
    private static final int WAVE_GAP_TICKS = 300;     // 15 s of stand-off after a clear

    // Deployment pacing: at most this many counted mobs per tick.
    private static final int SPAWN_PER_TICK = 3;

    // Spawn attempts per tick; failed attempts count against it too.
    private static final int SPAWN_ATTEMPTS_PER_TICK = 5;

    // Ring spawning.
    private static final double RING_MIN = 20.0;
    private static final double RING_RANGE = 28.0;     // 20–48 blocks from the anchor

    // Air units (phantoms / phantom riders) materialise HIGH above the ring point.
    private static final int PHANTOM_ALT_MIN = 16;
    private static final int PHANTOM_ALT_RANGE = 17;   // +16..+32 blocks
    private static final int PHANTOM_RIDER_CHANCE = 50;

    // Four to six helper phantoms per wave, outside the counted wave.
    private static final int PHANTOM_AUX_MIN = 4;
    private static final int PHANTOM_AUX_RANGE = 3;

    private static final int PHANTOM_AUX_PER_TICK = 2;

    // Helper phantom attempts per wave are capped at the quota times this factor.
    private static final int PHANTOM_AUX_RETRY_FACTOR = 3;

    // Raids only start during the first 12000 ticks of the day time.
    private static final long MORNING_WINDOW_TICKS = 12000L;

    // March cadence + stand-off distance (4 blocks from the anchor).
    private static final int MARCH_PERIOD = 20;
    private static final double MARCH_STOP_SQR = 4.0 * 4.0;

    // Puppets per raid: 2-3, all in one randomly chosen wave.
    private static final int PUPPET_MIN = 2;
    private static final int PUPPET_RANGE = 2;
    private static final int BAR_SYNC_PERIOD_TICKS = 10;

    // Persistent data flag that marks a mob as spawned by the raid.
    public static final String NBT_RAID_MOB = "FismyceliumBlazeRaidMob";

    private static final class RaidState {
        final ServerLevel level;
        /**
         * For scheduled raids this is the trigger day divided by PERIOD_DAYS, so day 5 gives 1.
         * Forced raids clamp it to at least 1.
         */
        final int raidIndex;           // trigger day / 5, at least 1
        final int[] waveCounts;        // mobs required per wave
        int wave = 1;
        /**
         * Only mobs that the spawn loop tracks or that failed to spawn advance this counter. It is
         * reset to 0 at each wave gap.
         */
        int spawnedThisWave;           // quota slots used this wave (failed spawns included)
        long nextWaveTick = Long.MIN_VALUE; // tick the current wave starts deploying (first wave at once)
        UUID anchorId;                 // the player the army currently marches on
        final List<Mob> waveMobs = new ArrayList<>();

        // Puppets are handed out before the type roll, in one chosen wave.
        final int puppetWave;
        int puppetBudget;
        // Per-wave quota of helper phantoms, outside the counted wave.
        int auxTarget;
        int auxSpawned;                // settled helper Phantoms (excluded from the boss bar)
        int auxTries;                  // attempts so far, bounded by auxTarget * PHANTOM_AUX_RETRY_FACTOR

        int totalSpawned;              // counted arrivals since the herald (bossbar 生成)
        int totalKilled;               // counted mobs pruned since the herald (bossbar 击杀)
        long lastBarSyncTick = Long.MIN_VALUE;
        String lastBarSignature = "";

        ServerBossEvent bar;

        RaidState(ServerLevel level, int raidIndex, int[] waveCounts, UUID anchorId, RandomSource rng) {
            this.level = level;
            this.raidIndex = raidIndex;
            this.waveCounts = waveCounts;
            this.anchorId = anchorId;
            // Picks a wave in 1..WAVES. All puppets of the raid go to that single wave and come
            // out of its counted quota.
            this.puppetWave = 1 + rng.m_188503_(WAVES);
            this.puppetBudget = PUPPET_MIN + rng.m_188503_(PUPPET_RANGE);
            openAuxQuota(rng);
        }

        /** Re-rolls the wave's helper phantom quota. Called at herald and again at every wave gap. */
        void openAuxQuota(RandomSource rng) {
            auxTarget = PHANTOM_AUX_MIN + rng.m_188503_(PHANTOM_AUX_RANGE);
            auxSpawned = 0;
            auxTries = 0;
        }

        int waveTarget() {
            return waveCounts[wave - 1];
        }

        int survivors() {
            // Counted mobs of the current wave that are still tracked.
            return waveMobs.size();
        }

        /** Quota never deployed: current wave shortfall plus every future wave, in full. */
        int pendingQuota() {
            // Clamped to zero as a guard against the slot counter overshooting the target.
            int pending = Math.max(0, waveTarget() - spawnedThisWave);
            // The loop starts at index wave, which is the next wave because the array is
            // zero-based.
            for (int w = wave; w < waveCounts.length; w++) {
                pending += waveCounts[w];
            }
            return pending;
        }

        /** 剩余怪物 = surviving counted mobs + every quota mob not yet deployed. */
        int remainingCounted() {
            return waveMobs.size() + pendingQuota();
        }
    }

    private static RaidState active;
    private static int lastTriggerDay = Integer.MIN_VALUE;

    private BlazeDayRaidEvents() {}

    public static boolean isActive() {
        return active != null;
    }

    /** Whether {@code mob} carries the raid tag. */
    public static boolean isRaidMob(Mob mob) {
        return mob != null && mob.getPersistentData().m_128471_(NBT_RAID_MOB);
    }

    /** Mobs exempt from the bossbar's tallies: phantoms and vexes. */
    public static boolean isUncountedRaidMob(Entity entity) {
        return entity instanceof Phantom
                || entity instanceof Vex;
    }

    /** Gives a raid mob a glowing effect with infinite duration. */
    public static void applyRaidHighlight(Mob mob) {
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, -1, 0, false, false, false));
    }

    /** Starts a raid right away, skipping the cadence and time gates. */
    public static boolean forceRaid(ServerPlayer anchor) {
        if (active != null) return false;
        // A raid can only be forced on behalf of a player who is still present. Its level is taken
        // as the raid level even if it is not the Overworld.
        if (anchor.m_213877_() || !(anchor.m_9236_() instanceof ServerLevel level)) return false;
        // This gate uses day time, while the scheduled trigger uses game time. A forced raid's
        // index can therefore differ from the cadence's, and it is clamped to at least 1 for days
        // before the fifth.
        int triggeredDay = (int) (level.m_46468_() / 24000L) + 1;
        startRaid(anchor.f_8924_, level, anchor, Math.max(1, triggeredDay / PERIOD_DAYS));
        return true;
    }

    // ===== Tick loop =====

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        if (server == null) return;
        ServerLevel overworld = server.m_129783_();
        if (overworld == null) return;

        // Trigger checks are time math only — cheap, so run them once a second.
        if (overworld.m_46467_() % 20 == 0) {
            maybeTriggerNewRaid(server, overworld);
        }

        if (active != null) {
            tickRaid(server);
        }
    }

    /** Make sure a freshly-logged-in player is on the live boss bar. */
    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Players who join mid-raid are added to the bar. Those present at the herald were added
        // in startRaid.
        if (active != null && active.bar != null
                && event.getEntity() instanceof ServerPlayer sp) {
            active.bar.m_6543_(sp);
        }
    }

    /** A raid never outlives its server; a later world in the same process starts with none running. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        active = null;
    }

    // ===== Trigger =====

    private static void maybeTriggerNewRaid(MinecraftServer server, ServerLevel overworld) {
        // The day number is taken from game time, which never goes backwards, while the morning
        // window below uses day time, which commands or sleeping can change. Example: game time
        // 96000 gives day 5, which triggers.
        int triggeredDay = (int) (overworld.m_46467_() / 24000L) + 1;
        if (triggeredDay < PERIOD_DAYS || triggeredDay % PERIOD_DAYS != 0
                || triggeredDay == lastTriggerDay || active != null) {
            return;
        }
        // Past the morning window of the day time, no raid starts.
        if (overworld.m_46468_() % 24000L > MORNING_WINDOW_TICKS) {
            return;
        }
        ServerPlayer anchor = pickAwakeAnchor(server);
        if (anchor == null) return;
        // The day is recorded only once an awake anchor is found. If everyone is asleep or a
        // spectator, the check runs again on later seconds of the same morning.
        lastTriggerDay = triggeredDay;
        startRaid(server, overworld, anchor, triggeredDay / PERIOD_DAYS);
    }

    private static void startRaid(MinecraftServer server, ServerLevel overworld, ServerPlayer anchor, int raidIndex) {
        RaidState state = new RaidState(overworld, raidIndex, waveCounts(),
                anchor.m_20148_(), overworld.m_213780_());
        // The bar is built with the starting counts (wave 1, 0 spawned, 0 killed, 150 remaining),
        // while its sync state still allows the first updateBar call to rewrite it.
        state.bar = new ServerBossEvent(buildBarTitle(state, state.remainingCounted()),
                BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            state.bar.m_6543_(player);
        }
        state.bar.m_8321_(true);
        active = state;

        // Herald: title + subtitle for everyone, a horn at the anchor and a chat message.
        announce(server,
                Component.m_237110_("blaze_raid.day.title", raidIndex),
                Component.m_237110_("blaze_raid.day.wave_herald", 1, state.waveTarget()));
        overworld.m_5594_(null, anchor.m_20183_(), SoundEvents.f_12090_, SoundSource.HOSTILE, 1.6F, 0.9F);
        ModMessages.broadcast(new ModMessages.MessageS2C(
                        Component.m_237110_("blaze_raid.day.wave_herald", 1, state.waveTarget()), false), server);
    }

    static int[] waveCounts() {
        int[] waves = new int[WAVES];
        for (int i = 0; i < WAVES; i++) {
            waves[i] = WAVE_MOB_COUNT;
        }
        return waves;
    }

    // ===== Per-tick raid logic =====

    private static void tickRaid(MinecraftServer server) {
        RaidState state = active;
        if (state == null) return;
        ServerLevel level = state.level;

        // Re-anchor the army when its target is gone (logout / removal / spectator).
        ServerPlayer anchor = server.m_6846_().m_11259_(state.anchorId);
        // Sleeping does not disqualify a current anchor; it only matters when a raid is first
        // triggered.
        if (anchor == null || anchor.m_213877_() || anchor.m_5833_()) {
            anchor = pickAnchor(server);
            if (anchor == null) {
                // With no eligible player anywhere, the raid ends without a finale. Mobs already
                // spawned stay in the world but are no longer tracked.
                abortRaid(server, state);
                return;
            }
            state.anchorId = anchor.m_20148_();
        }

        // Prune the dead / removed / moved away; every pruned entry counts toward 击杀.
        Iterator<Mob> iterator = state.waveMobs.iterator();
        while (iterator.hasNext()) {
            Mob mob = iterator.next();
            // A mob that has left this level is treated the same as a dead one. It is dropped from
            // tracking and adds to the killed tally even though it may still be alive in another
            // dimension.
            if (mob == null || mob.m_213877_() || !mob.m_6084_() || mob.m_9236_() != level) {
                iterator.remove();
                if (mob != null) {
                    state.totalKilled++;
                }
            }
        }

        long gameTime = level.m_46467_();
        // Long.MIN_VALUE means no wave gap has been scheduled yet, so the first wave deploys on
        // the very first raid tick without any comparison against game time.
        boolean deploying = state.nextWaveTick == Long.MIN_VALUE || gameTime >= state.nextWaveTick;
        if (deploying) {
            // Deployment pacing: at most SPAWN_PER_TICK per tick. A failed spawn also uses up
            // a slot of that budget and of the wave quota, so failures stay bounded.
            if (state.spawnedThisWave < state.waveTarget()) {
                int placed = 0;
                for (int attempt = 0; attempt < SPAWN_ATTEMPTS_PER_TICK
                        && placed < SPAWN_PER_TICK
                        && state.spawnedThisWave < state.waveTarget(); attempt++) {
                    Mob spawned = spawnOne(level, anchor, state);
                    if (spawned == null) {
                        // A spawn that comes back null still counts as placed and still uses a
                        // quota slot, so a wave whose ring points keep landing in unloaded chunks
                        // drains its quota instead of retrying forever. It adds nothing to
                        // totalSpawned or waveMobs, so pendingQuota and the remaining count drop
                        // while the killed tally does not change.
                        placed++;
                        state.spawnedThisWave++; // failed spawns burn a quota slot to stay bounded
                        continue;
                    }
                    // Rolled types that are phantoms or vexes are never tracked and use no quota
                    // slot, so they can only use up attempts. SPAWN_ATTEMPTS_PER_TICK is what caps
                    // the loop when such types keep coming back.
                    if (!isUncountedRaidMob(spawned)) {
                        state.waveMobs.add(spawned);
                        state.spawnedThisWave++;
                        state.totalSpawned++;
                        placed++;
                    }
                }
            }
            spawnAuxPhantoms(level, anchor, state);
        }

        // March: each living raid mob marches on its own 20-tick slot.
        int marchSlot = (int) (gameTime % MARCH_PERIOD);
        for (Mob mob : state.waveMobs) {
            if (mob.m_19879_() % MARCH_PERIOD == marchSlot) {
                marchTowards(mob, anchor);
            }
        }

        // Wave clear -> wave gap, or the finale after the third wave.
        if (state.spawnedThisWave >= state.waveTarget() && state.waveMobs.isEmpty()) {
            if (state.wave >= WAVES) {
                endRaid(server, state);
                return;
            }
            broadcast(server, Component.m_237110_("blaze_raid.day.cleared", state.wave, WAVES - state.wave));
            state.wave++;
            state.spawnedThisWave = 0;
            state.nextWaveTick = gameTime + WAVE_GAP_TICKS;
            // Helper phantoms get a fresh quota at the start of the gap. Because they deploy only
            // while the deploying flag is set, they appear once the gap ends, together with the
            // new wave.
            state.openAuxQuota(level.m_213780_());
            // Re-stamp the title's wave segment immediately; the throttle must not hide the new N.
            state.lastBarSignature = "";
            state.lastBarSyncTick = gameTime - BAR_SYNC_PERIOD_TICKS;
            updateBar(state, gameTime);
            ModMessages.broadcast(new ModMessages.MessageS2C(
                            Component.m_237110_("blaze_raid.day.wave_herald", state.wave, state.waveTarget()), false), server);
            level.m_5594_(null, anchor.m_20183_(), SoundEvents.f_12090_, SoundSource.HOSTILE, 1.2F, 1.0F);
        }

        // Progress = waves still to come plus the current wave's survivor fraction.
        float inWave = state.waveTarget() <= 0 ? 0.0F : (state.survivors()) / (float) state.waveTarget();
        state.bar.m_142711_(Math.max(0.0F, Math.min(1.0F,
                (WAVES - state.wave + inWave) / (float) WAVES)));
        updateBar(state, gameTime);
    }

    /**
     * Rewrites the bar title only when its counters changed, and at most every
     * {@value #BAR_SYNC_PERIOD_TICKS} ticks.
     */
    private static void updateBar(RaidState state, long gameTime) {
        if (state.bar == null) {
            return;
        }
        int remaining = state.remainingCounted();
        String signature = state.wave + "/" + state.totalSpawned + "/" + state.totalKilled + "/" + remaining;
        if (signature.equals(state.lastBarSignature)) {
            return;
        }
        // The signature check comes first, so an unchanged title never refreshes the sync tick. A
        // change that arrives within 10 ticks of the last rewrite is held back and shows on a
        // later tick, once the counters differ from the stored signature.
        if (state.lastBarSyncTick != Long.MIN_VALUE
                && gameTime - state.lastBarSyncTick < BAR_SYNC_PERIOD_TICKS) {
            return;
        }
        state.lastBarSyncTick = gameTime;
        state.lastBarSignature = signature;
        state.bar.m_6456_(buildBarTitle(state, remaining));
    }

    /**
     * Assembles the bossbar title: current wave of {@value #WAVES}, spawned (gold), killed (red)
     * and remaining (green) counts, with a dark gray separator between the pieces.
     */
    private static Component buildBarTitle(RaidState state, int remaining) {
        return Component.m_237110_("blaze_raid.day.bar_wave", state.wave, WAVES)
                .m_7220_(barSeparator())
                .m_7220_(Component.m_237110_("blaze_raid.day.bar_spawned", state.totalSpawned)
                        .m_130940_(ChatFormatting.GOLD))
                .m_7220_(barSeparator())
                .m_7220_(Component.m_237110_("blaze_raid.day.bar_killed", state.totalKilled)
                        .m_130940_(ChatFormatting.RED))
                .m_7220_(barSeparator())
                .m_7220_(Component.m_237110_("blaze_raid.day.bar_remaining", remaining)
                        .m_130940_(ChatFormatting.GREEN));
    }

    /** The dark gray dot between bar fields. */
    private static Component barSeparator() {
        return Component.m_237113_(" · ").m_130940_(ChatFormatting.DARK_GRAY);
    }

    private static Mob spawnOne(ServerLevel level, ServerPlayer anchor, RaidState state) {
        return deploy(level, anchor, rollType(state, level.m_213780_()));
    }

    /** The wave's helper phantoms, deployed outside the counted quota. */
    private static void spawnAuxPhantoms(ServerLevel level, ServerPlayer anchor, RaidState state) {
        // The try cap of three times the quota ends helper spawning even when deployments keep
        // failing.
        if (state.auxSpawned >= state.auxTarget
                || state.auxTries >= state.auxTarget * PHANTOM_AUX_RETRY_FACTOR) {
            return;
        }
        // Both tries and successes are counted per iteration, so one tick can add up to two tries
        // no matter how many succeed.
        int budget = Math.min(PHANTOM_AUX_PER_TICK, state.auxTarget - state.auxSpawned);
        for (int i = 0; i < budget; i++) {
            state.auxTries++;
            if (deploy(level, anchor, ModEntityTypes.BLAZE_PHANTOM.get()) != null) {
                state.auxSpawned++;
            }
        }
    }

    private static Mob deploy(ServerLevel level, ServerPlayer anchor, EntityType<?> type) {
        RandomSource rng = level.m_213780_();
        // Only helper phantoms are placed high above the ring. Every other type stands on the
        // ground at the ring point.
        boolean aerial = type == ModEntityTypes.BLAZE_PHANTOM.get();
        if (!(type.m_20615_(level) instanceof Mob mob)) {
            return null;
        }
        double angle = rng.m_188500_() * Math.PI * 2.0;
        // The radius is uniform in 20 to 48 blocks, so spawns lean towards the inner ring rather
        // than being uniform by area.
        double dist = RING_MIN + rng.m_188500_() * RING_RANGE;
        double x = anchor.m_20185_() + Math.cos(angle) * dist;
        double z = anchor.m_20189_() + Math.sin(angle) * dist;
        double y = aerial
                ? anchor.m_20186_() + PHANTOM_ALT_MIN + rng.m_188503_(PHANTOM_ALT_RANGE)
                : anchor.m_20186_() + 1.0;
        mob.m_6034_(x, y, z);
        // Skip ring points in unloaded chunks.
        if (!level.m_46749_(mob.m_20183_())) {
            return null;
        }
        if (!aerial) {
            mob.m_6034_(x, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    mob.m_20183_().m_123341_(), mob.m_20183_().m_123343_()), z);
        }
        mob.m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.EVENT, null, null);
        level.m_47205_(mob);
        // Only count the mob if the level actually kept it.
        if (mob.m_213877_() || !mob.m_6084_() || level.m_8791_(mob.m_20148_()) != mob) {
            return null;
        }
        mob.getPersistentData().m_128379_(NBT_RAID_MOB, true);
        applyRaidHighlight(mob);
        if (aerial && rng.m_188503_(100) < PHANTOM_RIDER_CHANCE) {
            // The cast is a type check on a value already known to be a phantom of the mod's type.
            mountRider(level, (Phantom) mob, rng);
        }
        return mob;
    }

    /** Seat a blaze zombie or skeleton on a fresh phantom; the rider gets the raid tag too. */
    private static void mountRider(ServerLevel level, Phantom mount, RandomSource rng) {
        if (mount.m_213877_() || !mount.m_6084_() || level.m_8791_(mount.m_20148_()) != mount) {
            return; // never attach riders to a phantom the world never kept
        }
        EntityType<?> riderType = rng.m_188499_()
                ? ModEntityTypes.BLAZE_ZOMBIE.get() : ModEntityTypes.BLAZE_SKELETON.get();
        if (!(riderType.m_20615_(level) instanceof Mob rider)) {
            return;
        }
        rider.m_6034_(mount.m_20185_(), mount.m_20186_(), mount.m_20189_());
        rider.m_6518_(level, level.m_6436_(mount.m_20183_()), MobSpawnType.EVENT, null, null);
        level.m_7967_(rider);
        // The rider is discarded if it was not kept or if it cannot mount, so no untagged stray
        // rider is left behind.
        if (rider.m_213877_() || !rider.m_6084_() || level.m_8791_(rider.m_20148_()) != rider) {
            rider.m_146870_();
            return;
        }
        if (!rider.m_20329_(mount)) {
            rider.m_146870_();
            return;
        }
        rider.getPersistentData().m_128379_(NBT_RAID_MOB, true);
        applyRaidHighlight(rider);
    }

    /** Paths a targetless ground mob towards the anchor; phantoms and passengers are left alone. */
    private static void marchTowards(Mob mob, ServerPlayer anchor) {
        if (mob.m_213877_() || !mob.m_6084_() || anchor.m_213877_()) {
            return;
        }
        // Passengers, such as phantom riders, are skipped so that pathing does not fight the
        // mount's movement.
        if (mob instanceof Phantom || mob.m_20159_()) {
            return;
        }
        if (mob.m_5448_() != null) {
            return; // engaged: the AI is fighting, leave it be
        }
        double dx = mob.m_20185_() - anchor.m_20185_();
        double dz = mob.m_20189_() - anchor.m_20189_();
        // Same-altitude (within ±8) stack within 4 blocks: stand-off, no pathing.
        double dy = mob.m_20186_() - anchor.m_20186_();
        // The stop needs both horizontal distance under 4 blocks and height within 8 blocks. A mob
        // directly below the anchor on another level of terrain keeps pathing.
        if (dx * dx + dz * dz < MARCH_STOP_SQR && Math.abs(dy) < 8.0) {
            return;
        }
        mob.m_21573_().m_26519_(anchor.m_20185_(), anchor.m_20186_(), anchor.m_20189_(), 1.05);
    }

    private static EntityType<?> rollType(RaidState state, RandomSource rng) {
        // Puppets are handed out before the percentage roll and use ordinary quota slots until the
        // budget of 2 to 3 runs out.
        if (state.wave == state.puppetWave && state.puppetBudget > 0) {
            state.puppetBudget--;
            return ModEntityTypes.BLAZE_PUPPET.get();
        }
        // The shares are zombie 16, skeleton 15, pillager 13, spider 11, creeper 10, vindicator 8,
        // evoker 6, warforge 12 and enderman 9, for a total of 100.
        int roll = rng.m_188503_(100);
        if (roll < 16) return ModEntityTypes.BLAZE_ZOMBIE.get();
        if (roll < 31) return ModEntityTypes.BLAZE_SKELETON.get();
        if (roll < 44) return ModEntityTypes.BLAZE_PILLAGER.get();
        if (roll < 55) return ModEntityTypes.BLAZE_SPIDER.get();
        if (roll < 65) return ModEntityTypes.BLAZE_CREEPER.get();
        if (roll < 73) return ModEntityTypes.BLAZE_VINDICATOR.get();
        if (roll < 79) return ModEntityTypes.BLAZE_EVOKER.get();
        if (roll < 91) return ModEntityTypes.BLAZE_WARFORGE.get();
        return ModEntityTypes.BLAZE_ENDERMAN.get();
    }

    // ===== Anchor selection =====

    /** Prefer a non-spectator player in the Overworld; fall back to any non-spectator player. */
    private static ServerPlayer pickAnchor(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        ServerPlayer fallback = null;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player.m_213877_() || player.m_5833_()) continue;
            // The first Overworld player in list order wins. Otherwise the first eligible player
            // in any dimension is used, which can then pull spawns into that player's
            // surroundings, filtered by the raid level's loaded-chunk check.
            if (overworld != null && player.m_9236_() == overworld) return player;
            if (fallback == null) fallback = player;
        }
        return fallback;
    }

    /** Like {@link #pickAnchor}, but sleeping players don't qualify. */
    private static ServerPlayer pickAwakeAnchor(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        ServerPlayer fallback = null;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player.m_213877_() || player.m_5833_() || player.m_5803_()) continue;
            if (overworld != null && player.m_9236_() == overworld) return player;
            if (fallback == null) fallback = player;
        }
        return fallback;
    }

    // ===== Endings =====


    private static void endRaid(MinecraftServer server, RaidState state) {
        broadcast(server, Component.m_237115_("blaze_raid.day.ended"));
        state.bar.m_8321_(false);
        state.bar.m_7706_();
        // After clear, the raid only drops its references. The active field is released, so the
        // next trigger check can start a new raid.
        state.waveMobs.clear(); // leftovers stay in the world but are no longer tracked
        active = null;
    }

    private static void abortRaid(MinecraftServer server, RaidState state) {
        broadcast(server, Component.m_237115_("blaze_raid.day.aborted"));
        state.bar.m_8321_(false);
        state.bar.m_7706_();
        state.waveMobs.clear(); // leftovers stay in the world but are no longer tracked
        active = null;
    }

    /** Sends a message to every player. */
    private static void broadcast(MinecraftServer server, Component text) {
        ModMessages.broadcast(new ModMessages.MessageS2C(text, false), server);
    }

    /** Shows the title and subtitle to every player. */
    private static void announce(MinecraftServer server, Component title, Component subtitle) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            // The timing packet goes first so the title is shown with a fade-in of 10 ticks, 70
            // ticks on screen and a fade-out of 20 ticks. The subtitle is sent before the title
            // because the title packet is what displays both.
            player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 70, 20));
            player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(subtitle));
            player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(title));
        }
    }
}
