/*
 * A single-constant armor material with fixed values. Per-piece values in the first switch are a
 * slot base times 33, the second switch gives a value per slot, and the rest are constants, with
 * Items.f_42585_ as the ingredient.
 */
package org.prisalor.fismycelium.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

public enum BlazeSamuraiArmorMaterial implements ArmorMaterial {
    BLAZE_SAMURAI;

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // Each slot base is scaled by 33, e.g. chestplate 16 * 33 = 528 and helmet 11 * 33 = 363;
        // the switch covers all four types, so it needs no default branch.
        return switch (type) {
            case BOOTS -> 13 * 33;
            case LEGGINGS -> 15 * 33;
            case CHESTPLATE -> 16 * 33;
            case HELMET -> 11 * 33;
        };
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        // The chestplate gets the highest value, 8, and boots and helmet the lowest, 3 each.
        return switch (type) {
            case BOOTS -> 3;
            case LEGGINGS -> 6;
            case CHESTPLATE -> 8;
            case HELMET -> 3;
        };
    }

    @Override
    public int m_6646_() {
        return 12;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11679_;
    }

    @Override
    public Ingredient m_6230_() {
        return Ingredient.m_43929_(Items.f_42585_);
    }

    @Override
    public String m_6082_() {
        return "blaze_samurai";
    }

    @Override
    public float m_6651_() {
        return 2.0f;
    }

    @Override
    public float m_6649_() {
        return 0.05f;
    }
}
