package org.prisalor.fismycelium.block;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.registry.ModBlocks;
import org.prisalor.fismycelium.registry.ModParticles;
import org.prisalor.fismycelium.util.SporeUtils;

/**
 * Spreads myco-flesh outward from queued origins, one square ring per interval, until the configured radius.
 *
 * <p>Blocks placed by the spread itself happen while {@link #inSpreadPass} is true, so they don't queue new tasks.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class FleshSpreadService {

    /**
     * Single-element arrays let the tick loop mutate counters inside the immutable record.
     */
    private record Task(ServerLevel level, BlockPos origin, int[] expanded, long[] age) {
    }

    private static final List<Task> TASKS = new ArrayList<>();

    /** True while the spread is placing a block. */
    private static boolean spreadPass = false;

    public static boolean inSpreadPass() {
        return spreadPass;
    }

    /** Queues a spread centered on the position; an origin already queued in the same level is ignored. */
    public static void queue(Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel sl) || !Config.SPREAD_ENABLED.get()) {
            return;
        }
        synchronized (TASKS) {
            for (Task t : TASKS) {
                // Compares against the stored copy; equality is by coordinates.
                if (t.level == sl && t.origin.equals(pos)) {
                    return;
                }
            }
            // Counters start at zero, so the first ring (radius 1) comes after one interval.
            TASKS.add(new Task(sl, pos.m_7949_(), new int[]{0}, new long[]{0}));
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        synchronized (TASKS) {
            if (TASKS.isEmpty()) {
                return;
            }
            // At least one task advances per tick even if the config is zero or negative; tasks
            // past the budget wait, which also delays their age.
            int budget = Math.max(1, Config.SPREAD_TASKS_PER_TICK.get());
            Iterator<Task> it = TASKS.iterator();
            while (it.hasNext() && budget > 0) {
                Task task = it.next();
                // Tasks whose origin chunk is unloaded are dropped, not paused.
                if (!task.level.m_46749_(task.origin)) {
                    it.remove();
                    continue;
                }
                // Only loaded tasks use up the budget.
                budget--;

                task.age[0]++;
                long interval = Math.max(1, Config.SPREAD_INTERVAL_TICKS.get());
                // Example: interval 20 means a ring every 20 processed ticks, so radius 5 finishes
                // after 100.
                if (task.age[0] % interval != 0) {
                    continue;
                }
                task.expanded[0]++;
                // Radius is checked after increment, so SPREAD_RADIUS rings are spread in total,
                // then the task ends.
                if (task.expanded[0] > Config.SPREAD_RADIUS.get()) {
                    it.remove();
                    continue;
                }
                spreadRing(task);
            }
        }
    }

    /** Scans the square ring at the current radius; per column, stops at the first hit from one above to one below. */
    private static void spreadRing(Task task) {
        int d = task.expanded[0];
        BlockPos origin = task.origin;
        for (int dx = -d; dx <= d; dx++) {
            for (int dz = -d; dz <= d; dz++) {
                // Keeps only the ring's border; for d=2 that is 16 positions out of 25.
                if (Math.max(Math.abs(dx), Math.abs(dz)) != d) {
                    continue;
                }
                // Shallowly locate ground: from (top +1) to (below -1)
                for (int dy = 1; dy >= -1; dy--) {
                    BlockPos hit = origin.m_7918_(dx, dy, dz);
                    // Stops at existing flesh or a conversion; a failed chance roll goes on to the
                    // lower heights.
                    if (convertAt(task.level, hit)) {
                        break;
                    }
                }
            }
        }
    }

    private static boolean convertAt(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60713_(ModBlocks.MYCO_FLESH.get())) {
            // Existing myco-flesh counts as a hit so the column scan ends there.
            return true;
        }
        if (!FleshBlockSets.isConvertible(state)) {
            return false;
        }
        // One in SPREAD_CONVERT_CHANCE per candidate, at least 1, which means always.
        if (level.f_46441_.m_188503_(Math.max(1, Config.SPREAD_CONVERT_CHANCE.get())) != 0) {
            return false;
        }
        BlockState target = ModBlocks.MYCO_FLESH.get().m_49966_();
        // The flag must be set around the placement so onPlace sees it; finally clears it even if
        // placing throws.
        spreadPass = true;
        try {
            // Flag 3 updates neighbours and syncs to clients.
            level.m_7731_(pos, target, 3);
        } finally {
            spreadPass = false;
        }
        SporeUtils.particles(level, ModParticles.SPORE_MASS.get(),
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                6, 0.35, 0.25, 0.35, 0.01);
        return true;
    }

    private FleshSpreadService() {
    }
}
