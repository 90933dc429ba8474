// Stand-in for Minecraft's Abilities: a player's invulnerable and instabuild flags.
package net.minecraft.world.entity.player;

public class Abilities {
    /**
     * Only two flags; Minecraft's Abilities also has flying, mayfly, mayBuild and speeds.
     */
    public boolean f_35934_, f_35937_;
}
