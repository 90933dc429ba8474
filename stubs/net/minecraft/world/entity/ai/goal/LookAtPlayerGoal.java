// Stand-in for Minecraft's LookAtPlayerGoal: now and then turns to face the nearest entity of a type for a while.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private LivingEntity lookAt;
    private final float lookDistance;
    private final Class<? extends LivingEntity> lookAtType;
    private int lookTime;
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob; this.lookAtType = lookAtType; this.lookDistance = lookDistance;
        m_7021_(EnumSet.of(Goal.Flag.LOOK));
    }
    @Override public boolean m_8036_() {
        if (mob.m_217043_().m_188501_() >= 0.02F) return false;
        // Minecraft's version looks at the mob's current target when it has one; this stub always
        // searches for the nearest entity of the type.
        lookAt = mob.m_9236_().m_6443_(lookAtType, mob.m_20191_().m_82377_(lookDistance, 3.0, lookDistance), e -> e != mob && e.m_6084_())
                .stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return lookAt != null;
    }
    @Override public boolean m_8045_() {
        return lookAt != null && lookAt.m_6084_() && mob.m_20280_(lookAt) <= lookDistance * lookDistance && lookTime > 0;
    }
    @Override public void m_8056_() { lookTime = 40 + mob.m_217043_().m_188503_(40); }
    @Override public void m_8041_() { lookAt = null; }
    @Override public void m_8037_() {
        lookTime--;
        // Sets the mob's body yaw directly, whereas Minecraft's version aims the head through the
        // look control, pitch included.
        mob.m_146922_((float) Math.toDegrees(Math.atan2(lookAt.m_20189_() - mob.m_20189_(), lookAt.m_20185_() - mob.m_20185_())) - 90.0F);
    }
}
