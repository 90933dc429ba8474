package org.prisalor.fismycelium.procedures;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.entity.IBiomassSource;
import org.prisalor.fismycelium.flesh.FleshRegistry;
import org.prisalor.fismycelium.flesh.FleshWorldPressure;
import org.prisalor.fismycelium.mobtypes.FleshMobSets;
import org.prisalor.fismycelium.registry.ModParticles;
import org.prisalor.fismycelium.util.SporeUtils;

/**
 * Flesh die-off. At a configured interval, flesh mobs whose spawn threshold
 * lies above the overworld's current flesh points are discarded.
 *
 * <ul>
 *   <li>Only flesh mobs are considered.
 *   <li>Named, persistent and invulnerable mobs are excluded.
 *   <li>Biomass Source mobs are excluded.
 * </ul>
 *
 * Mobs around players and in recently loaded chunks are swept; the number of
 * mobs discarded per sweep is capped so a large population never lags the
 * server.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class FleshDieOffProcedure {

    private FleshDieOffProcedure() {}

    /** How far each player's bounding box is inflated when sweeping around them. */
    private static final int SCAN_RADIUS = 48;

    /** Hard cap on flesh mobs discarded per sweep. */
    private static final int KILL_CAP_PER_SWEEP = 32;

    /** Cap on the pending-chunk set so we don't grow without bound on huge worlds. */
    private static final int PENDING_CAP = 512;

    /**
     * Shared across all dimensions by chunk coordinates alone, so a queued position is checked in
     * every level.
     */
    private static final Set<ChunkPos> pendingChunks = new HashSet<>();

    /** Unloaded chunks leave the sweep queue. */
    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (!Config.PROCEDURES_DIEOFF.get() || event.getLevel().m_5776_()) {
            return;
        }
        // Unload removes the position so a stale chunk is not swept later.
        pendingChunks.remove(event.getChunk().m_7697_());
    }

    /** Queue newly loaded chunks for the next sweep, up to {@link #PENDING_CAP}. */
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!Config.PROCEDURES_DIEOFF.get() || event.getLevel().m_5776_()) {
            return;
        }
        // Once the cap is reached new chunks are dropped, not queued, until the set drains on the
        // next sweep.
        if (pendingChunks.size() < PENDING_CAP) {
            pendingChunks.add(event.getChunk().m_7697_());
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!Config.PROCEDURES_DIEOFF.get()) {
            // Clearing while disabled keeps stale chunks from being swept the moment die-off is
            // turned back on.
            pendingChunks.clear();
            return;
        }

        MinecraftServer server = event.getServer();
        ServerLevel overworld = server == null ? null : server.m_129783_();
        if (overworld == null) {
            return;
        }
        // Overworld game time drives the schedule; interval is floored at 20 ticks so it cannot be
        // zero.
        if (overworld.m_46467_() % Math.max(20, Config.PROCEDURES_DIEOFF_INTERVAL.get()) != 0) {
            return;
        }

        purgeNow(server);
    }

    /**
     * Sweep every dimension once: player neighborhoods plus the queued chunks
     * that are still loaded. Public so a falling stage can trigger a sweep
     * immediately.
     */
    public static void purgeNow(MinecraftServer server) {
        // Points come from the overworld only, and that one value judges mobs in every dimension.
        double points = FleshWorldPressure.points(server.m_129783_());
        int budget = KILL_CAP_PER_SWEEP;
        // Drain the queue once; each queued chunk is then checked in every level.
        List<ChunkPos> draining = budget > 0 ? new ArrayList<>(pendingChunks) : List.of();
        pendingChunks.clear();
        for (ServerLevel level : server.m_129785_()) {
            for (ServerPlayer player : level.m_6907_()) {
                // The budget is shared across players, chunks and levels; once spent the sweep
                // stops, and later levels and chunks are skipped this time.
                if (budget <= 0) {
                    return;
                }
                // Each player box is inflated by 48 blocks in every direction; overlapping player
                // boxes can count the same area twice but a discarded mob is not counted again.
                budget -= sweepBox(level, player.m_20191_().m_82400_(SCAN_RADIUS), points, budget);
            }
            if (budget <= 0) {
                return;
            }
            for (ChunkPos pos : draining) {
                if (budget <= 0) {
                    return;
                }
                if (!level.m_7232_(pos.f_45578_, pos.f_45579_)) {
                    continue; // already unloaded; a fresh chunkLoad re-queues it
                }
                // The chunk box spans the level's full build height, from the minimum build height
                // to the maximum.
                budget -= sweepBox(level, chunkBox(level, pos), points, budget);
            }
        }
    }

    private static int sweepBox(ServerLevel level, AABB box, double points, int budget) {
        int killed = 0;
        for (Mob mob : level.m_45976_(Mob.class, box)) {
            // Stops once this box has used the remaining budget, so one sweep never discards more
            // than 32 mobs.
            if (killed >= budget) {
                break;
            }
            if (isExcessFlesh(mob, points)) {
                // A burst of blood mist where the mob vanishes
                SporeUtils.particles(level, ModParticles.BLOOD_MIST.get(), 
                        mob.m_20185_(), mob.m_20186_() + 0.5, mob.m_20189_(), 12, 0.3, 0.3, 0.3, 0.05);
                // Discarded rather than killed, so no death handling or drops occur.
                mob.m_146870_();
                killed++;
            }
        }
        return killed;
    }

    /**
     * A mob is excess flesh when it is a living flesh mob, not a Biomass
     * Source, not named, persistent or invulnerable, and its spawn threshold
     * is above the current points.
     */
    private static boolean isExcessFlesh(Mob mob, double points) {
        // never sweep removed or dead mobs
        if (mob.m_213877_() || !mob.m_6084_()) {
            return false;
        }
        // never auto-kill Biomass Sources or named/persistent/invulnerable mobs
        if (mob instanceof IBiomassSource || mob.m_8077_() || mob.m_21532_() || mob.m_20147_()) {
            return false;
        }
        if (!FleshRegistry.isFlesh(mob)) {
            return false;
        }
        // only flesh whose threshold is no longer met
        return FleshMobSets.spawnThreshold(mob.m_6095_()) > points;
    }

    private static AABB chunkBox(ServerLevel level, ChunkPos pos) {
        // Maximum block coordinates are inclusive, so one is added to cover the last block column.
        return new AABB(pos.m_45604_(), level.m_141937_(), pos.m_45605_(),
                pos.m_45608_() + 1, level.m_151558_(), pos.m_45609_() + 1);
    }
}
