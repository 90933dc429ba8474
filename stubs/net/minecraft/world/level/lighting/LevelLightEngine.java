// Stand-in for Minecraft's LevelLightEngine: the light engine a chunk packet is built with (no light is computed here).
package net.minecraft.world.level.lighting;

public class LevelLightEngine {}
