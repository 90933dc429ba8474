/*
 * An enderman tagged with IBlazeMob that uses BlazeFaction targeting, handles water-bottle hits
 * through a rebuilt damage source, and emits server-side particles while its m_8107_ runs.
 */
package org.prisalor.fismycelium.blaze;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;

public class BlazingEnderman extends EnderMan implements IBlazeMob {
    public BlazingEnderman(final EntityType<? extends EnderMan> type, final Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        BlazeFaction.rebuildTargets(this);
    }

    /**
     * Always returns false, whatever the enderman's state.
     */
    public boolean m_6126_() {
        return false;
    }

    @Override
    public boolean m_6469_(final DamageSource source, final float amount) {
        // 水瓶命中时改用新的伤害来源结算
        if (!m_9236_().f_46443_ && isWaterBottle(source)) {
            // The new source keeps the original causing entity but passes null as the direct
            // entity. The thrown potion is therefore no longer attached to the damage that super
            // handles.
            return super.m_6469_(
                    new DamageSource(m_269291_().m_269425_().m_269150_(), source.m_7639_(), null), amount);
        }
        return super.m_6469_(source, amount);
    }

    private static boolean isWaterBottle(final DamageSource source) {
        // Only a thrown potion whose potion type is Potions.f_43599_ counts. Any other projectile
        // or potion takes the normal path.
        return source.m_7640_() instanceof ThrownPotion potion
                && PotionUtils.m_43579_(potion.m_7846_()) == Potions.f_43599_;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (!m_9236_().f_46443_ && m_9236_() instanceof ServerLevel serverLevel) {
            // About one call in four adds a particle within ±0.275 on X and Z, at a height passed
            // through m_20227_ between 0.15 and 2.75.
            if (f_19796_.m_188501_() < 0.25F) {
                serverLevel.m_8767_(ParticleTypes.f_123744_,
                        m_20185_() + (f_19796_.m_188500_() - 0.5) * 0.55,
                        m_20227_(0.15 + f_19796_.m_188500_() * 2.6),
                        m_20189_() + (f_19796_.m_188500_() - 0.5) * 0.55,
                        1, 0d, 0.015d, 0d, 0d);
            }
            // A second particle type appears once every 20 ticks of f_19797_, spread ±0.25
            // horizontally.
            if (f_19797_ % 20 == 0) {
                serverLevel.m_8767_(ParticleTypes.f_123762_,
                        m_20185_() + (f_19796_.m_188500_() - 0.5) * 0.5,
                        m_20227_(0.6 + f_19796_.m_188500_() * 1.8),
                        m_20189_() + (f_19796_.m_188500_() - 0.5) * 0.5,
                        1, 0d, 0.02d, 0d, 0d);
            }
        }
    }
}
