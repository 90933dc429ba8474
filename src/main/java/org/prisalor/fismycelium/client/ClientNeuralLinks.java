/*
 * Keeps a client-side map from entity ID to world position. setLinks replaces the whole map from a
 * sync packet's entries, remove and clear drop entries, and readers get a copied list from
 * snapshot, so changes made after the copy do not show in it.
 */
package org.prisalor.fismycelium.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.phys.Vec3;

import org.prisalor.fismycelium.networking.NeuralLinkSyncS2CPacket;

/**
 * 本地的"神经链接"客户端缓存：entityId → 世界坐标。
 * 收到 {@code NeuralLinkSyncS2CPacket} 时整体替换。
 */
public final class ClientNeuralLinks {
    /**
     * The LinkedHashMap keeps the packet's order. A repeated entity ID keeps the first entry's
     * position but takes the last entry's coordinates.
     */
    private static final Map<Integer, Vec3> LINKS = new LinkedHashMap<>();

    private ClientNeuralLinks() { }

    public static void setLinks(List<NeuralLinkSyncS2CPacket.LinkEntry> entries) {
        LINKS.clear();
        for (NeuralLinkSyncS2CPacket.LinkEntry e : entries) {
            LINKS.put(e.entityId(), new Vec3(e.x(), e.y(), e.z()));
        }
    }

    public static void clear() {
        LINKS.clear();
    }

    public static void remove(int entityId) {
        LINKS.remove(entityId);
    }

    public static boolean isEmpty() {
        return LINKS.isEmpty();
    }

    public static List<Map.Entry<Integer, Vec3>> snapshot() {
        return new ArrayList<>(LINKS.entrySet());
    }
}
