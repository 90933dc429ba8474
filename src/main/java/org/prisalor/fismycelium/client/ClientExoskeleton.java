/*
 * Keeps the set of player UUIDs whose exoskeleton is hidden; a player absent from the set counts
 * as visible, so visible is the default.
 */
package org.prisalor.fismycelium.client;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * 客户端外骨骼可见性镜像：记录外骨骼被隐藏的玩家。
 */
public final class ClientExoskeleton {

    private static final Set<UUID> HIDDEN = new HashSet<>();

    private ClientExoskeleton() {}

    public static boolean isVisible(UUID playerId) {
        return !HIDDEN.contains(playerId);
    }

    public static void setHidden(UUID playerId, boolean hidden) {
        if (hidden) {
            HIDDEN.add(playerId);
        } else {
            HIDDEN.remove(playerId);
        }
    }

    /**
     * Clears before adding, so afterwards the set holds exactly the given ids.
     */
    public static void replaceHidden(Collection<UUID> playerIds) {
        HIDDEN.clear();
        HIDDEN.addAll(playerIds);
    }

    public static void clear() {
        HIDDEN.clear();
    }
}
