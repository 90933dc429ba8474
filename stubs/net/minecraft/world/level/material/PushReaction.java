// Stand-in for Minecraft's PushReaction: how a block reacts to pistons.
package net.minecraft.world.level.material;

/**
 * Only two of Minecraft's push reactions exist here.
 */
public enum PushReaction { NORMAL, DESTROY }
