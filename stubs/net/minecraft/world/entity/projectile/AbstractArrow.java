// Stand-in for Minecraft's AbstractArrow: flies under gravity, hurts what it hits by speed x base damage (setting it alight when burning) and sticks in blocks.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    private boolean inGround;
    private int life;
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_5602_(shooter);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
    }
    public void m_36781_(double damage) { baseDamage = damage; }
    @Override protected float m_7139_() { return 0.05F; }
    @Override public void m_8119_() {
        if (!inGround) { super.m_8119_(); return; }
        f_19797_++;
        if (++life >= 1200) m_146870_();
    }
    @Override protected void m_5790_(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        // Critical arrows get no bonus here, and there is no punch knockback or piercing, unlike
        // Minecraft.
        int damage = (int) Math.ceil(Math.max(0.0, m_20184_().m_82553_() * baseDamage));
        Entity owner = m_19749_();
        if (m_6060_() && !(target instanceof EnderMan)) target.m_20254_(5);
        if (target.m_6469_(m_269291_().m_269418_(this, owner == null ? this : owner), damage)) m_146870_();
        else m_20256_(m_20184_().m_82490_(-0.1));
    }
    @Override protected void m_8060_(BlockHitResult hit) {
        Vec3 at = hit.m_82450_();
        m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        m_20256_(Vec3.f_82478_);
        inGround = true;
    }
}
