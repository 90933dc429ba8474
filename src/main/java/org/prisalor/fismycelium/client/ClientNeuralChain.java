package org.prisalor.fismycelium.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

/**
 * 神经锁链攻击的客户端状态：目标实体 ID、结束 tick，以及一份 (x,y,z) fallback 坐标。
 * 渲染时若按实体 ID 找不到目标，就回退到 fallback 坐标，锁链仍能画到目标位置。
 */
public final class ClientNeuralChain {
    private static int targetEntityId = -1;
    private static long endTick = -1L;

    /** 目标坐标快照，随 start() 传入；stop() 时失效。 */
    private static double fallbackX = 0;
    private static double fallbackY = 0;
    private static double fallbackZ = 0;
    private static boolean hasFallback = false;

    private ClientNeuralChain() {}

    public static void start(int entityId, int durationTicks, double x, double y, double z) {
        Minecraft mc = Minecraft.m_91087_();
        targetEntityId = entityId;
        // endTick is an absolute world game time. If there is no level, the base is 0. The
        // duration is clamped to at least 1, so a start with 0 or a negative duration still stays
        // active for one tick.
        endTick = ((mc.f_91073_ != null ? mc.f_91073_.m_46467_() : 0L) + Math.max(1, durationTicks));
        fallbackX = x;
        fallbackY = y;
        fallbackZ = z;
        hasFallback = true;
    }

    public static void stop() {
        targetEntityId = -1;
        endTick = -1L;
        hasFallback = false;
    }

    /** 是否有可用的 fallback 坐标；start() 后为 true，stop() 后为 false。 */
    public static boolean hasFallbackPosition() { return hasFallback; }

    public static Vec3 getFallbackPosition() {
        return new Vec3(fallbackX, fallbackY, fallbackZ);
    }

    public static boolean isActive() {
        Minecraft mc = Minecraft.m_91087_();
        // A stopped chain has endTick -1 (a block target also has id -1). Once the world time
        // reaches endTick, the chain ends without stop() being called.
        if (mc.f_91073_ == null || endTick == -1L) return false;
        return mc.f_91073_.m_46467_() < endTick;
    }

    public static int getTargetEntityId() { return targetEntityId; }
}
