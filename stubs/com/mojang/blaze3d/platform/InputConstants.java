// Stand-in for Blaze3D's InputConstants: key types and keys; key state comes from a plain pressed set.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InputConstants {
    private static final Set<Integer> pressedKeys = new HashSet<>();

    /**
     * Ignores the window and reads the set kept by setKeyDown; Blaze3D asks GLFW for the key's
     * state in that window.
     */
    public static boolean m_84830_(long window, int key) {
        return pressedKeys.contains(key);
    }

    public static void setKeyDown(int key, boolean down) {
        if (down) pressedKeys.add(key);
        else pressedKeys.remove(key);
    }

    public enum Type {
        KEYSYM, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int value) {
            return keys.computeIfAbsent(value, v -> new Key(this, v));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type m_84868_() {
            return type;
        }

        public int m_84873_() {
            return value;
        }

        public String getName() {
            return type == Type.MOUSE ? "key.mouse." + (value + 1) : "key.keyboard." + keyName(value);
        }

        private static String keyName(int v) {
            if (v >= 65 && v <= 90) return String.valueOf((char) (v + 32));
            if (v >= 48 && v <= 57) return String.valueOf((char) v);
            return "code." + v;
        }

        @Override
        public String toString() {
            return getName();
        }
    }
}
