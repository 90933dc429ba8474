// Stand-in for Minecraft's Rarity: the rarity levels items are given.
package net.minecraft.world.item;

public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC
}
