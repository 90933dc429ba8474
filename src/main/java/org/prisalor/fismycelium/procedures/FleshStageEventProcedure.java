package org.prisalor.fismycelium.procedures;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.block.FleshBlockSets;
import org.prisalor.fismycelium.flesh.FleshStage;
import org.prisalor.fismycelium.flesh.FleshWorldPressure;
import org.prisalor.fismycelium.mobtypes.FleshMobSets;
import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.registry.ModParticles;
import org.prisalor.fismycelium.util.SporeUtils;

/**
 * Stage events — something happens when the overworld's flesh stage
 * *changes*, not while it merely stands still. A rising stage broadcasts a
 * message and spawns a wave of flesh mobs near random players (awareness
 * forms from a configured stage on); a falling stage broadcasts a message
 * and, if enabled, runs the die-off sweep. Every mob is spawned through
 * {@link org.prisalor.fismycelium.util.SporeUtils#spawnFleshMob}.
 *
 * <p>Re-primed whenever the server instance changes, so a stop/start never
 * fakes a rise or fall.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class FleshStageEventProcedure {

    private FleshStageEventProcedure() {}

    /**
     * -1 marks unprimed; the first tick after a new server stores the current stage without firing
     * an event.
     */
    private static int lastOrdinal = -1;
    private static MinecraftServer primed;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!Config.PROCEDURES_STAGE_EVENTS.get()) {
            // Disabling resets the priming so re-enabling starts from the stage seen then, not
            // from a stale value.
            primed = null;
            lastOrdinal = -1;
            return;
        }

        MinecraftServer server = event.getServer();
        ServerLevel overworld = server == null ? null : server.m_129783_();
        if (overworld == null) {
            return;
        }
        // Prime from the current stage on (re)start: the world you start a
        // session in is not an "event" — only changes observed afterwards are.
        if (server != primed) {
            primed = server;
            lastOrdinal = FleshWorldPressure.stage(overworld).ordinal();
            return;
        }

        int now = FleshWorldPressure.stage(overworld).ordinal();
        if (now == lastOrdinal) {
            return;
        }
        if (now > lastOrdinal) {
            onStageRise(server, overworld, now - lastOrdinal);
        } else {
            onStageFall(server, overworld, lastOrdinal - now);
        }
        // Stored after handling, so a jump of several stages fires once with the step count rather
        // than once per stage.
        lastOrdinal = now;
    }

    private static void onStageRise(MinecraftServer server, ServerLevel overworld,
            int steps) {
        FleshStage stage = FleshWorldPressure.stage(overworld);
        ModMessages.broadcast(new ModMessages.MessageS2C(
                Component.m_237110_("message.fismycelium.procedure.stage_up",
                        stageName(stage)).m_130940_(ChatFormatting.DARK_RED), false), server);

        // Each extra stage jumped at once doubles the wave, up to 16 times the base.
        int wave = Config.PROCEDURES_STAGE_WAVE_BASE.get() << Math.min(steps - 1, 4);
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        // A zero or negative base, or no players online, spawns nothing.
        if (wave <= 0 || players.isEmpty()) {
            return;
        }

        RandomSource random = overworld.m_213780_();
        for (int i = 0; i < wave; i++) {
            // Each spawn picks its own random player, so one player can anchor several mobs and
            // spawns land in that player's dimension.
            ServerPlayer anchor = players.get(random.m_188503_(players.size()));
            ServerLevel level = anchor.m_284548_();
            BlockPos spot = findWaveSpawnSpot(level, anchor.m_20183_(), random);
            if (spot == null) {
                continue;
            }

            EntityType<?> type;
            if (stage.ordinal() >= Config.PROCEDURES_STAGE_WAVE_AWARE_FROM.get()) {
                // From the configured stage on, an awareness type is tried first, falling back to
                // a germ type if none fits.
                type = firstNonNull(
                        FleshMobSets.randomAwareness(random, level, spot),
                        FleshMobSets.randomGerm(random, level, spot));
            } else {
                type = FleshMobSets.randomGerm(random, level, spot);
            }
            if (type == null) {
                continue;
            }
            // Particles only where the spawn succeeded.
            if (SporeUtils.spawnFleshMob(level, type, spot) != null) {
                SporeUtils.particles(level, ModParticles.SPORE_MASS.get(),
                        spot.m_123341_() + 0.5, spot.m_123342_() + 0.5, spot.m_123343_() + 0.5,
                        8, 0.3, 0.3, 0.3, 0.06);
            }
        }
    }

    private static void onStageFall(MinecraftServer server, ServerLevel overworld,
            int steps) {
        FleshStage stage = FleshWorldPressure.stage(overworld);
        ModMessages.broadcast(new ModMessages.MessageS2C(
                Component.m_237110_("message.fismycelium.procedure.stage_down",
                        stageName(stage)).m_130940_(ChatFormatting.DARK_GREEN), false), server);
        // Settle the excess right away instead of waiting for the next
        // scheduled sweep.
        if (Config.PROCEDURES_DIEOFF.get()) {
            // The sweep uses the points after the fall, so newly unmet thresholds are discarded at
            // once, within the per-sweep cap.
            FleshDieOffProcedure.purgeNow(server);
        }
    }

    private static Component stageName(FleshStage stage) {
        return Component.m_237115_("text.fismycelium.stage." + stage.name().toLowerCase(Locale.ROOT));
    }

    // Try spots on flesh ground first, then any sturdy ground.
    private static BlockPos findWaveSpawnSpot(ServerLevel level, BlockPos center, RandomSource random) {
        BlockPos fleshed = tryFindSpot(level, center, random, 24, true);
        // Up to 24 tries on flesh terrain, then up to 24 on any sturdy ground; null if all 48 fail
        // and that spawn is skipped.
        return fleshed != null ? fleshed : tryFindSpot(level, center, random, 24, false);
    }

    private static BlockPos tryFindSpot(ServerLevel level, BlockPos center,
            RandomSource random, int tries, boolean requireFleshUnder) {
        for (int i = 0; i < tries; i++) {
            // Offsets span -16..16 horizontally and -3..3 vertically around the anchor.
            BlockPos spot = center.m_7918_(
                    random.m_188503_(33) - 16,
                    random.m_188503_(7) - 3,
                    random.m_188503_(33) - 16);
            // The spot must be loaded, air, and free of fluid.
            if (!level.m_46749_(spot) || !level.m_8055_(spot).m_60795_()
                    || !level.m_8055_(spot).m_60819_().m_76178_()) {
                continue;
            }
            BlockPos under = spot.m_7495_();
            BlockState ground = level.m_8055_(under);
            // The block below needs a sturdy top face to stand on.
            if (!ground.m_60783_(level, under, Direction.UP)) {
                continue;
            }
            if (requireFleshUnder && !FleshBlockSets.isFleshTerrain(ground)) {
                continue;
            }
            return spot;
        }
        return null;
    }

    private static EntityType<?> firstNonNull(EntityType<?> a, EntityType<?> b) {
        return a != null ? a : b;
    }
}
