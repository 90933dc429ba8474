// Stand-in for Minecraft's MusicManager: which background music is playing (nothing is heard).
package net.minecraft.client.sounds;

import net.minecraft.sounds.Music;

public class MusicManager {
    private Music current;

    public void m_120184_(Music music) {
        current = music;
    }

    public void m_120186_() {
        current = null;
    }

    /**
     * Compares by identity; Minecraft compares sound locations.
     */
    public boolean m_120187_(Music music) {
        return current == music;
    }
}
