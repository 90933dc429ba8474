/*
 * A vex tagged with IBlazeMob whose target goals are replaced by retaliation plus a goal that
 * copies its owner's target. The copy happens only when that target passes BlazeFaction.isPrey.
 */
package org.prisalor.fismycelium.blaze;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.level.Level;

public class BlazingVex extends Vex implements IBlazeMob {
    public BlazingVex(final EntityType<? extends Vex> type, final Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        f_21346_.m_262460_(wrapped -> true);
        // Unlike rebuildTargets, no excluded class is passed here.
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new OwnerPreyTargetGoal(this));
    }

    /** 跟随召唤者的目标，只在该目标是猎物时接手。 */
    static final class OwnerPreyTargetGoal extends Goal {
        private final BlazingVex vex;

        OwnerPreyTargetGoal(final BlazingVex vex) {
            this.vex = vex;
        }

        @Override
        public boolean m_8036_() {
            final Mob owner = vex.m_19749_();
            if (owner == null) {
                return false;
            }
            final LivingEntity target = owner.m_5448_();
            // The final test skips starting when the vex already targets the same entity, so the
            // goal does not fire again for an unchanged target.
            return target != null && target.m_6084_() && BlazeFaction.isPrey(target) && vex.m_5448_() != target;
        }

        @Override
        public void m_8056_() {
            final Mob owner = vex.m_19749_();
            // The owner and its target are read again because they can change between the start
            // check and this call.
            if (owner != null && owner.m_5448_() != null) {
                vex.m_6710_(owner.m_5448_());
            }
        }
    }
}
