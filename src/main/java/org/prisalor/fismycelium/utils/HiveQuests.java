package org.prisalor.fismycelium.utils;

import com.Harbinger.Spore.Sentities.Organoids.Proto;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.event.SymbioteEvents;
import org.prisalor.fismycelium.networking.HiveQuestSyncS2CPacket;
import org.prisalor.fismycelium.networking.ModMessages;

/**
 * 蜂巢任务：一次只能进行一个任务；完成后领取贡献点奖励，该任务进入冷却。
 * 状态存在玩家持久数据里（活动任务、各任务进度、冷却截止的游戏时间）。
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class HiveQuests {
    /**
     * All quest state lives under this key in the player's persistent data; onPlayerClone copies
     * it to the new player.
     */
    public static final String NBT_KEY = "fismycelium_hive_quests";
    /** Cooldown after a claim: 5 minutes of game time. */
    public static final long COOLDOWN_TICKS = 6000L;

    public enum HiveQuestType { KILL_MOBS, FEED_HIVE, NEURAL_CHAIN, DRAIN_SPORE_MOBS }

    /** Reward is paid in contribution points; the description key takes the target as argument. */
    public record HiveQuest(String id, HiveQuestType type, int target, double reward) {
        public String titleKey() {
            return "quest.fismycelium." + id;
        }

        public String descKey() {
            return "quest.fismycelium." + id + ".desc";
        }
    }

    // One quest per tracked action; a kill gives its max health as contribution, so a reward is
    // worth a handful of kills.
    private static final List<HiveQuest> QUESTS = List.of(
            new HiveQuest("kill_mobs", HiveQuestType.KILL_MOBS, 20, 100),
            new HiveQuest("feed_hive", HiveQuestType.FEED_HIVE, 3, 80),
            new HiveQuest("neural_chain", HiveQuestType.NEURAL_CHAIN, 10, 60),
            new HiveQuest("drain_spore_mobs", HiveQuestType.DRAIN_SPORE_MOBS, 5, 80));

    private HiveQuests() {
    }

    /**
     * id indexes QUESTS in declaration order, the same index used in the P and C keys and in the
     * packets.
     */
    public static HiveQuest quest(int id) {
        return QUESTS.get(id);
    }

    /** Only the active quest of this type advances, up to its target. */
    public static void addProgress(ServerPlayer player, HiveQuestType type, int amount) {
        CompoundTag tag = state(player);
        int active = active(tag);
        // Progress for any other type, or while no quest is active, is ignored.
        if (active < 0 || QUESTS.get(active).type() != type) return;
        // Capped at the target: at 19 of 20, adding 3 stores 20.
        tag.m_128405_("P" + active, Math.min(QUESTS.get(active).target(), tag.m_128451_("P" + active) + amount));
        save(player, tag);
    }

    /** The quest board of a Proto: sends the player's quest state. */
    public static void open(ServerPlayer player, int protoEntityId) {
        // Only syncs and changes nothing; the id must name a Proto in the player's own level.
        if (player.m_9236_().m_6815_(protoEntityId) instanceof Proto) sync(player);
    }

    /** Starts a quest when none is active and its cooldown is over. */
    public static void accept(ServerPlayer player, int questId) {
        CompoundTag tag = state(player);
        // Accepted only when in range, with no active quest, and once game time has reached the
        // quest's stored cooldown end.
        if (questId >= 0 && questId < QUESTS.size() && active(tag) == -1
                && tag.m_128454_("C" + questId) <= player.m_9236_().m_46467_()) {
            tag.m_128405_("Active", questId);
            // Accepting starts the quest's progress again at 0.
            tag.m_128405_("P" + questId, 0);
        }
        // Saved and synced even when nothing changed, so a rejected accept still refreshes the
        // client's board.
        save(player, tag);
    }

    /** Pays the reward of the completed active quest and starts its cooldown. */
    public static void claim(ServerPlayer player, int questId) {
        CompoundTag tag = state(player);
        // Done only for the active quest with progress at or above its target; -1 or any other
        // index never matches.
        boolean done = questId >= 0 && active(tag) == questId
                && tag.m_128451_("P" + questId) >= QUESTS.get(questId).target();
        if (done) {
            tag.m_128405_("Active", -1);
            // Cooldown end = now + 6000 ticks: claimed at game time 1000, the quest can be
            // accepted again from 7000.
            tag.m_128356_("C" + questId, player.m_9236_().m_46467_() + COOLDOWN_TICKS);
        }
        save(player, tag);
        // Paid after the save and only when done; a repeated claim finds no active quest and pays
        // nothing.
        if (done) SymbioteEvents.addContribution(player, QUESTS.get(questId).reward());
    }

    private static void sync(ServerPlayer player) {
        CompoundTag tag = state(player);
        // One slot per quest in QUESTS order, whether or not the player ever started it.
        int[] progress = new int[QUESTS.size()];
        long[] cooldownUntil = new long[QUESTS.size()];
        for (int i = 0; i < QUESTS.size(); i++) {
            progress[i] = tag.m_128451_("P" + i);
            cooldownUntil[i] = tag.m_128454_("C" + i);
        }
        ModMessages.sendToPlayer(new HiveQuestSyncS2CPacket(active(tag), progress, cooldownUntil), player);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Clone gives a new player entity; copying the tag carries the active quest, progress and
        // cooldowns over.
        if (event.getOriginal() != null) {
            event.getEntity().getPersistentData().m_128365_(NBT_KEY, event.getOriginal().getPersistentData().m_128469_(NBT_KEY));
        }
    }

    private static CompoundTag state(ServerPlayer player) {
        return player.getPersistentData().m_128469_(NBT_KEY);
    }

    private static int active(CompoundTag tag) {
        // No Active key means no quest, the same -1 that claim writes.
        return tag.m_128441_("Active") ? tag.m_128451_("Active") : -1;
    }

    private static void save(ServerPlayer player, CompoundTag tag) {
        // Written back under NBT_KEY, then synced, so every change of state reaches the client.
        player.getPersistentData().m_128365_(NBT_KEY, tag);
        sync(player);
    }
}
