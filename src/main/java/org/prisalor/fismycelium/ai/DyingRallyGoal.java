/*
 * When the mob's health falls to or below a threshold fraction, gives the rage effect to every
 * living flesh entity in range and shows blood mist. The rally happens once at start. The goal
 * then keeps running for the whole cooldown, counting it down each tick. Only after it ends can
 * the start check pass again, and only if health is still low.
 */
package org.prisalor.fismycelium.ai;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;

import org.prisalor.fismycelium.entity.FleshMobBase;
import org.prisalor.fismycelium.flesh.FleshRegistry;
import org.prisalor.fismycelium.registry.ModEffects;
import org.prisalor.fismycelium.registry.ModParticles;
import org.prisalor.fismycelium.util.SporeUtils;

/**
 * 生命低于阈值时鼓舞范围内的同族，使其获得狂怒效果。
 */
public final class DyingRallyGoal extends Goal {
    private final Mob mob;
    private final double healthThreshold;
    private final int durationSeconds;
    private final int rangeBlocks;
    private final int cooldownTicks;
    private int cooldownCounter;

    public DyingRallyGoal(Mob mob, double healthThreshold, int durationSeconds, int rangeBlocks, int cooldownTicks) {
        this.mob = mob;
        this.healthThreshold = healthThreshold;
        // Duration and range are at least 1, and the cooldown is at least 20 ticks.
        this.durationSeconds = Math.max(1, durationSeconds);
        this.rangeBlocks = Math.max(1, rangeBlocks);
        this.cooldownTicks = Math.max(20, cooldownTicks);
        // With an empty flag set, it excludes no other goal.
        this.m_7021_(EnumSet.noneOf(Flag.class));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_9236_().f_46443_) return false;
        if (cooldownCounter > 0) return false;
        return mob.m_6084_() && mob.m_21223_() <= mob.m_21233_() * healthThreshold;
    }

    @Override
    public boolean m_8045_() {
        return cooldownCounter > 0;
    }

    @Override
    public void m_8056_() {
        rally();
        cooldownCounter = cooldownTicks;
        if (mob instanceof FleshMobBase flesh) {
            flesh.triggerAnimation("flesh_rally");
        }
    }

    @Override
    public void m_8037_() {
        if (cooldownCounter > 0) cooldownCounter--;
    }

    private void rally() {
        // The box is centred on the mob's block position and grown by rangeBlocks; the filter does
        // not exclude the mob itself.
        List<LivingEntity> kin = mob.m_9236_().m_6443_(LivingEntity.class,
            new AABB(mob.m_20183_()).m_82400_(rangeBlocks),
            e -> FleshRegistry.isFlesh(e) && e.m_6084_()
        );
        for (LivingEntity ally : kin) {
            // Converts seconds to ticks: 10 seconds gives 200.
            ally.m_7292_(new MobEffectInstance(ModEffects.FLESH_RAGE.get(), durationSeconds * 20));
        }
        if (!kin.isEmpty()) {
            SporeUtils.particles(mob.m_9236_(), ModParticles.BLOOD_MIST.get(),
                mob.m_20185_(), mob.m_20227_(0.5), mob.m_20189_(),
                12, 0.6D, 0.4D, 0.6D, 0.02D);
        }
    }
}
