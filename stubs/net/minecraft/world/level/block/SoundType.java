// Stand-in for Minecraft's SoundType: the block sound sets the mod names (nothing is heard here).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56742_ = new SoundType();
    public static final SoundType f_56750_ = new SoundType();
}
