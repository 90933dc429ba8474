// Stand-in for Minecraft's TargetGoal: keeps the chosen target while it stays alive, attackable, in follow range and (if required) seen.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    protected LivingEntity targetMob;
    protected int unseenMemoryTicks = 60;
    private int unseenTicks;
    public TargetGoal(Mob mob, boolean mustSee) { this.mob = mob; this.mustSee = mustSee; }
    @Override public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) target = targetMob;
        // No same-team check, unlike Minecraft's version, which drops a target on the mob's own
        // team.
        if (target == null || !target.m_6084_() || !mob.m_6779_(target)) return false;
        double range = m_7623_();
        if (mob.m_20280_(target) > range * range) return false;
        if (mustSee) {
            if (mob.m_142582_(target)) unseenTicks = 0;
            else if (++unseenTicks > unseenMemoryTicks) return false;
        }
        mob.m_6710_(target);
        return true;
    }
    protected double m_7623_() { return mob.m_21133_(Attributes.f_22277_); }
    @Override public void m_8056_() { unseenTicks = 0; }
    @Override public void m_8041_() {
        mob.m_6710_(null);
        targetMob = null;
    }
    protected boolean m_26150_(LivingEntity target, TargetingConditions conditions) {
        return target != null && mob.m_21040_(target, conditions);
    }
}
