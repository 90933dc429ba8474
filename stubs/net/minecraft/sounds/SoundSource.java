// Stand-in for Minecraft's SoundSource: the volume category a sound plays in.
package net.minecraft.sounds;

/**
 * Vanilla also has MASTER, MUSIC, WEATHER and VOICE, so ordinals differ.
 */
public enum SoundSource { RECORDS, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT }
