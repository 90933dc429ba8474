/*
 * Generates item tags during data generation by building the item tag fismycelium:flesh_terrain
 * from the block tag of the same id. It takes the block tags provider in its constructor, so that
 * provider has to be created first.
 */
package org.prisalor.fismycelium.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.data.ExistingFileHelper;

public final class ModItemTagsProvider extends ItemTagsProvider {

	public static final TagKey<Item> FLESH_TERRAIN = TagKey.m_203882_(
			Registries.f_256913_, new ResourceLocation("fismycelium", "flesh_terrain"));

	public ModItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup,
			ModBlockTagsProvider blockTags, ExistingFileHelper efh) {
		super(output, lookup, blockTags.m_274426_(), "fismycelium", efh);
	}

	@Override
	protected void m_6577_(HolderLookup.Provider provider) {
		// Passes the block tag key and the item tag key with the same id, so the item tag is
		// derived from the block tag's entries.
		m_206421_(ModBlockTagsProvider.FLESH_TERRAIN, FLESH_TERRAIN);
	}
}
