// Stand-in for Spore's ThrownTumor: a thrown tumor that hurts what it hits (credited to its thrower) and bursts.
package com.Harbinger.Spore.Sentities.Projectile;

import com.Harbinger.Spore.Core.Sentities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class ThrownTumor extends Projectile {
    private int type;
    public ThrownTumor(EntityType<? extends ThrownTumor> entityType, Level level) { super(entityType, level); }
    public ThrownTumor(Level level, LivingEntity thrower) {
        this(Sentities.THROWN_TUMOR.get(), level);
        m_5602_(thrower);
        m_6034_(thrower.m_20185_(), thrower.m_20188_() - 0.1, thrower.m_20189_());
    }
    public void setType(int type) { this.type = type; }
    @Override protected void m_5790_(EntityHitResult hit) {
        Entity owner = m_19749_();
        hit.m_82443_().m_6469_(m_269291_().m_269390_(this, owner), 4.0F + type);
    }
    @Override protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        m_146870_();
    }
}
