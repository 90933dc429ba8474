// Stand-in for Minecraft's Potions: the potion kinds the mod names, plus the empty one.
package net.minecraft.world.item.alchemy;

import net.minecraft.resources.ResourceLocation;

public final class Potions {
    public static final Potion EMPTY = new Potion(new ResourceLocation("minecraft", "empty"));
    public static final Potion f_43599_ = new Potion(new ResourceLocation("minecraft", "water"));
}
