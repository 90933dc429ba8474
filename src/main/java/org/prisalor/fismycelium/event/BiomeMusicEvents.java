/*
 * Counts ticks for the client's own player and, once every 101 ticks, scans a cube around that
 * player for blocks that FleshBlockSets.isModBlock accepts. When enough of them are found and the
 * nearest is close enough (both limits from ClientConfig), it calls pauseVanillaMusic and plays
 * one sound picked at random from a four-entry pool on the RECORDS channel. Once the player no
 * longer meets those limits, it stops every pool sound and calls resumeVanillaMusic. The static
 * isCustomMusicPlaying flag and the MUSIC_PLAYING map must both say music is on before stopping
 * happens.
 */
package org.prisalor.fismycelium.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Musics;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.block.FleshBlockSets;
import org.prisalor.fismycelium.client.ClientConfig;

/**
 * EN: Client-side biome music logic.
 * CN: 客户端生物群系音乐逻辑。
 */
@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public final class BiomeMusicEvents {
    private BiomeMusicEvents() {}

    /**
     * Per-player tick counters, keyed by UUID; entries are created on first tick and never
     * removed.
     */
    private static final Map<UUID, Integer> PLAYER_TICK_COUNTER = new ConcurrentHashMap<>();
    private static final Map<UUID, Boolean> MUSIC_PLAYING = new ConcurrentHashMap<>();

    // 附近有血肉方块时随机播放的 4 首原版音乐
    private static List<SoundEvent> bgmPool() {
        List<SoundEvent> list = new ArrayList<>();
        list.add(SoundEvents.f_12085_);
        list.add(SoundEvents.f_12149_);
        list.add(SoundEvents.f_12145_);
        list.add(SoundEvents.f_184218_);
        return list;
    }

    /**
     * Shared across all players; set when a pool sound starts and cleared only in
     * stopMusicForPlayer.
     */
    private static boolean isCustomMusicPlaying = false;

    private static final java.util.Random RANDOM = new java.util.Random();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, at END, and only for the player held in f_91074_ of the Minecraft
        // instance.
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        if (!player.m_9236_().f_46443_) return;
        if (player != Minecraft.m_91087_().f_91074_) return;

        UUID uuid = player.m_20148_();

        PLAYER_TICK_COUNTER.putIfAbsent(uuid, 0);
        int tickCount = PLAYER_TICK_COUNTER.get(uuid);

        // The counter climbs 0, 1, …, 100; the tick that finds 100 resets it and runs the check,
        // so checks are 101 ticks apart.
        if (tickCount >= 100) {
            PLAYER_TICK_COUNTER.put(uuid, 0);
            performMusicCheck(player, uuid);
        } else {
            PLAYER_TICK_COUNTER.put(uuid, tickCount + 1);
        }
    }

    private static void performMusicCheck(Player player, UUID uuid) {
        Level level = player.m_9236_();
        int baseRadius = ClientConfig.BIOME_MUSIC_RADIUS.get();
        Scan s = scanAround(level, player.m_20183_(), baseRadius);
        // With no matching block, closest stays Double.MAX_VALUE, so entering fails for any finite
        // distance limit.
        boolean enter = s.count >= ClientConfig.BIOME_MUSIC_MIN_BLOCKS.get() && s.closest <= ClientConfig.BIOME_MUSIC_NEAR_DIST.get();
        if (enter) {
            // A new track starts only on the transition into range; staying in range never starts
            // a second sound.
            if (!isCustomMusicPlaying) {
                if (isVanillaMusicPlaying()) {
                    pauseVanillaMusic();
                }
                isCustomMusicPlaying = true;
                List<SoundEvent> pool = bgmPool();
                SoundEvent chosen = pool.get(RANDOM.nextInt(pool.size()));
                level.m_5594_(player, player.m_20183_(), chosen, SoundSource.RECORDS, ClientConfig.BIOME_MUSIC_VOLUME.get().floatValue(), 1.0f);
                MUSIC_PLAYING.put(uuid, true);
            }
        } else {
            if (isCustomMusicPlaying) {
                stopMusicForPlayer(uuid);
            }
        }
    }

    /**
     * Result of scanAround; closest is Double.MAX_VALUE when count is 0.
     */
    private static final class Scan { final int count; final double closest; Scan(int count, double closest) { this.count = count; this.closest = closest; } }

    // Counts mod blocks in the loaded cube around center and finds the distance to the nearest one
    private static Scan scanAround(Level level, BlockPos center, int radius) {
        // The cube has side 2·radius+1, so radius 8 visits 17³ = 4913 positions.
        int count = 0; double bestDistSq = Double.MAX_VALUE; BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++)
            for (int dy = -radius; dy <= radius; dy++)
                for (int dz = -radius; dz <= radius; dz++) {
                    pos.m_122178_(center.m_123341_() + dx, center.m_123342_() + dy, center.m_123343_() + dz);
                    // Positions for which m_46749_ returns false are neither counted nor used for
                    // distance.
                    if (!level.m_46749_(pos)) continue;
                    BlockState state = level.m_8055_(pos);
                    // Distances are kept squared and square-rooted once at the end, so the loop
                    // avoids a sqrt per block.
                    if (FleshBlockSets.isModBlock(state.m_60734_())) { count++; double d = pos.m_123331_(center); if (d < bestDistSq) bestDistSq = d; }
                }
        return new Scan(count, bestDistSq == Double.MAX_VALUE ? Double.MAX_VALUE : Math.sqrt(bestDistSq));
    }

    private static void stopMusicForPlayer(UUID uuid) {
        // Does nothing unless the UUID matches the current client player and MUSIC_PLAYING marks
        // it true; otherwise isCustomMusicPlaying stays set.
        if (Minecraft.m_91087_().f_91074_ != null && Minecraft.m_91087_().f_91074_.m_20148_().equals(uuid)) {
            if (isMusicPlaying(uuid)) {
                stopBiomeMusicSound();
                MUSIC_PLAYING.put(uuid, false);
                // Must be cleared before resumeVanillaMusic, which returns without acting while
                // the flag is still true.
                isCustomMusicPlaying = false;
                resumeVanillaMusic();
            }
        }
    }

    private static void stopBiomeMusicSound() {
        SoundManager sm = Minecraft.m_91087_().m_91106_();
        // Which track was chosen is not stored, so every pool sound is stopped on RECORDS.
        for (SoundEvent ev : bgmPool()) {
            ResourceLocation id = ev.m_11660_();
            if (id != null) sm.m_120386_(id, SoundSource.RECORDS);
        }
    }

    private static void pauseVanillaMusic() {
        Minecraft.m_91087_().m_91397_().m_120186_();
    }

    private static void resumeVanillaMusic() {
        if (!isCustomMusicPlaying) {
            Minecraft.m_91087_().m_91397_().m_120184_(Musics.f_11651_);
        }
    }

    private static boolean isVanillaMusicPlaying() {
        return Minecraft.m_91087_().m_91397_().m_120187_(Musics.f_11651_);
    }

    private static boolean isMusicPlaying(UUID uuid) {
        return MUSIC_PLAYING.getOrDefault(uuid, false);
    }

    public static boolean isCustomMusicPlaying() {
        return isCustomMusicPlaying;
    }
}
