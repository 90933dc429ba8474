/*
 * Base for flesh armor pieces on FleshArmorMaterial.FLESH. Every piece reports the same
 * flesh_layer_1 texture, whatever its slot or type.
 */
package org.prisalor.fismycelium.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

public abstract class FleshArmorItem extends ArmorItem {
    protected FleshArmorItem(Type type, Properties properties) {
        super(FleshArmorMaterial.FLESH, type, properties);
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return "fismycelium:textures/models/armor/flesh_layer_1.png";
    }
}
