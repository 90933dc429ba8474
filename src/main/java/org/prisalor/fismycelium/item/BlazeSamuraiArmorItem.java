/*
 * Shared base for a four-piece armor set on BlazeSamuraiArmorMaterial.BLAZE_SAMURAI. Each nested
 * final class only fixes its Type and uses default Properties. All pieces share one pair of
 * texture files, picked by the piece's own type rather than by the slot argument.
 */
package org.prisalor.fismycelium.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

public abstract class BlazeSamuraiArmorItem extends ArmorItem {
    protected BlazeSamuraiArmorItem(Type type, Properties properties) {
        super(BlazeSamuraiArmorMaterial.BLAZE_SAMURAI, type, properties);
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Leggings map to the layer_2 file and every other piece to layer_1, so a Helmet resolves
        // to blaze_samurai_layer_1.png; the stack, entity, slot and type arguments do not affect
        // the result.
        String layer = m_266204_() == Type.LEGGINGS ? "layer_2" : "layer_1";
        return "fismycelium:textures/models/armor/blaze_samurai_" + layer + ".png";
    }

    public static final class Helmet extends BlazeSamuraiArmorItem {
        public Helmet() {
            super(Type.HELMET, new Properties());
        }
    }

    public static final class Chestplate extends BlazeSamuraiArmorItem {
        public Chestplate() {
            super(Type.CHESTPLATE, new Properties());
        }
    }

    public static final class Leggings extends BlazeSamuraiArmorItem {
        public Leggings() {
            super(Type.LEGGINGS, new Properties());
        }
    }

    public static final class Boots extends BlazeSamuraiArmorItem {
        public Boots() {
            super(Type.BOOTS, new Properties());
        }
    }
}
