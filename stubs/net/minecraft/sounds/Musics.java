// Stand-in for Minecraft's Musics: the vanilla game music the mod resumes.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class Musics {
    public static final Music f_11651_ = new Music(new Holder.Direct<>(SoundEvent.m_262824_(new ResourceLocation("minecraft", "music.game"))), 12000, 24000, false);
    private Musics() {}
}
