// Stand-in for Minecraft's FloatGoal: keeps the mob swimming up while it is in a fluid.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;
    public FloatGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Goal.Flag.JUMP));
        mob.m_21573_().m_7008_(true);
    }
    @Override public boolean m_8036_() { return mob.isInFluidType(); }
    @Override public boolean m_183429_() { return true; }
    @Override public void m_8037_() {
        // Vanilla makes the mob jump through its jump control; this stub adds 0.04 to upward
        // velocity instead.
        if (mob.m_217043_().m_188501_() < 0.8F) mob.m_20256_(mob.m_20184_().m_82520_(0, 0.04, 0));
    }
}
