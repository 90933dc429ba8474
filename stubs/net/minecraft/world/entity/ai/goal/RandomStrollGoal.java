// Stand-in for Minecraft's RandomStrollGoal: every so often walks to a random standable spot nearby.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected int interval;
    public RandomStrollGoal(PathfinderMob mob, double speedModifier) { this(mob, speedModifier, 120); }
    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob; this.speedModifier = speedModifier; this.interval = interval;
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }
    @Override public boolean m_8036_() {
        // Minecraft's version also refuses to stroll once the mob has gone 100 ticks without
        // action; this stub has no such check.
        if (!mob.m_20197_().isEmpty() || mob.m_217043_().m_188503_(interval) != 0) return false;
        Vec3 pos = m_7037_();
        if (pos == null) return false;
        mob.m_21573_().m_26519_(pos.f_82479_, pos.f_82480_, pos.f_82481_, speedModifier);
        return true;
    }
    @Override public boolean m_8045_() { return mob.m_21573_().m_26572_() && mob.m_20197_().isEmpty(); }
    @Override public void m_8041_() { mob.m_21573_().m_26573_(); }
    /**
     * Minecraft's version picks the spot through its random-position helpers, which weigh path
     * cost; here any standable block in range will do.
     */
    protected Vec3 m_7037_() {
        Level level = mob.m_9236_();
        BlockPos origin = mob.m_20183_();
        for (int i = 0; i < 10; i++) {
            BlockPos p = origin.m_7918_(mob.m_217043_().m_188503_(21) - 10, mob.m_217043_().m_188503_(15) - 7, mob.m_217043_().m_188503_(21) - 10);
            if (standable(level, p)) return Vec3.m_82512_(p).m_82520_(0, -0.5, 0);
        }
        return null;
    }
    protected static boolean standable(Level level, BlockPos p) {
        return level.m_8055_(p).m_60812_(level, p).m_83281_() && level.m_8055_(p.m_7494_()).m_60812_(level, p.m_7494_()).m_83281_()
                && level.m_8055_(p.m_7495_()).m_60783_(level, p.m_7495_(), Direction.UP);
    }
}
