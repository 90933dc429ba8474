// Stand-in for Minecraft's NearestAttackableTargetGoal: now and then targets the nearest matching entity of a type within follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    protected LivingEntity target;
    protected TargetingConditions targetConditions;
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this(mob, type, 10, mustSee, false, null); }
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee, Predicate<LivingEntity> selector) { this(mob, type, 10, mustSee, false, selector); }
    /**
     * mustReach is ignored here; in Minecraft it makes the goal require a path to the candidate.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int randomInterval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> selector) {
        super(mob, mustSee);
        this.targetType = type;
        this.randomInterval = randomInterval;
        m_7021_(EnumSet.of(Goal.Flag.TARGET));
        targetConditions = TargetingConditions.m_148352_().m_26888_(selector);
        if (!mustSee) targetConditions.m_26893_();
    }
    @Override public boolean m_8036_() {
        if (randomInterval > 0 && mob.m_217043_().m_188503_(randomInterval) != 0) return false;
        m_26073_();
        return target != null;
    }
    protected void m_26073_() {
        double range = m_7623_();
        targetConditions.m_26883_(range);
        target = mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82377_(range, 4.0, range), e -> mob.m_21040_(e, targetConditions))
                .stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
    }
    @Override public void m_8056_() {
        mob.m_6710_(target);
        super.m_8056_();
    }
}
