/*
 * Generates the mod's block tags during data generation. FLESH_TERRAIN lists three mod blocks.
 * FLESH_CONVERTIBLE chains BlockTags.f_144274_ and six Blocks entries. Both tag keys are public so
 * other code, including the item tags provider, can refer to the same tags.
 */
package org.prisalor.fismycelium.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.data.BlockTagsProvider;
import net.minecraftforge.common.data.ExistingFileHelper;

import org.prisalor.fismycelium.registry.ModBlocks;

public final class ModBlockTagsProvider extends BlockTagsProvider {

	/**
	 * The id fismycelium:flesh_terrain is shared with ModItemTagsProvider.FLESH_TERRAIN, which is
	 * built from this tag.
	 */
	public static final TagKey<Block> FLESH_TERRAIN = TagKey.m_203882_(
			Registries.f_256747_, new ResourceLocation("fismycelium", "flesh_terrain"));

	public static final TagKey<Block> FLESH_CONVERTIBLE = TagKey.m_203882_(
			Registries.f_256747_, new ResourceLocation("fismycelium", "flesh_convertible"));

	public ModBlockTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup,
			ExistingFileHelper efh) {
		super(output, lookup, "fismycelium", efh);
	}

	@Override
	protected void m_6577_(HolderLookup.Provider provider) {
		// FLESH_FACTORY is listed here with the two flesh blocks, so it counts as flesh terrain.
		m_206424_(FLESH_TERRAIN).m_255179_(
				ModBlocks.MYCO_FLESH.get(),
				ModBlocks.MYCO_FLESH_BRICKS.get(),
				ModBlocks.FLESH_FACTORY.get());

		m_206424_(FLESH_CONVERTIBLE).m_206428_(BlockTags.f_144274_).m_255179_(
				Blocks.f_50440_,
				Blocks.f_50129_,
				Blocks.f_49992_,
				Blocks.f_49993_,
				Blocks.f_49994_,
				Blocks.f_220864_);
	}
}
