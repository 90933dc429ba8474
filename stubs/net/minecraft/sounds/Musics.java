// Stand-in for Minecraft's Musics: the vanilla game music the mod resumes.
package net.minecraft.sounds;

public final class Musics {
    public static final Music f_11651_ = new Music();
}
