// Stand-in for Minecraft's Enemy: marks hostile mobs (iron golems go after them).
package net.minecraft.world.entity.monster;

public interface Enemy {}
