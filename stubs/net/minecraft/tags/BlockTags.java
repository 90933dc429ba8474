// Stand-in for Minecraft's BlockTags: the vanilla block tags the mod names, with their vanilla contents.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_144274_ = TagLoader.builtin(TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("dirt")),
            "dirt", "grass_block", "podzol", "coarse_dirt", "mycelium", "rooted_dirt", "moss_block", "mud", "muddy_mangrove_roots");
}
