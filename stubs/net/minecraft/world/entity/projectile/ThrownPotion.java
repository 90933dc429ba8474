// Stand-in for Minecraft's ThrownPotion: a thrown potion; a splash of water hurts water-sensitive mobs nearby.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ThrownPotion extends Projectile {
    private ItemStack item = ItemStack.f_41583_;
    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) { super(type, level); }
    public ItemStack m_7846_() { return item; }
    @Override protected float m_7139_() { return 0.05F; }
    @Override protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (PotionUtils.m_43579_(item) == Potions.f_43599_) {
            for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82377_(4.0, 2.0, 4.0), e -> e.m_6126_())) {
                if (m_20280_(e) < 16.0) e.m_6469_(m_269291_().m_269104_(this, m_19749_()), 1.0F);
            }
        }
        m_146870_();
    }
}
