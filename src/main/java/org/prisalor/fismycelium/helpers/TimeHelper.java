package org.prisalor.fismycelium.helpers;

/**
 * Converts real time to server ticks (20 ticks per second).
 */
public final class TimeHelper {

    private TimeHelper() {
    }

    public static long convertSecondsToTicks(int seconds) {
        // The long literal keeps the multiply in long, so a large second count cannot overflow
        // int.
        return seconds * 20L;
    }
}
