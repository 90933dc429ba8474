package org.prisalor.fismycelium.event;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.flesh.ExoskeletonManager;
import org.prisalor.fismycelium.registry.ModEffects;

/**
 * Server-side handling of the spore exoskeleton toggle. The actual visual
 * state lives in {@link ExoskeletonManager}; this file flips it on request
 * and reports the new state back to the player in the action bar.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class ExoskeletonEvents {
    private ExoskeletonEvents() {}

    /**
     * Called when the client requests an exoskeleton toggle. Only players
     * with the spore_mark effect can toggle it.
     */
    public static void onToggleRequest(ServerPlayer player) {
        // Players without the effect are ignored silently, with no message.
        if (!player.m_21023_(ModEffects.SPORE_MARK.get())) return;
        boolean nowVisible = ExoskeletonManager.toggle(player);
        player.m_5661_(Component.m_237115_(nowVisible
                ? "message.fismycelium.exoskeleton_on"
                : "message.fismycelium.exoskeleton_off")
                .m_130940_(nowVisible ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GRAY), true);
    }

    // Send the current exoskeleton state to the player on login.
    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Sent on every login so the client starts with the stored state.
        ExoskeletonManager.syncToPlayer(event.getEntity());
    }
}
