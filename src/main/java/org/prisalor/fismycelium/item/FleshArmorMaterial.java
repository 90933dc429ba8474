/*
 * Single-constant flesh armor material. Its per-piece values use a multiplier of 37, it returns
 * 15, 3.0f and 0.0f from the scalar getters, and it uses Ingredient.f_43901_ as its ingredient.
 */
package org.prisalor.fismycelium.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

public enum FleshArmorMaterial implements ArmorMaterial {
    FLESH;

    @Override
    public int m_266425_(ArmorItem.Type type) {
        return switch (type) {
            // E.g. boots give 13 * 37 = 481 and chestplate 16 * 37 = 592.
            case BOOTS -> 13 * 37;
            case LEGGINGS -> 15 * 37;
            case CHESTPLATE -> 16 * 37;
            case HELMET -> 11 * 37;
        };
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return switch (type) {
            case BOOTS -> 3;
            case LEGGINGS -> 6;
            case CHESTPLATE -> 8;
            case HELMET -> 3;
        };
    }

    @Override
    public int m_6646_() {
        return 15;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11679_;
    }

    @Override
    public Ingredient m_6230_() {
        return Ingredient.f_43901_;
    }

    @Override
    public String m_6082_() {
        return "flesh";
    }

    @Override
    public float m_6651_() {
        return 3.0f;
    }

    @Override
    public float m_6649_() {
        return 0.0f;
    }
}
