// Stand-in for Minecraft's PathNavigation: walks the mob straight at a point or entity (no path search), hopping one-block steps.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    private Vec3 target;
    private Entity targetEntity;
    private double speedModifier;
    private boolean canFloat;
    protected PathNavigation(Mob mob, Level level) { this.mob = mob; }
    /**
     * Always returns true and sets a straight-line goal; Minecraft's version returns false when no
     * path can be found.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z); targetEntity = null; speedModifier = speed;
        return true;
    }
    public boolean m_5624_(Entity entity, double speed) {
        target = entity.m_20182_(); targetEntity = entity; speedModifier = speed;
        return true;
    }
    public boolean m_26572_() { return target != null; }
    public void m_26573_() {
        target = null; targetEntity = null;
        mob.f_20902_ = 0;
    }
    public void m_7008_(boolean canFloat) { this.canFloat = canFloat; }
    public void m_7638_() {
        if (target == null) return;
        if (targetEntity != null) {
            if (targetEntity.m_213877_()) { m_26573_(); return; }
            target = targetEntity.m_20182_();
        }
        double dx = target.f_82479_ - mob.m_20185_(), dz = target.f_82481_ - mob.m_20189_(), dy = target.f_82480_ - mob.m_20186_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal < Math.max(0.5, mob.m_20205_() / 2) && Math.abs(dy) < 1.0) { m_26573_(); return; }
        mob.m_146922_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        float speed = (float) (speedModifier * mob.m_21133_(Attributes.f_22279_));
        mob.m_7910_(speed);
        mob.f_20902_ = speed;
        BlockPos feet = mob.m_20183_();
        BlockPos ahead = BlockPos.m_274561_(mob.m_20185_() + dx / horizontal * (mob.m_20205_() / 2 + 0.5), mob.m_20186_(), mob.m_20189_() + dz / horizontal * (mob.m_20205_() / 2 + 0.5));
        boolean blocked = !ahead.equals(feet) && mob.m_9236_().m_8055_(ahead).m_60783_(mob.m_9236_(), ahead, Direction.UP);
        if (blocked) climb(ahead);
        if (canFloat && mob.isInFluidType()) mob.m_20256_(mob.m_20184_().m_82520_(0, 0.04, 0));
    }
    protected void climb(BlockPos ahead) {
        if (mob.m_20096_() && mob.m_9236_().m_8055_(ahead.m_7494_()).m_60812_(mob.m_9236_(), ahead.m_7494_()).m_83281_()) {
            Vec3 d = mob.m_20184_();
            mob.m_20334_(d.f_82479_, 0.42, d.f_82481_);
        }
    }
}
