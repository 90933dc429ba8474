// Stand-in for Minecraft's SoundManager: plays nothing, so stopping a sound does nothing.
package net.minecraft.client.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    public void m_120386_(ResourceLocation sound, SoundSource source) {
    }
}
