/*
 * Target goal that picks living entities FleshRegistry counts as flesh, never the mob itself,
 * rescanning every interval ticks and passing true and false as the two boolean flags.
 */
package org.prisalor.fismycelium.ai;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;

import org.prisalor.fismycelium.flesh.FleshRegistry;

public final class HuntFleshTargetGoal extends NearestAttackableTargetGoal<LivingEntity> {
    public HuntFleshTargetGoal(PathfinderMob mob, int interval) {
        super(mob, LivingEntity.class, interval, true, false,
                target -> target != mob && FleshRegistry.isFlesh(target));
    }
}
