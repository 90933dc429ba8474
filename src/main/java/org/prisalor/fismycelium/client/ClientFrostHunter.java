/*
 * Client-side set of entity ids flagged as frost hunters, filled by setFrostHunter and read by
 * isFrostHunter; an id never flagged reads as false.
 */
package org.prisalor.fismycelium.client;

import java.util.HashSet;
import java.util.Set;

public final class ClientFrostHunter {
    private static final Set<Integer> FROST_HUNTER_IDS = new HashSet<>();

    private ClientFrostHunter() {
    }

    /**
     * Being a set, adding an id twice or removing an absent id changes nothing.
     */
    public static void setFrostHunter(int entityId, boolean frostHunter) {
        if (frostHunter) {
            FROST_HUNTER_IDS.add(entityId);
        } else {
            FROST_HUNTER_IDS.remove(entityId);
        }
    }

    public static boolean isFrostHunter(int entityId) {
        return FROST_HUNTER_IDS.contains(entityId);
    }
}
