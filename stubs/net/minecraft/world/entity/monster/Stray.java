// Stand-in for Minecraft's Stray: the frozen skeleton variant.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Shoots no slowness arrows, unlike Minecraft's stray.
 */
public class Stray extends AbstractSkeleton {
    public Stray(EntityType<? extends Stray> type, Level level) { super(type, level); }
}
