// Stand-in for Minecraft's BlockPathTypes: the kinds of path nodes a mob may weigh.
package net.minecraft.world.level.pathfinder;

/**
 * Only two of Minecraft's path types exist here.
 */
public enum BlockPathTypes { DANGER_FIRE, DANGER_OTHER }
