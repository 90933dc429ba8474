package org.prisalor.fismycelium.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server-side authoritative toggle for the symbiote's night-vision helper.
 * A single {@link MobEffectInstance} with duration
 * {@link Integer#MAX_VALUE} covers the whole toggle-on window.
 *
 * Persistence: the enabled flag is stored in the player's persistent
 * NBT; {@link #onPlayerLoggedIn} and {@link #onPlayerRespawn} rebuild
 * the effect from it.
 *
 * Safety: toggling off only removes the night-vision effect if its
 * remaining duration is above {@link #OUR_DURATION_MIN}, so shorter
 * effects (e.g. from a potion) are kept.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class NightVisionEvents {

    private static final Logger LOGGER =
            LoggerFactory.getLogger(NightVisionEvents.class);

    /** Persistent NBT flag stored on the player. Used to restore
     *  the effect across death / re-login. */
    private static final String NBT_NIGHT_VISION = "fismycelium_night_vision";

    /** Duration we pass to the Mob Effect so it lasts until we
     *  explicitly strip it. */
    private static final int OUR_DURATION = Integer.MAX_VALUE;

    /** Threshold: a night-vision effect with a duration above this
     *  is treated as ours. */
    private static final int OUR_DURATION_MIN = 100000;

    private NightVisionEvents() {}

    // ------------------------------------------------------------------
    // Server-side toggle (called from packet handler).
    // ------------------------------------------------------------------

    public static void toggle(ServerPlayer player, boolean enabled) {
        if (!Config.symbioteEnabled || !Config.symbioteNightVisionEnabled) {
            LOGGER.info("[NightVision] toggle ignored: config off (symbioteEnabled={} nightVisionEnabled={})", Config.symbioteEnabled, Config.symbioteNightVisionEnabled);
            return;
        }
        if (!ModCapabilities.getSymbiote(player).isSymbiote()) {
            LOGGER.info("[NightVision] toggle ignored: {} is not a symbiote", player.m_7755_().getString());
            return;
        }

        // Apply or strip the Mob Effect.
        if (enabled) {
            // Passing false for ambient, particles and icon keeps this effect out of sight in the
            // HUD.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, OUR_DURATION, 0,
                    false, false, false));
        } else {
            MobEffectInstance existing = player.m_21124_(MobEffects.f_19611_);
            // Only strip our indefinite instance so shorter effects are kept.
            if (existing != null && existing.m_19557_() > OUR_DURATION_MIN) {
                player.m_21195_(MobEffects.f_19611_);
            }
        }

        // Persist so it survives logout.
        player.getPersistentData().m_128379_(NBT_NIGHT_VISION, enabled);
        // The flag is saved even when turning off finds nothing to remove, so a later restore does
        // not bring the effect back.
        LOGGER.info("[NightVision] {} toggled {}", player.m_7755_().getString(), enabled ? "ON" : "OFF");
    }

    // ------------------------------------------------------------------
    // Respawn / login recovery.
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        restore(player);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Carried over to the new player, so onPlayerRespawn finds it after a death.
        event.getEntity().getPersistentData().m_128379_(NBT_NIGHT_VISION,
                event.getOriginal().getPersistentData().m_128471_(NBT_NIGHT_VISION));
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        restore(player);
    }

    private static void restore(ServerPlayer player) {
        if (!Config.symbioteEnabled || !Config.symbioteNightVisionEnabled) return;
        // A missing key reads as false, so players who never toggled get nothing.
        if (!player.getPersistentData().m_128471_(NBT_NIGHT_VISION)) return;
        // Re-apply the indefinite effect.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, OUR_DURATION, 0,
                false, false, false));
    }
}
