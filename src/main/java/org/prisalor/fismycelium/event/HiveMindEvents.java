package org.prisalor.fismycelium.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.registry.ModCapabilities;

@Mod.EventBusSubscriber(modid = "fismycelium")
public final class HiveMindEvents {

    /** Upper bound on a single tip value. */
    public static final int TIP_MAX = 20;

    /**
     * Minimum number of in-game ticks between successive tips from the same
     * player.  2400 = 2 real minutes at 20 TPS.
     */
    private static final long TIP_COOLDOWN_TICKS = 2400L;

    /** Per-player last-tip tick; entry removed on logout. */
    private static final Map<UUID, Long> LAST_TIP_TICK = new HashMap<>();

    private HiveMindEvents() {}

    /**
     * Out-of-range amounts are clamped rather than rejected, for example 0 becomes 1 and 50
     * becomes 20.
     */
    public static void grantTip(ServerPlayer player, int amount) {
        if (player == null) return;
        if (!Config.symbioteEnabled) return;
        if (!ModCapabilities.getSymbiote(player).isSymbiote()) return;

        // Clamp a single tip to [1, TIP_MAX] and enforce a cooldown between tips.
        int clamped = Math.max(1, Math.min(TIP_MAX, amount));

        // The cooldown uses the level's game time, so it counts ticks the server actually ran, not
        // wall-clock time.
        long now = player.m_284548_().m_46467_();
        Long last = LAST_TIP_TICK.get(player.m_20148_());
        // A refused tip does not reset the timer; the cooldown still runs from the last tip that
        // was granted.
        if (last != null && (now - last) < TIP_COOLDOWN_TICKS) {
            player.m_5661_(
                    Component.m_237115_("message.fismycelium.tip_cooldown"), true);
            return;
        }
        // The timestamp is stored before the contribution is added, so a further call in the same
        // tick is refused.
        LAST_TIP_TICK.put(player.m_20148_(), now);

        SymbioteEvents.addContribution(player, clamped);

        player.m_5661_(
                Component.m_237110_("message.fismycelium.tip_granted", clamped), true);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // Removing the entry on logout keeps the map bounded, but it also means logging out
            // and back in clears the cooldown.
            LAST_TIP_TICK.remove(sp.m_20148_());
        }
    }
}
