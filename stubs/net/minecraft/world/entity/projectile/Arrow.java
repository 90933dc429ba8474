// Stand-in for Minecraft's Arrow: the plain arrow skeletons and pillagers shoot.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Carries no potion effects, unlike Minecraft's tipped arrows.
 */
public class Arrow extends AbstractArrow {
    public Arrow(EntityType<? extends Arrow> type, Level level) { super(type, level); }
    public Arrow(Level level, LivingEntity shooter) { super(EntityType.f_20548_, shooter, level); }
}
