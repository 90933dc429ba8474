// Stand-in for Minecraft's EvokerFangs: after a warm-up it bites the living things standing on it (6 magic damage credited to its owner), then vanishes.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;

public class EvokerFangs extends net.minecraft.world.entity.Entity implements TraceableEntity {
    private int warmupDelayTicks, lifeTicks = 22;
    private LivingEntity owner;
    public EvokerFangs(EntityType<? extends EvokerFangs> type, Level level) { super(type, level); }
    public EvokerFangs(Level level, double x, double y, double z, float yRot, int warmupDelay, LivingEntity owner) {
        this(EntityType.f_20569_, level);
        this.warmupDelayTicks = warmupDelay;
        this.owner = owner;
        m_146922_((float) Math.toDegrees(yRot));
        m_6034_(x, y, z);
    }
    @Override public LivingEntity m_19749_() { return owner; }
    @Override public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (--warmupDelayTicks == -8) {
            for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82377_(0.2, 0.0, 0.2))) {
                if (target.m_6084_() && !target.m_20147_() && target != owner && (owner == null || !owner.m_7307_(target))) {
                    target.m_6469_(m_269291_().m_269104_(this, owner), 6.0F);
                }
            }
        }
        if (warmupDelayTicks < 0 && --lifeTicks < 0) m_146870_();
    }
    @Override protected void m_8097_() {}
    /**
     * Only the warm-up is saved, while Minecraft also saves the owner's UUID, so a reloaded fang
     * here has no owner.
     */
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128405_("Warmup", warmupDelayTicks); }
    @Override protected void m_7378_(CompoundTag tag) { warmupDelayTicks = tag.m_128451_("Warmup"); }
}
