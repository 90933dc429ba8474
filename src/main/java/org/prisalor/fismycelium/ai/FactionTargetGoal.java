/*
 * A target goal that picks the nearest living entity that FleshFactions allows this mob to aggro.
 */
package org.prisalor.fismycelium.ai;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;

import org.prisalor.fismycelium.flesh.FleshFactions;

public final class FactionTargetGoal extends NearestAttackableTargetGoal<LivingEntity> {
    public FactionTargetGoal(PathfinderMob mob, int randomInterval) {
        // Requires line of sight but not a reachable path.
        super(mob, LivingEntity.class, randomInterval, true, false, target -> FleshFactions.canAggro(mob, target));
    }
}
