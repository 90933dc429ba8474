// Stand-in for Minecraft's Mth: the math helpers the mod calls.
package net.minecraft.util;

public class Mth {
    public static float m_14177_(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * This uses exact sine and cosine (see below), whereas Minecraft's versions read a lookup
     * table, so results can differ slightly.
     */
    public static float m_14031_(float radians) {
        return (float) Math.sin(radians);
    }

    public static float m_14089_(float radians) {
        return (float) Math.cos(radians);
    }
}
