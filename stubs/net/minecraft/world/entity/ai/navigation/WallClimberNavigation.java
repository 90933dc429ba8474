// Stand-in for Minecraft's WallClimberNavigation: walking navigation that climbs straight up a wall in the way.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WallClimberNavigation extends GroundPathNavigation {
    public WallClimberNavigation(Mob mob, Level level) { super(mob, level); }
    @Override protected void climb(BlockPos ahead) {
        Vec3 d = mob.m_20184_();
        mob.m_20334_(d.f_82479_, Math.max(d.f_82480_, 0.2), d.f_82481_);
    }
}
