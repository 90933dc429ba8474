// Stand-in for Minecraft's RangedBowAttackGoal: keeps at range from the seen target and shoots every so often.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedBowAttackGoal<T extends Monster & RangedAttackMob> extends Goal {
    private final T mob;
    private final double speedModifier;
    private final int attackIntervalMin;
    private final float attackRadiusSqr;
    private int attackTime = -1;
    public RangedBowAttackGoal(T mob, double speedModifier, int attackIntervalMin, float attackRadius) {
        this.mob = mob; this.speedModifier = speedModifier; this.attackIntervalMin = attackIntervalMin; this.attackRadiusSqr = attackRadius * attackRadius;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }
    /**
     * No bow check: Minecraft's version runs only while the mob holds a bow.
     */
    @Override public boolean m_8036_() { return mob.m_5448_() != null && mob.m_5448_().m_6084_(); }
    @Override public void m_8041_() { mob.m_21573_().m_26573_(); attackTime = -1; }
    @Override public boolean m_183429_() { return true; }
    @Override public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;
        double dist = mob.m_20280_(target);
        boolean seen = mob.m_142582_(target);
        if (dist > attackRadiusSqr * 0.5 || !seen) mob.m_21573_().m_5624_(target, speedModifier);
        else mob.m_21573_().m_26573_();
        mob.m_146922_((float) Math.toDegrees(Math.atan2(target.m_20189_() - mob.m_20189_(), target.m_20185_() - mob.m_20185_())) - 90.0F);
        // Shoots at full power right away, with no bow draw and no strafing; Minecraft's version
        // first draws the bow for at least 20 ticks and scales power by draw time.
        if (--attackTime <= 0 && seen && dist <= attackRadiusSqr) {
            mob.m_6504_(target, 1.0F);
            attackTime = attackIntervalMin + mob.m_217043_().m_188503_(attackIntervalMin);
        }
    }
}
