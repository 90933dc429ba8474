/*
 * A zombie tagged with IBlazeMob that uses BlazeFaction targeting. It turns off several base
 * behaviours, refuses to pick up items, and at spawn becomes an adult that does not break doors,
 * wearing a full set of blaze samurai gear.
 */
package org.prisalor.fismycelium.blaze;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.prisalor.fismycelium.registry.ModItems;
import org.jetbrains.annotations.Nullable;

public class BlazingPuppet extends Zombie implements IBlazeMob {
    public BlazingPuppet(final EntityType<? extends Zombie> type, final Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        BlazeFaction.rebuildTargets(this);
    }

    /**
     * This and the next two overrides return false unconditionally.
     */
    protected boolean m_5884_() {
        return false;
    }

    protected boolean m_21527_() {
        return false;
    }

    protected boolean m_7593_() {
        return false;
    }

    /**
     * Returns false for every stack, including empty ones.
     */
    public boolean m_7243_(final ItemStack stack) {
        return false;
    }

    @Override
    public SpawnGroupData m_6518_(final ServerLevelAccessor level, final DifficultyInstance difficulty,
            final MobSpawnType reason, @Nullable final SpawnGroupData spawnData,
            @Nullable final CompoundTag dataTag) {
        final SpawnGroupData data = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        // Set after super, whose spawn setup decides baby and door-breaking at random.
        m_6863_(false);
        // Also placed after super, for the same reason given for the line above.
        m_34336_(false);
        // Gear is only handed out when level.m_5776_ is false. The adult and door settings above
        // apply either way.
        if (!level.m_5776_()) {
            final ItemStack katana = new ItemStack(ModItems.BLAZE_KATANA.get());
            // The katana gets Enchantments.f_44977_ at level 5 before it is placed in the main
            // hand.
            katana.m_41663_(Enchantments.f_44977_, 5);
            m_21008_(InteractionHand.MAIN_HAND, katana);
            m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.BLAZE_SAMURAI_HELMET.get()));
            m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.BLAZE_SAMURAI_CHESTPLATE.get()));
            m_8061_(EquipmentSlot.LEGS, new ItemStack(ModItems.BLAZE_SAMURAI_LEGGINGS.get()));
            m_8061_(EquipmentSlot.FEET, new ItemStack(ModItems.BLAZE_SAMURAI_BOOTS.get()));
            // All six slots get 0.0F, including the off hand, which this method leaves as super
            // set it.
            m_21409_(EquipmentSlot.MAINHAND, 0.0F);
            m_21409_(EquipmentSlot.OFFHAND, 0.0F);
            m_21409_(EquipmentSlot.HEAD, 0.0F);
            m_21409_(EquipmentSlot.CHEST, 0.0F);
            m_21409_(EquipmentSlot.LEGS, 0.0F);
            m_21409_(EquipmentSlot.FEET, 0.0F);
        }
        return data;
    }
}
