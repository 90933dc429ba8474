package org.prisalor.fismycelium.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.ai.IdleDespawnGoal;
import org.prisalor.fismycelium.flesh.FleshMobType;
import org.prisalor.fismycelium.flesh.FleshRegistry;
import org.prisalor.fismycelium.helpers.FleshDespawnHelper;
import org.prisalor.fismycelium.helpers.TimeHelper;
import org.jetbrains.annotations.Nullable;

/**
 * Flesh culling.
 *
 * <p>Every {@link Config#FLESH_CULL_INTERVAL_SECONDS} seconds the mobs in loaded chunks are
 * swept: GERM and AWARENESS populations exceeding their Config caps get one random entity
 * promoted to an {@link IdleDespawnGoal}. See {@link #cullGroup}.
 *
 * <p>The sweep is driven by a single {@link TickEvent.ServerTickEvent} counter
 * rather than a per-entity {@code tickCount}.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class DeleteFleshMobEvent {

    private DeleteFleshMobEvent() {
    }

    /**
     * Holds server-side chunk positions only; the set is concurrent because load and unload events
     * need not come on the server thread.
     */
    private static final Set<ChunkPos> LOADED_CHUNKS = ConcurrentHashMap.newKeySet();
    private static final Random RANDOM = new Random();
    /**
     * Counts server ticks rather than game time, so the sweep pace does not depend on the time of
     * day.
     */
    private static long ticksSinceCheck = 0;

    // ---- Chunk tracking ----------------------------------------------------

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        LOADED_CHUNKS.add(event.getChunk().m_7697_());
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        LOADED_CHUNKS.remove(event.getChunk().m_7697_());
    }

    // ---- Periodic sweep ---------------------------------------------------

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        int intervalSeconds = Config.FLESH_CULL_INTERVAL_SECONDS.get();
        // 0 (or negative) = periodic culling disabled.
        if (intervalSeconds <= 0) {
            return;
        }
        // For example, 30 seconds gives a sweep every 600 server ticks, if the helper uses 20
        // ticks per second.
        long ticksPerCheck = TimeHelper.convertSecondsToTicks(intervalSeconds);
        ticksSinceCheck++;
        // Sweeps on the tick the counter reaches the interval, then restarts from zero.
        if (ticksSinceCheck < ticksPerCheck) {
            return;
        }
        ticksSinceCheck = 0;
        cullOnce(event.getServer());
    }

    /**
     * One population sweep: rebuild the flesh-mob lists from every mob in a loaded chunk,
     * then cull the over-cap populations. No-op if {@code server} is null.
     */
    public static void cullOnce(@Nullable MinecraftServer server) {
        if (server == null) {
            return;
        }
        List<Mob> germs = new ArrayList<>();
        List<Mob> awareness = new ArrayList<>();

        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (!(entity instanceof Mob mob)) {
                    continue;
                }
                // Tracked chunk positions carry no dimension, so a mob passes when a chunk with
                // the same coordinates is loaded in any level.
                if (!LOADED_CHUNKS.contains(new ChunkPos(mob.m_20183_()))) {
                    continue;
                }
                FleshMobType type = FleshMobType.resolve(mob);
                if (type == FleshMobType.GERM) {
                    germs.add(mob);
                } else if (type == FleshMobType.AWARENESS) {
                    awareness.add(mob);
                }
            }
        }

        cullGroup(germs, Config.FLESH_CULL_MAX_GERM.get());
        cullGroup(awareness, Config.FLESH_CULL_MAX_AWARENESS.get());
    }

    /** Promote one priority-weighted random victim to {@link IdleDespawnGoal} when over cap. */
    private static void cullGroup(List<Mob> group, int max) {
        // A cap of zero or below turns culling off for that group; at most one mob is removed per
        // sweep, however far over the cap.
        if (max <= 0 || group.size() <= max) {
            return;
        }
        List<Mob> candidates = new ArrayList<>();
        for (Mob mob : group) {
            if (mob.m_213877_() || !FleshRegistry.isFlesh(mob)) {
                continue;
            }
            int priority = FleshDespawnHelper.getPriorityWithAggressionCheck(mob);
            // Priority 0 gives 4 tickets and 3 gives 1, so low-priority mobs are picked more
            // often.
            int tickets = FleshDespawnHelper.IMMUNE_PRIORITY - priority; // lower priority number -> more tickets
            for (int i = 0; i < tickets; i++) {
                candidates.add(mob);
            }
        }
        if (candidates.isEmpty()) {
            return;
        }
        Mob victim = candidates.get(RANDOM.nextInt(candidates.size()));
        // The goal is started directly rather than added to the goal selector, with 100 as its
        // time argument.
        new IdleDespawnGoal(victim, 100L).m_8056_();
    }
}
