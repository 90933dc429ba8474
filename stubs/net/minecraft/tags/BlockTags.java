// Stand-in for Minecraft's BlockTags: the vanilla block tags the mod names, with the vanilla members registered here.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_144274_ = TagLoader.builtin(TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("dirt")),
            "dirt", "grass_block", "podzol", "coarse_dirt", "mycelium", "mud");
}
