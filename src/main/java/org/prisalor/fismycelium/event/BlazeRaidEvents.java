package org.prisalor.fismycelium.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.registry.ModEntityTypes;
import org.prisalor.fismycelium.registry.ModItems;
import org.prisalor.fismycelium.util.SporeUtils;

/**
 * <ol>
 *   <li><b>Human grant</b> — from day {@link Config#BLAZE_HUMAN_BELL_DAY} on, a non-symbiote
 *       player receives exactly one Blazing Bell.</li>
 *   <li><b>Raid cycle</b> — a player holding a Blazing Bell in the overworld triggers a
 *       Blaze raid every {@link Config#BLAZE_RAID_INTERVAL_DAYS} days.</li>
 * </ol>
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class BlazeRaidEvents {

    /**
     * Both keys live in the player's persistent data, which keeps them across relogs.
     */
    private static final String NBT_BELL_GRANTED = "FismyceliumBlazeBellGranted";
    private static final String NBT_RAID_DAY = "FismyceliumBlazeRaidDay";

    /** Last game-day we evaluated the raid tick on (server-global gate, evaluated once per day). */
    private static int lastCheckedDay = Integer.MIN_VALUE;

    private BlazeRaidEvents() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        if (server == null) return;
        ServerLevel overworld = server.m_129783_();
        if (overworld == null) return;
        // Full game time counts up even when daylight is frozen, so this gate fires every 20
        // ticks.
        if (overworld.m_46467_() % 20 != 0) return; // once per second is plenty

        // For example, time 50000 gives 50000 / 24000 + 1 = day 3.
        int day = (int) (overworld.m_46467_() / 24000L) + 1; // day 1 = first day
        // The per-player work runs once per game day; players who log in later that day wait until
        // the next day.
        if (day == lastCheckedDay) return;
        lastCheckedDay = day;

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            grantBellToHumans(player, day);
            tickRaidCycle(player, day);
        }
    }

    /** Day {@link Config#BLAZE_HUMAN_BELL_DAY}+: hand one Blazing Bell to each non-symbiote player. */
    private static void grantBellToHumans(ServerPlayer player, int day) {
        if (day < Config.BLAZE_HUMAN_BELL_DAY.get()) return;
        if (player.getPersistentData().m_128471_(NBT_BELL_GRANTED)) return;
        if (SporeUtils.isSymbiotePlayer(player)) return;

        ItemStack bell = new ItemStack(ModItems.BLAZING_BELL.get());
        // When the inventory is full the bell is dropped at the player instead of being lost.
        if (!player.m_150109_().m_36054_(bell)) player.m_36176_(bell, false);
        // The flag is set whether the bell went to the inventory or the ground, so it is never
        // granted twice.
        player.getPersistentData().m_128379_(NBT_BELL_GRANTED, true);
        player.m_5661_(Component.m_237110_(
                "message.fismycelium.blaze_bell_granted_day",
                Config.BLAZE_HUMAN_BELL_DAY.get(), Config.BLAZE_RAID_INTERVAL_DAYS.get()), false);
    }

    /** Every {@link Config#BLAZE_RAID_INTERVAL_DAYS} days, a Bell holder in the overworld triggers a Blaze raid. */
    private static void tickRaidCycle(ServerPlayer player, int day) {
        if (!Config.BLAZE_RAID_ENABLED.get()) return;
        if (!BlazeEvents.holdsBlazingBell(player)) return;

        CompoundTag data = player.getPersistentData();
        // The first day a bell holder is seen only starts the clock; no raid fires that day.
        if (!data.m_128441_(NBT_RAID_DAY)) {
            data.m_128405_(NBT_RAID_DAY, day);
            return;
        }
        // With an interval of 3 and a raid day of 5, the next raid comes on day 8.
        if (day - data.m_128451_(NBT_RAID_DAY) < Config.BLAZE_RAID_INTERVAL_DAYS.get()) return;

        // The raid day is only updated once the player is in the overworld, so a raid that is due
        // waits until the player returns.
        if (player.m_9236_().m_46472_() != Level.f_46428_) return; // overworld only
        data.m_128405_(NBT_RAID_DAY, day);

        // `player` serves as the central anchor for the spawn ring.
        triggerRaid(player.f_8924_, player);
    }

    /** Days until the next raid (the full interval if the player holds no Bell or has no raid day yet). */
    public static int remainingDays(ServerPlayer player) {
        int interval = Config.BLAZE_RAID_INTERVAL_DAYS.get();
        if (!BlazeEvents.holdsBlazingBell(player)) return interval;
        CompoundTag data = player.getPersistentData();
        if (!data.m_128441_(NBT_RAID_DAY)) return interval;
        // Uses the same day formula as the server tick, so this count matches the raid trigger.
        int now = (int) (player.m_9236_().m_46467_() / 24000L) + 1;
        // Clamped at 0 so an overdue raid shows as zero and never negative.
        return Math.max(0, interval - (now - data.m_128451_(NBT_RAID_DAY)));
    }

    // ---- The raid ---------------------------------------------------------

    private static void triggerRaid(MinecraftServer server, ServerPlayer owner) {
        // Title: broadcast to everyone.
        Component raidTitle = Component.m_237115_("message.fismycelium.blaze_raid_title");
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            // The timing packet goes before the text, so the title shows with these fade-in, stay
            // and fade-out ticks.
            p.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 70, 20));
            p.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(raidTitle));
        }
        // Let every player know the Blaze are coming (not just the anchor owner).
        ModMessages.broadcast(new ModMessages.MessageS2C(
                Component.m_237115_("message.fismycelium.blaze_raid_herald"), false),
                server);

        ServerLevel level = server.m_129783_();
        // Mobs always spawn in the overworld; the overworld check in tickRaidCycle keeps the owner
        // there.
        if (level == null) return;
        level.m_5594_(null, owner.m_20183_(), SoundEvents.f_12090_, SoundSource.HOSTILE, 1.6f, 0.9f);
        spawnWave(level, owner);
    }

    /** Spawn a ring of raid mobs around {@code center}. */
    private static void spawnWave(ServerLevel level, ServerPlayer center) {
        int budget = Config.BLAZE_RAID_MOB_COUNT.get();
        RandomSource rng = level.m_213780_();
        for (int i = 0; i < budget; i++) {
            EntityType<?> type = rollType(rng);
            if (!(type.m_20615_(level) instanceof Mob mob)) continue;
            double angle = rng.m_188500_() * Math.PI * 2;
            // The spawn ring is 18 to 32 blocks from the center, far enough that mobs do not
            // appear on top of the player.
            double dist = 18 + rng.m_188500_() * 14;
            mob.m_6034_(center.m_20185_() + Math.cos(angle) * dist, center.m_20186_() + 1,
                    center.m_20189_() + Math.sin(angle) * dist);
            // Spots in unloaded chunks are skipped, and that mob is not replaced, so a wave can
            // come in under the budget.
            if (!level.m_46749_(mob.m_20183_())) continue;
            mob.m_6034_(mob.m_20185_(), level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    mob.m_20183_().m_123341_(), mob.m_20183_().m_123343_()), mob.m_20189_());
            mob.m_6518_(level, level.m_6436_(mob.m_20183_()),
                    MobSpawnType.EVENT, null, null);
            level.m_47205_(mob);
            BlazeDayRaidEvents.applyRaidHighlight(mob); // raid flag
        }
    }

    /** Weighted mix for variety: mostly the classic hunters, a few of each special type. */
    private static EntityType<?> rollType(RandomSource rng) {
        // Out of 100 rolls: 28 zombies, 20 skeletons, 15 spiders, 15 creepers, 14 puppets and 8
        // evokers.
        int r = rng.m_188503_(100);
        if (r < 28) return ModEntityTypes.BLAZE_ZOMBIE.get();
        if (r < 48) return ModEntityTypes.BLAZE_SKELETON.get();
        if (r < 63) return ModEntityTypes.BLAZE_SPIDER.get();
        if (r < 78) return ModEntityTypes.BLAZE_CREEPER.get();
        if (r < 92) return ModEntityTypes.BLAZE_PUPPET.get();
        return ModEntityTypes.BLAZE_EVOKER.get();
    }
}
