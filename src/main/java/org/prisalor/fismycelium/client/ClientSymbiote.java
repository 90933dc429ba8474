/*
 * Keeps client-side symbiote flags, phases and contribution values per player UUID in three maps
 * that setSymbiote fills or clears together. The overloads without a UUID act on the local player.
 * An unknown or null UUID, or a missing local player, reads as not a symbiote with phase 0 and
 * contribution 0.
 */
package org.prisalor.fismycelium.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;

public final class ClientSymbiote {
    private static final Map<UUID, Boolean> SYMBIOTES = new HashMap<>();
    private static final Map<UUID, Integer> PHASES = new HashMap<>();
    private static final Map<UUID, Double> CONTRIBUTIONS = new HashMap<>();

    private ClientSymbiote() { }

    public static boolean isSymbiote(UUID id) {
        // Boolean.TRUE.equals treats a missing entry as false without unboxing null.
        return id != null && Boolean.TRUE.equals(SYMBIOTES.get(id));
    }

    public static boolean isSymbiote() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91074_ != null && isSymbiote(mc.f_91074_.m_20148_());
    }

    public static int getPhase(UUID id) {
        return id != null ? PHASES.getOrDefault(id, 0) : 0;
    }

    public static int getPhase() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return 0;
        return getPhase(mc.f_91074_.m_20148_());
    }

    public static double getContribution(UUID id) {
        return id != null ? CONTRIBUTIONS.getOrDefault(id, 0.0d) : 0.0d;
    }

    public static double getContribution() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return 0.0d;
        return getContribution(mc.f_91074_.m_20148_());
    }

    /**
     * A false value removes all three entries instead of storing false, so a removed player reads
     * the same as one never seen; the phase and contribution arguments are ignored in that case.
     */
    public static void setSymbiote(UUID id, boolean value, int phaseValue, double contributionValue) {
        if (id == null) return;
        if (value) {
            SYMBIOTES.put(id, true);
            PHASES.put(id, phaseValue);
            CONTRIBUTIONS.put(id, contributionValue);
        } else {
            SYMBIOTES.remove(id);
            PHASES.remove(id);
            CONTRIBUTIONS.remove(id);
        }
    }

    /**
     * Always stores contribution 0 for the local player, and does nothing when there is no local
     * player.
     */
    public static void setSymbiote(boolean value, int phaseValue) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) setSymbiote(mc.f_91074_.m_20148_(), value, phaseValue, 0.0d);
    }

}
