// Stand-in for Minecraft's ThrownPotion: a thrown potion and the potion stack it carries.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownPotion extends Projectile {
    /**
     * Always empty here; Minecraft's carries the thrown potion and splashes it on impact.
     */
    private ItemStack item = ItemStack.f_41583_;
    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) { super(type, level); }
    public ItemStack m_7846_() { return item; }
}
