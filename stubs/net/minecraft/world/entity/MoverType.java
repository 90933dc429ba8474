// Stand-in for Minecraft's MoverType: only the members this mod calls, with plain behaviour.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER
}
