package org.prisalor.fismycelium.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Pursuit + buoyancy, only while in a fluid. {@link #m_183429_} makes it update every tick.
 */
public final class FleshFloatGoal extends Goal {

    /**
     * Upward speed added to the current motion on every tick spent in a fluid, so the mob keeps
     * rising instead of sinking.
     */
    private static final double BUOYANCY = 0.15;
    private static final double LUNGE = 0.7;

    private final Mob mob;

    public FleshFloatGoal(Mob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.JUMP));
        mob.m_21573_().m_7008_(true);
    }

    @Override
    public boolean m_8036_() {
        return mob.isInFluidType();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target != null) {
            Vec3 toTarget = target.m_20182_().m_82546_(mob.m_20182_());
            if (mob.m_20096_()) {
                // Jump-lunge toward the target.
                Vec3 dv = toTarget.m_82541_();
                // Motion is replaced, not added: the unit direction to the target scaled by 0.7, plus
                // 0.7 extra upward so the lunge always leaves the ground.
                mob.m_20334_(dv.f_82479_ * LUNGE, dv.f_82480_ * LUNGE + LUNGE, dv.f_82481_ * LUNGE);
            } else if (toTarget.m_82556_() > 1.0E-7) {
                // Off the ground it swims straight at the target at 0.10 blocks per tick,
                // overwriting the current motion.
                Vec3 dir = toTarget.m_82541_().m_82490_(0.10);
                mob.m_20334_(dir.f_82479_, dir.f_82480_, dir.f_82481_);
            }
        }
        if (mob.isInFluidType()) {
            mob.m_20256_(mob.m_20184_().m_82520_(0, BUOYANCY, 0));
        }
    }
}
