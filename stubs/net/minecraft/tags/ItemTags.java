// Stand-in for Minecraft's ItemTags: the vanilla item tags the mod names, with their vanilla contents.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags {
    public static final TagKey<Item> f_13160_ = TagLoader.builtin(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("coals")),
            "coal", "charcoal");
}
