// Stand-in for Minecraft's IdMap: the values of a registry in id order (biome containers take one).
package net.minecraft.core;

/**
 * Has no id lookups, unlike Minecraft's IdMap.
 */
public interface IdMap<T> extends Iterable<T> {}
