/*
 * Stores per-player reputation in its own compound under the player's persistent data: a violation
 * counter and the absolute level time at which the factory lock ends. recordViolation raises the
 * counter and moves that end time to now plus the configured length. The remaining-time queries
 * compare the stored time with the level's current time, so the lock expires without any ticking.
 * clear removes the whole compound, which resets both values at once.
 */
package org.prisalor.fismycelium.flesh;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.prisalor.fismycelium.Config;

/**
 * 玩家声望 NBT 的读写者（存放在玩家 getPersistentData 下）。
 * 每次吸收违规都累加 AbsorbViolations，并写入 FactoryLockUntil，
 * 在 factory_reputation_lock_seconds 内处于工厂锁定状态。
 */
public final class FleshReputation {
    private static final String NBT_ROOT = "FismyceliumReputation";
    private static final String NBT_VIOLATIONS = "AbsorbViolations";
    private static final String NBT_LOCK_UNTIL = "FactoryLockUntil";

    private FleshReputation() {}

    private static CompoundTag root(ServerPlayer player) {
        CompoundTag forgeData = player.getPersistentData();
        // 10 = 复合标签类型
        if (!forgeData.m_128425_(NBT_ROOT, 10)) {
            // A missing entry, or one of another tag type, is replaced by an empty compound, so
            // callers always get a compound that is stored in the persistent data.
            forgeData.m_128365_(NBT_ROOT, new CompoundTag());
        }
        return forgeData.m_128469_(NBT_ROOT);
    }

    /** 声望禁招的总时长（tick，由 config 秒数换算，0 = 不锁定）。 */
    public static long lockTicks() {
        // Negative config seconds are clamped to 0; for example 30 seconds gives 600 ticks.
        return Math.max(0, Config.getFactoryReputationLockSeconds()) * 20L;
    }

    /** 玩家累计的吸收违规次数。 */
    public static int violations(ServerPlayer player) {
        return root(player).m_128451_(NBT_VIOLATIONS);
    }

    /**
     * 记一次吸收违规：累加计数并总是（以当前时刻 + 配置时长）刷新
     * FactoryLockUntil，因此连续违规会不断续期已有禁招。返回累计违规次数。
     */
    public static int recordViolation(ServerPlayer player) {
        CompoundTag root = root(player);
        int count = root.m_128451_(NBT_VIOLATIONS) + 1;
        root.m_128405_(NBT_VIOLATIONS, count);
        // The end time is overwritten rather than extended from the old value, so a later
        // violation restarts the full lock period.
        root.m_128356_(NBT_LOCK_UNTIL, player.m_9236_().m_46467_() + lockTicks());
        return count;
    }

    /** 距禁招解除剩余的 tick 数（未受罚/配置为 0 时为 0）。 */
    public static long remainingLockTicks(ServerPlayer player) {
        long until = root(player).m_128454_(NBT_LOCK_UNTIL);
        // A value of 0 or less means no lock was ever recorded.
        if (until <= 0L) return 0L;
        return Math.max(0L, until - player.m_9236_().m_46467_());
    }

    /** 距禁招解除的剩余秒数（向上取整，供提示文本用）。 */
    public static int remainingLockSeconds(ServerPlayer player) {
        long ticks = remainingLockTicks(player);
        // Rounds up, so a partial second still shows as 1; for example 21 ticks gives (21 + 19) /
        // 20 = 2 seconds.
        return ticks <= 0L ? 0 : (int) ((ticks + 19L) / 20L);
    }

    /** 是否仍在声望禁招期内（剩余 tick > 0 即锁定）。 */
    public static boolean isFactoryLocked(ServerPlayer player) {
        return remainingLockTicks(player) > 0L;
    }

    /** 清空声望的根 NBT。 */
    public static void clear(ServerPlayer player) {
        player.getPersistentData().m_128473_(NBT_ROOT);
    }
}
