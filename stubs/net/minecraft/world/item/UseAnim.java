// Stand-in for Minecraft's UseAnim: how an item in use is shown.
package net.minecraft.world.item;

public enum UseAnim {
    NONE, EAT, BLOCK
}
