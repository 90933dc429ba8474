// Stand-in for Forge's EventPriority: listeners run from HIGHEST to LOW.
package net.minecraftforge.eventbus.api;

/**
 * Forge also has LOWEST; this stub stops at LOW.
 */
public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW }
