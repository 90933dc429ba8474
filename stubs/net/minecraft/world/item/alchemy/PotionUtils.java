// Stand-in for Minecraft's PotionUtils: reads the potion a stack carries in its "Potion" tag.
package net.minecraft.world.item.alchemy;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class PotionUtils {
    public static Potion m_43579_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null || !tag.m_128441_("Potion") ? Potions.EMPTY : Potion.byId(ResourceLocation.m_135820_(tag.m_128461_("Potion")));
    }
}
