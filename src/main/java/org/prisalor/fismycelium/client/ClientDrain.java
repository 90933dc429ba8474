/*
 * Holds the client's view of a single drain: the target entity id and the m_46467_ value at which
 * it expires. Each start overwrites the previous target, and stop resets both fields to -1.
 */
package org.prisalor.fismycelium.client;

import net.minecraft.client.Minecraft;

public final class ClientDrain {
    private static int targetEntityId = -1;
    private static long endTick = -1L;

    private ClientDrain() {
    }

    public static void start(int entityId, int durationTicks) {
        Minecraft mc = Minecraft.m_91087_();
        targetEntityId = entityId;
        // Duration is clamped to at least one tick, and with no level loaded the end is counted
        // from zero; e.g. if m_46467_ gives 100, start(7, 0) sets endTick to 101.
        endTick = (mc.f_91073_ != null ? mc.f_91073_.m_46467_() : 0L) + Math.max(1, durationTicks);
    }

    public static void stop() {
        targetEntityId = -1;
        endTick = -1L;
    }

    public static boolean isActive() {
        Minecraft mc = Minecraft.m_91087_();
        // A target id of -1 means no drain, whatever endTick holds.
        if (mc.f_91073_ == null || targetEntityId == -1) return false;
        return mc.f_91073_.m_46467_() < endTick;
    }

    public static int getTargetEntityId() {
        return targetEntityId;
    }
}
