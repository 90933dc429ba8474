/*
 * Hops a grounded mob over an adjacent fence or fence gate with free space above it, but only
 * while the level's f_46443_ flag is clear. The jump is applied inside m_8036_ itself, which
 * checks the four horizontal neighbours in Direction.Plane.HORIZONTAL order and acts only on the
 * first match.
 */
package org.prisalor.fismycelium.ai;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.phys.Vec3;

public final class LeapFenceGoal extends Goal {
    private final Mob mob;

    public LeapFenceGoal(Mob mob) {
        this.mob = mob;
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_9236_().f_46443_ || !mob.m_20096_()) {
            return false;
        }
        BlockPos here = mob.m_20183_();
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos ahead = here.m_121945_(dir);
            Block block = mob.m_9236_().m_8055_(ahead).m_60734_();
            // Leap over a fence or gate with free space above it.
            if ((block instanceof FenceBlock || block instanceof FenceGateBlock)
                    && mob.m_9236_().m_8055_(ahead.m_7494_()).m_60795_()) {
                Vec3 motion = mob.m_20184_();
                // Adds 0.3 toward the fence and 0.7 upward to the current motion instead of
                // replacing it.
                mob.m_20256_(motion.m_82520_(dir.m_122429_() * 0.3D, 0.7D, dir.m_122431_() * 0.3D));
                return true;
            }
        }
        return false;
    }
}
