/*
 * Holds the targeting rules shared by blaze-faction mobs. isPrey decides whether an entity may be
 * hunted, and rebuildTargets replaces a mob's target goals with ones built on that test.
 */
package org.prisalor.fismycelium.blaze;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;

import org.prisalor.fismycelium.flesh.FleshRegistry;
import org.prisalor.fismycelium.util.SporeUtils;
import org.jetbrains.annotations.Nullable;

/**
 * 烈焰阵营的攻击规则：只把共生体玩家和肉质生物视为猎物，不攻击其他烈焰阵营生物。
 */
public final class BlazeFaction {
    private BlazeFaction() {}

    public static boolean isPrey(final @Nullable LivingEntity target) {
        // Null and any IBlazeMob are rejected before the player branch, so no blaze-faction entity
        // is ever prey.
        if (target == null || target instanceof IBlazeMob) {
            return false;
        }
        if (target instanceof Player player) {
            return SporeUtils.isSymbiotePlayer(player);
        }
        // 非玩家目标只针对肉质生物
        return FleshRegistry.isFlesh(target);
    }

    /** 清空目标选择器，改为受击反击（不反击同阵营）与主动猎杀猎物。 */
    public static void rebuildTargets(final PathfinderMob mob) {
        // The predicate accepts every wrapped goal, so all target goals registered by super are
        // removed before the two below are added.
        mob.f_21346_.m_262460_(wrapped -> true);
        // Retaliation runs at priority 1, ahead of prey hunting, with IBlazeMob.class passed to
        // HurtByTargetGoal.
        mob.f_21346_.m_25352_(1, new HurtByTargetGoal(mob, IBlazeMob.class));
        // Candidates are narrowed by isPrey, so only symbiote players and flesh mobs pass.
        mob.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(mob, LivingEntity.class, 10, true, false,
                BlazeFaction::isPrey));
    }
}
