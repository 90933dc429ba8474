// Stand-in for Minecraft's Enchantments: the vanilla enchantments the mod names, as minecraft:<name>.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    public static final Enchantment f_44977_ = new Enchantment(new ResourceLocation("minecraft", "sharpness"));

    // Sharpness's extra melee damage: 1 at level 1 and half a point more a level.
    public static float sharpnessBonus(int level) { return level > 0 ? 0.5F * level + 0.5F : 0.0F; }
}
