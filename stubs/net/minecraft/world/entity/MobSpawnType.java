// Stand-in for Minecraft's MobSpawnType: only the members this mod calls, with plain behaviour.
package net.minecraft.world.entity;

public enum MobSpawnType {
    EVENT, TRIGGERED, MOB_SUMMONED, SPAWN_EGG, COMMAND
}
