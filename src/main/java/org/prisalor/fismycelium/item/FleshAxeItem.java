/*
 * An axe-like item built on plain Item with no tool tier. It digs blocks that
 * FleshBlockSets.isFleshTerrain accepts at a fixed speed and defers to the superclass for all
 * other blocks. Its main-hand attribute modifiers are built once in the constructor and returned
 * on every main-hand query.
 */
package org.prisalor.fismycelium.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.state.BlockState;

import org.prisalor.fismycelium.block.FleshBlockSets;

public final class FleshAxeItem extends Item {
    /**
     * Passed to m_41503_ in the constructor.
     */
    private static final int DURABILITY = 1561;
    /** Dig speed on flesh terrain blocks. */
    private static final float FLESH_DIG_SPEED = 8.0f;

    private final Multimap<Attribute, AttributeModifier> mainhandModifiers;

    public FleshAxeItem() {
        super(new Properties()
                .m_41503_(DURABILITY)
                .m_41486_()
                .m_41497_(Rarity.COMMON));
        // Adds 7.0 to Attributes.f_22281_ and -3.0 to Attributes.f_22283_ under the inherited
        // f_41374_ and f_41375_ identifiers; the raw cast fits the builder's generic type to the
        // field.
        this.mainhandModifiers = (Multimap) ImmutableMultimap.builder()
                .putAll(Attributes.f_22281_, new AttributeModifier(
                        f_41374_, "Item modifier", 7.0, AttributeModifier.Operation.ADDITION))
                .putAll(Attributes.f_22283_, new AttributeModifier(
                        f_41375_, "Item modifier", -3.0, AttributeModifier.Operation.ADDITION))
                .build();
    }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        return FleshBlockSets.isFleshTerrain(state) ? FLESH_DIG_SPEED : super.m_8102_(stack, state);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Only MAINHAND gets the stored modifiers; every other slot falls back to the superclass.
        return slot == EquipmentSlot.MAINHAND ? this.mainhandModifiers
                : super.m_7167_(slot);
    }
}
