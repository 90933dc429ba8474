/*
 * A rare iron-tier sword that, on the server, keeps its own Enchantments.f_44977_ level at 5 or
 * higher on each inventory tick. On a hit against a target that BlazeFaction.isPrey accepts, it
 * also calls m_20254_(5) and then hands the hit to the normal sword logic.
 */
package org.prisalor.fismycelium.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

import org.prisalor.fismycelium.blaze.BlazeFaction;

public final class BlazeKatanaItem extends SwordItem {
    /**
     * Passed as the sword's damage bonus on top of the iron tier; the -2.4f beside it is the speed
     * modifier.
     */
    private static final int KATANA_DAMAGE_BONUS = 13;

    public BlazeKatanaItem() {
        super(Tiers.IRON, KATANA_DAMAGE_BONUS, -2.4f,
                new Item.Properties().m_41497_(Rarity.RARE));
    }

    /** Keeps the blade at sharpness level 5 while it sits in an inventory. */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // Runs only while level.f_46443_ is false and only raises a lower level, so a stack
        // already at 5 or above is never rewritten.
        if (!level.f_46443_ && stack.getEnchantmentLevel(Enchantments.f_44977_) < 5) {
            stack.m_41663_(Enchantments.f_44977_, 5);
        }
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Targets for which m_5825_ is true are skipped; the return value comes from the
        // superclass in every case.
        if (BlazeFaction.isPrey(target) && !target.m_5825_()) {
            target.m_20254_(5);
        }
        return super.m_7579_(stack, target, attacker);
    }
}
