package org.prisalor.fismycelium.event;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.networking.RitualCompleteS2CPacket;
import org.prisalor.fismycelium.networking.RitualStartS2CPacket;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.slf4j.LoggerFactory;

/**
 * Evocation ritual state machine (server-side).
 *
 * Flow:
 *   startRitual(player)
 *      1. Apply the ritual effects for 10 s
 *      2. Send RitualStartS2CPacket
 *      3. Schedule completion after 3 s (60 ticks)
 *   completeRitual(player)    →  auto after 3 s
 *      1. Spawn a visual-only lightning bolt at the player position
 *      2. Play the calamity spawn sound
 *      3. Set player.isSymbiote = true
 *      4. Re-apply fungus namespace tag
 *      5. Persist and sync to client
 *      6. Remove the ritual effects and send RitualCompleteS2CPacket
 *
 * Disconnect during the ritual drops the pending completion.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public class RitualEvents {

    /** Duration of the ritual in ticks (3 s). */
    private static final int RITUAL_TICKS = 60;
    /** Ritual effect duration in ticks (10 s). */
    private static final int BUFF_DURATION = 200;

    /** player UUID → remaining ticks until completion */
    private static final Map<UUID, Integer> RITUAL_COUNTDOWN = new HashMap<>();
    /** Track which players have already received completeRitual to prevent re-entry. */
    private static final Set<UUID> RITUAL_COMPLETED = new HashSet<>();

    // ------------------------------------------------------------------
    // Start
    // ------------------------------------------------------------------

    public static void startRitual(ServerPlayer player) {
        // Calling this again while a ritual runs restarts the countdown at 60 ticks.
        LoggerFactory.getLogger(RitualEvents.class).info("[Ritual] startRitual for {}", player.m_20148_());
        // Apply ritual effects
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, BUFF_DURATION));
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, BUFF_DURATION));

        // Notify client that the ritual started
        ModMessages.sendToPlayer(new RitualStartS2CPacket(), player);

        // Schedule completion; a new ritual clears the completed mark of an earlier one.
        RITUAL_COMPLETED.remove(player.m_20148_());
        RITUAL_COUNTDOWN.put(player.m_20148_(), RITUAL_TICKS);
    }

    /** Returns true if the player is in an active evocation ritual. */
    public static boolean isInRitual(Player player) {
        return RITUAL_COUNTDOWN.containsKey(player.m_20148_());
    }

    // ------------------------------------------------------------------
    // Tick — check countdown
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        Integer remaining = RITUAL_COUNTDOWN.get(id);
        if (remaining == null) return;

        // The countdown fires when it reaches 1, so completion comes on the 60th END tick after
        // the start.
        if (remaining <= 1) {
            RITUAL_COUNTDOWN.remove(id);
            completeRitual(player);
        } else {
            RITUAL_COUNTDOWN.put(id, remaining - 1);
        }
    }

    // ------------------------------------------------------------------
    // Complete
    // ------------------------------------------------------------------

    private static void completeRitual(ServerPlayer player) {
        // Prevent double-completion
        if (!RITUAL_COMPLETED.add(player.m_20148_())) {
            LoggerFactory.getLogger(RitualEvents.class).warn("[Ritual] completeRitual called again for {}, ignored", player.m_20148_());
            return;
        }
        LoggerFactory.getLogger(RitualEvents.class).info("[Ritual] completeRitual for {}, sending RitualCompleteS2CPacket", player.m_20148_());

        ServerLevel level = player.m_284548_();

        // 1. Lightning — visual-only, no damage
        LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
        if (bolt != null) {
            bolt.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            // The visual-only flag means the bolt does no damage and starts no fire.
            bolt.m_20874_(true);
            level.m_7967_(bolt);
        }

        // 2. Calamity spawn sound at player position
        SoundEvent calamitySpawn = ForgeRegistries.SOUND_EVENTS.getValue(
                ResourceLocation.m_135820_("spore:calamity_spawn"));
        if (calamitySpawn != null) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    calamitySpawn, SoundSource.AMBIENT, 2.0F, 1.0F);
        }

        // 3. State transition
        ModCapabilities.getSymbiote(player).setSymbiote(true);

        // 4. Rebuild fungus namespace
        SymbioteEvents.updateFungusTag(player);

        // 5. Persist + sync
        SymbioteEvents.saveToPersistentData(player);
        // The state is persisted before the client sync, so the client never sees a symbiote state
        // the server has not saved.
        SymbioteEvents.syncToClient(player);

        // 6. Remove ritual effects
        player.m_21195_(MobEffects.f_19610_);
        player.m_21195_(MobEffects.f_216964_);

        // 7. Notify client of completion
        ModMessages.sendToPlayer(new RitualCompleteS2CPacket(), player);
    }

    // ------------------------------------------------------------------
    // Cleanup
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        RITUAL_COUNTDOWN.remove(player.m_20148_());
        // Clearing both sets on logout lets a player who reconnects perform the ritual again.
        RITUAL_COMPLETED.remove(player.m_20148_());
    }
}
