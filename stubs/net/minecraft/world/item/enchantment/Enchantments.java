// Stand-in for Minecraft's Enchantments: the vanilla enchantments the mod names, as minecraft:<name>.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    public static final Enchantment f_44977_ = new Enchantment(new ResourceLocation("minecraft", "sharpness"));
}
