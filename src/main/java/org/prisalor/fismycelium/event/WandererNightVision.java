package org.prisalor.fismycelium.event;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.flesh.ExoskeletonManager;
import org.prisalor.fismycelium.registry.ModEffects;
import org.jetbrains.annotations.Nullable;

/**
 * Wanderers see in the dark: every server tick, spore-marked players whose
 * exoskeleton is visible get an infinite, ambient, particle-free night vision
 * effect. Once a player stops being a wanderer, infinite night vision is
 * removed again.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class WandererNightVision {
    private WandererNightVision() {}

    @Nullable
    private static MinecraftServer server;

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // The server is cached because the tick event does not carry it; null outside a running
        // server skips all work.
        server = event.getServer();
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        server = null;
    }

    /** Has the Spore Mark AND a visible exoskeleton. */
    private static boolean isWanderer(ServerPlayer sp) {
        return sp.m_21023_(ModEffects.SPORE_MARK.get())
                && ExoskeletonManager.isVisible(sp.m_284548_(), sp.m_20148_());
    }

    private static boolean isResidentNightVision(@Nullable MobEffectInstance effect) {
        return effect != null && effect.m_267577_();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer srv = server;
        if (srv == null) return;
        for (ServerPlayer sp : srv.m_6846_().m_11314_()) {
            // Spectators are skipped, keeping their current night vision as is.
            if (sp.m_5833_()) continue;
            // Only infinite night vision counts as the wanderer's own; timed
            // night vision is left alone.
            MobEffectInstance current = sp.m_21124_(MobEffects.f_19611_);
            if (isWanderer(sp)) {
                // Reapplied only when no infinite night vision exists, so a timed effect is
                // replaced by the infinite one rather than stacked.
                if (!isResidentNightVision(current)) {
                    sp.m_7292_(new MobEffectInstance(MobEffects.f_19611_,
                            -1, 0, true, false, true));
                }
            } else if (isResidentNightVision(current)) {
                sp.m_21195_(MobEffects.f_19611_);
            }
        }
    }
}
