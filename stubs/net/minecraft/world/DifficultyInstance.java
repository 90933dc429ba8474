// Stand-in for Minecraft's DifficultyInstance: the local difficulty handed to spawn hooks (nothing here reads it).
package net.minecraft.world;

public class DifficultyInstance {
}
