// Stand-in for Minecraft's HurtByTargetGoal: targets whoever last hurt the mob, unless it is of an ignored type.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class HurtByTargetGoal extends TargetGoal {
    private static final TargetingConditions HURT_BY_TARGETING = TargetingConditions.m_148352_().m_148355_().m_26893_();
    private final Class<?>[] toIgnoreDamage;
    private int timestamp;
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }
    @Override public boolean m_8036_() {
        LivingEntity attacker = mob.m_21188_();
        if (mob.m_21213_() == timestamp || attacker == null) return false;
        for (Class<?> c : toIgnoreDamage) if (c.isAssignableFrom(attacker.getClass())) return false;
        return m_26150_(attacker, HURT_BY_TARGETING);
    }
    @Override public void m_8056_() {
        mob.m_6710_(mob.m_21188_());
        targetMob = mob.m_5448_();
        timestamp = mob.m_21213_();
        unseenMemoryTicks = 300;
        super.m_8056_();
    }
}
