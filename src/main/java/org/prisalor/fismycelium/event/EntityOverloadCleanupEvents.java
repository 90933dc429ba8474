package org.prisalor.fismycelium.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.flesh.FleshRegistry;
import org.prisalor.fismycelium.networking.ModMessages;

/**
 * Server-side scan for entity overload. Every second we walk the players
 * online and count living mobs within {@link #RADIUS} of them; if a
 * player's area reaches {@link #THRESHOLD}, a title prompt is shown and the
 * client is notified.
 *
 * The player answers through {@link #handleChoice}; on accept the server
 * discards every living mob around the player's current position.
 *
 * Prompts expire after {@link #PROMPT_TICKS}; each player gets at most one
 * prompt at a time and is not re-scanned while a prompt is pending.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class EntityOverloadCleanupEvents {
    private static final int CHECK_INTERVAL = 20;
    private static final double RADIUS = 64.0;
    private static final int THRESHOLD = 500;
    /**
     * Pending map holds the world game time at which each player's prompt expires.
     */
    private static final int PROMPT_TICKS = 300; // 15s @ 20tps
    private static final Map<UUID, Long> PENDING = new HashMap<>();

    private EntityOverloadCleanupEvents() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        if (server == null) return;
        // Runs once every 20 server ticks, i.e. about once per second.
        if (server.m_129921_() % CHECK_INTERVAL != 0) return;

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            sweepAround(player);
        }
    }

    private static void sweepAround(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        long now = level.m_46467_();

        Long pendingUntil = PENDING.get(player.m_20148_());
        if (pendingUntil != null) {
            // Expiry is strict: a choice made exactly at the expiry tick still counts.
            if (now > pendingUntil) {
                // Prompt expired; clear state and let the count re-trigger later.
                PENDING.remove(player.m_20148_());
                player.m_5661_(Component.m_237115_("entity_cleanup.fismycelium.expired"), true);
            } else {
                // Rounds remaining ticks up to whole seconds, never below 1: 21 ticks left shows
                // 2.
                int sec = (int) Math.max(1, (pendingUntil - now + 19) / 20);
                player.m_5661_(Component.m_237110_("entity_cleanup.fismycelium.bar", sec), true);
            }
            return;
        }

        // The box spans the full build height, so only horizontal distance limits the count.
        AABB box = new AABB(
                player.m_20185_() - RADIUS, level.m_141937_(), player.m_20189_() - RADIUS,
                player.m_20185_() + RADIUS, level.m_151558_(), player.m_20189_() + RADIUS);
        int count = level.m_6443_(Mob.class, box, e -> e.m_6084_()).size();
        if (count < THRESHOLD) return;

        armPrompt(player, count, now);
    }

    private static void armPrompt(ServerPlayer player, int count, long now) {
        // Stored before sending anything so the next sweep sees the prompt as pending and does not
        // re-arm it.
        PENDING.put(player.m_20148_(), now + PROMPT_TICKS);
        // Vanilla subtitle (below); title (big, centered); action bar (status).
        player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(5, 60, 15));
        player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
                Component.m_237110_("entity_cleanup.fismycelium.subtitle", count, THRESHOLD)));
        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
                Component.m_237115_("entity_cleanup.fismycelium.title")));
        player.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                Component.m_237110_("entity_cleanup.fismycelium.bar", PROMPT_TICKS / 20)));
        // Alert sound so the prompt isn't missed.
        player.m_5496_(SoundEvents.f_12490_.m_203334_(), 1.0F, 1.6F);
        ModMessages.sendToPlayer(new ModMessages.CleanupPromptS2C(PROMPT_TICKS, count), player);
    }

    /**
     * Handles the player's answer to a pending prompt. Missing or expired
     * prompts are ignored; a "no" simply closes the prompt.
     */
    public static void handleChoice(ServerPlayer player, boolean accept) {
        ServerLevel level = player.m_284548_();
        // The entry is removed whatever the answer, so one prompt accepts at most one choice.
        Long expires = PENDING.remove(player.m_20148_());
        // Expiry uses the player's current level time, which may differ from the level where the
        // prompt was armed.
        if (expires == null || level.m_46467_() > expires) return;
        if (!accept) {
            player.m_5661_(Component.m_237115_("entity_cleanup.fismycelium.cancelled"), false);
            return;
        }
        clearAround(player, level);
    }

    private static void clearAround(ServerPlayer player, ServerLevel level) {
        double cx = player.m_20185_();
        double cz = player.m_20189_();
        // The box is centred on the player's position at answer time, not where the prompt fired.
        AABB box = new AABB(
                cx - RADIUS, level.m_141937_(), cz - RADIUS,
                cx + RADIUS, level.m_151558_(), cz + RADIUS);
        // Re-scan at clear time; mobs may have spawned/de-spawned since the
        // prompt fired. During an active Blaze Day raid, raid mobs and farmed
        // flesh are spared.
        List<Mob> targets = level.m_6443_(Mob.class, box, LivingEntity::m_6084_);
        int cleared = 0;
        int spared = 0;
        boolean raidActive = BlazeDayRaidEvents.isActive();
        for (Mob mob : targets) {
            // Skips mobs already removed during this loop, such as by an earlier discard.
            if (mob.m_213877_() || !mob.m_6084_()) continue;
            if (raidActive && (BlazeDayRaidEvents.isRaidMob(mob) || isFarmedFlesh(mob))) {
                spared++;
                continue;
            }
            // Dismount passengers and the mob itself before discarding it.
            for (Entity passenger : new ArrayList<>(mob.m_20197_())) {
                passenger.m_8127_();
            }
            if (mob.m_20159_()) mob.m_8127_();
            mob.m_146870_();
            cleared++;
        }
        player.m_5661_(raidActive
                ? Component.m_237110_("entity_cleanup.fismycelium.cleared_raid", cleared, spared)
                : Component.m_237110_("entity_cleanup.fismycelium.cleared", cleared), false);
    }

    /**
     * Returns true if the mob is a flesh mob carrying an owner marker in its
     * persistent data.
     */
    private static boolean isFarmedFlesh(Mob mob) {
        if (!FleshRegistry.isFlesh(mob)) return false;
        // Only the presence of the owner key is checked, not its value.
        return mob.getPersistentData().m_128403_("FismyceliumOwner");
    }

}
