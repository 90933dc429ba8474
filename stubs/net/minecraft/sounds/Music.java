// Stand-in for Minecraft's Music: a music track (its sound and delays are not needed here).
package net.minecraft.sounds;

public class Music {
}
