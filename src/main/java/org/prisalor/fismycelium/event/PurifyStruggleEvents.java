/*
 * Runs a timed struggle for each player. begin stores a tick count under the player's UUID. Each
 * END-phase server player tick counts it down and applies a random shove, a look jitter, particles
 * and, on some ticks, a sound. The entry is dropped when the count runs out or when the player
 * logs out. The STRUGGLING map is the only shared state, and isStruggling reports whether a
 * player's UUID is still a key in it.
 */
package org.prisalor.fismycelium.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.util.SporeUtils;

/**
 * Blaze purification struggle: until the struggle timer elapses, the player
 * is shoved with random impulses (and occasional upward bucks), their yaw
 * jitters, and particles and sounds play. Players only — server-side.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class PurifyStruggleEvents {
    private PurifyStruggleEvents() {}

    /**
     * Holds the ticks left per player UUID. Entries leave only through onPlayerTick's expiry
     * branch or onPlayerLoggedOut.
     */
    private static final Map<UUID, Integer> STRUGGLING = new HashMap<>();

    private static final double IMPULSE_WIDTH = 0.6D;
    /**
     * Compared with a random draw bounded by 100, so it is the share of ticks, out of 100, that
     * add BUCK_UPWARDS to the push.
     */
    private static final int BUCK_CHANCE = 18;
    private static final double BUCK_UPWARDS = 0.28D;
    private static final float YAW_JITTER = 9.0F;
    /**
     * Both periods are tested as remaining % period, using the count before the decrement.
     */
    private static final int GRUNT_PERIOD = 12;
    private static final int LAVA_PERIOD = 8;

    public static void begin(ServerPlayer player, int durationTicks) {
        // Clamping to at least 1 keeps zero or negative durations from being stored. A stored 1 is
        // removed on the next tick with no shove, so such a call only shows the message.
        STRUGGLING.put(player.m_20148_(), Math.max(1, durationTicks));
        player.m_5661_(
                Component.m_237115_("message.fismycelium.blaze_purify_struggle"),
                true);
    }

    public static boolean isStruggling(ServerPlayer player) {
        return STRUGGLING.containsKey(player.m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        Integer remaining = STRUGGLING.get(player.m_20148_());
        if (remaining == null) return;
        // Example: begin(24) gives effect ticks for remaining values 24 down to 2, which is 23
        // ticks. Both the lava particles and the grunt sound fire at 24; the lava particles also
        // fire at 16 and 8, and the grunt also at 12. At 1 the entry is removed and nothing plays.
        if (remaining <= 1 || player.m_213877_()) {
            STRUGGLING.remove(player.m_20148_());
            return;
        }
        STRUGGLING.put(player.m_20148_(), remaining - 1);

        ServerLevel level = player.m_284548_();
        RandomSource rnd = level.m_213780_();

        // Each horizontal impulse falls in [-0.3, 0.3) because IMPULSE_WIDTH is the full width.
        double vx = (rnd.m_188500_() - 0.5D) * IMPULSE_WIDTH;
        double vy = rnd.m_188503_(100) < BUCK_CHANCE ? BUCK_UPWARDS : 0.0D;
        double vz = (rnd.m_188500_() - 0.5D) * IMPULSE_WIDTH;
        player.m_246865_(new Vec3(vx, vy, vz));
        player.f_19864_ = true;

        // Jitter look direction a little so it reads as struggle, not flight.
        float yaw = player.m_146908_() + (rnd.m_188501_() - 0.5F) * 2.0F * YAW_JITTER;
        // The added offset spans less than YAW_JITTER either way.
        player.m_146922_(Mth.m_14177_(yaw));

        SporeUtils.particles(level, ParticleTypes.f_175834_,
                player.m_20185_(), player.m_20227_(1.0D), player.m_20189_(),
                4, 0.45D, 0.8D, 0.45D, 0.02D);
        if (remaining % LAVA_PERIOD == 0) {
            SporeUtils.particles(level, ParticleTypes.f_123756_,
                    player.m_20185_(), player.m_20227_(0.8D), player.m_20189_(),
                    6, 0.4D, 0.6D, 0.4D, 0.05D);
        }
        if (remaining % GRUNT_PERIOD == 0) {
            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_12323_, SoundSource.PLAYERS, 0.6F,
                    0.85F + rnd.m_188501_() * 0.3F);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        STRUGGLING.remove(event.getEntity().m_20148_());
    }
}
