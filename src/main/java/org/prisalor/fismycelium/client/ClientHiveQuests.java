/*
 * Client cache of hive quest state: the active quest index plus progress and cooldown arrays
 * indexed by quest id. onSync replaces all three at once, and the getters return 0 for any id
 * outside their array.
 */
package org.prisalor.fismycelium.client;

public final class ClientHiveQuests {
    /**
     * Starts at -1 until onSync supplies a value.
     */
    private static int activeQuest = -1;
    private static int[] progress = new int[0];
    private static long[] cooldownUntil = new long[0];

    private ClientHiveQuests() {
    }

    public static void onSync(int activeQuest, int[] values, long[] cooldown) {
        ClientHiveQuests.activeQuest = activeQuest;
        // Cloning keeps later writes to the caller's arrays out of the cache, and a null array
        // becomes an empty one.
        ClientHiveQuests.progress = values != null ? values.clone() : new int[0];
        ClientHiveQuests.cooldownUntil = cooldown != null ? cooldown.clone() : new long[0];
    }

    public static int getActiveQuest() {
        return activeQuest;
    }

    public static int size() {
        // Size follows the progress array only, and getCooldownUntil bounds-checks its own array
        // separately.
        return progress.length;
    }

    public static int getProgress(int questId) {
        return questId >= 0 && questId < progress.length ? progress[questId] : 0;
    }

    public static long getCooldownUntil(int questId) {
        return questId >= 0 && questId < cooldownUntil.length ? cooldownUntil[questId] : 0L;
    }
}
