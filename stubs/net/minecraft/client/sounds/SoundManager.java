// Stand-in for Minecraft's SoundManager: plays nothing; keeps the sounds playing and counts plays and stops.
package net.minecraft.client.sounds;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    private final Set<ResourceLocation> playing = new HashSet<>();
    public int plays;
    public int stops;

    public void play(ResourceLocation sound) {
        playing.add(sound);
        plays++;
    }

    public void m_120386_(ResourceLocation sound, SoundSource source) {
        if (playing.remove(sound)) stops++;
    }

}
