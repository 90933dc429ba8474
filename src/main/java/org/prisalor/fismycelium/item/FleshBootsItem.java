/*
 * FEET-slot queries return the superclass modifiers copied into a fresh multimap with SPEED_BOOST
 * added. Other slots return the superclass map unchanged.
 */
package org.prisalor.fismycelium.item;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Flesh boots that add a 30% movement-speed bonus when worn. */
public final class FleshBootsItem extends FleshArmorItem {
    /**
     * A fixed identifier, so every call produces the boost under the same modifier identity.
     */
    private static final UUID SPEED_UUID =
            UUID.fromString("4f2c81d6-9b3e-5c47-a0d8-6e1f5a9c2b73");
    /**
     * MULTIPLY_TOTAL with 0.30 scales the final value by 1.30, e.g. 0.1 becomes 0.13.
     */
    private static final AttributeModifier SPEED_BOOST =
            new AttributeModifier(SPEED_UUID, "Flesh boots speed", 0.30,
                    AttributeModifier.Operation.MULTIPLY_TOTAL);

    public FleshBootsItem() {
        super(Type.BOOTS, new Properties());
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> base = super.m_7167_(slot);
        if (slot != EquipmentSlot.FEET) {
            return base;
        }
        // Copied into a new mutable multimap so the superclass map is never changed; the copy is
        // rebuilt on every FEET query.
        Multimap<Attribute, AttributeModifier> map = ArrayListMultimap.create();
        map.putAll(base);
        map.put(Attributes.f_22279_, SPEED_BOOST);
        return map;
    }
}
