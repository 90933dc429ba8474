// Stand-in for Forge's KeyConflictContext: when a key mapping is active (in game = no screen open).
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    UNIVERSAL {
        public boolean isActive() {
            return true;
        }
    },
    GUI {
        public boolean isActive() {
            return Minecraft.m_91087_().f_91080_ != null;
        }
    },
    IN_GAME {
        public boolean isActive() {
            return Minecraft.m_91087_().f_91080_ == null;
        }
    };

    public abstract boolean isActive();
}
