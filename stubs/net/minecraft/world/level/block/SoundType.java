// Stand-in for Minecraft's SoundType: the volume/pitch a block plays its sounds with.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56742_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56750_ = new SoundType(1.0F, 1.0F);
    private final float volume, pitch;
    public SoundType(float volume, float pitch) { this.volume = volume; this.pitch = pitch; }
}
