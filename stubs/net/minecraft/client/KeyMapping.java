// Stand-in for Minecraft's KeyMapping: name, key, conflict context, held state and queued clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final KeyConflictContext context;
    private final InputConstants.Key defaultKey;
    private final InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.context = context;
        this.defaultKey = type.getOrCreate(keyCode);
        this.key = defaultKey;
        ALL.add(this);
    }

    // Host side of a key or mouse button changing state: every mapping bound to it follows.
    public static void set(InputConstants.Key key, boolean pressed) {
        if (key.m_84868_() != InputConstants.Type.MOUSE) InputConstants.setKeyDown(key.m_84873_(), pressed);
        for (KeyMapping m : ALL) {
            if (m.key != key) continue;
            // Clicks are counted only while the context is active here; Minecraft counts them
            // regardless.
            if (pressed && !m.down && m.context.isActive()) m.clickCount++;
            m.down = pressed;
        }
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public boolean m_90857_() {
        return down && context.isActive();
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    // Printable keys show their character (as GLFW names them); other keys their translated name.
    public Component m_90863_() {
        int v = key.m_84873_();
        boolean printable = key.m_84868_() == InputConstants.Type.KEYSYM && (v >= 48 && v <= 57 || v >= 65 && v <= 90);
        return printable ? Component.m_237113_(String.valueOf((char) v)) : Component.m_237115_(key.getName());
    }
}
