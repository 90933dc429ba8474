// Stand-in for Minecraft's MeleeAttackGoal: chase the target and hit it when in reach, once per cooldown.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob f_25540_;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextPathRecalculation, ticksUntilNextAttack;
    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.f_25540_ = mob; this.speedModifier = speedModifier; this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }
    /**
     * Only asks for a live target; Minecraft's version also throttles this check and needs a path
     * to the target (or the target in reach).
     */
    @Override public boolean m_8036_() {
        LivingEntity target = f_25540_.m_5448_();
        return target != null && target.m_6084_();
    }
    @Override public boolean m_8045_() {
        LivingEntity target = f_25540_.m_5448_();
        return target != null && target.m_6084_() && !target.m_5833_() && (followingTargetEvenIfNotSeen || f_25540_.m_21573_().m_26572_());
    }
    @Override public void m_8056_() {
        f_25540_.m_21573_().m_5624_(f_25540_.m_5448_(), speedModifier);
        ticksUntilNextPathRecalculation = 0;
        ticksUntilNextAttack = 0;
    }
    @Override public void m_8041_() { f_25540_.m_21573_().m_26573_(); }
    @Override public boolean m_183429_() { return true; }
    /**
     * No look-control aiming at the target and no longer path delays when far away, both of which
     * Minecraft's version has.
     */
    @Override public void m_8037_() {
        LivingEntity target = f_25540_.m_5448_();
        if (target == null) return;
        if (--ticksUntilNextPathRecalculation <= 0) {
            ticksUntilNextPathRecalculation = 4 + f_25540_.m_217043_().m_188503_(7);
            f_25540_.m_21573_().m_5624_(target, speedModifier);
        }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        m_6739_(target, f_25540_.m_20280_(target));
    }
    protected void m_6739_(LivingEntity target, double distanceSqr) {
        if (distanceSqr <= m_6639_(target) && m_25564_()) {
            m_25563_();
            f_25540_.m_6674_(InteractionHand.MAIN_HAND);
            f_25540_.m_7327_(target);
        }
    }
    protected void m_25563_() { ticksUntilNextAttack = 20; }
    protected boolean m_25564_() { return ticksUntilNextAttack <= 0; }
    protected double m_6639_(LivingEntity target) {
        double w = f_25540_.m_20205_() * 2.0F;
        return w * w + target.m_20205_();
    }
}
