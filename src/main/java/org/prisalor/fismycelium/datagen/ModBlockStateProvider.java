/*
 * Generates block state and model files for the mod's two solid blocks and its biomass fluid block
 * during data generation. The solid blocks get a cube model that uses one texture on every face,
 * plus a matching item model.
 */
package org.prisalor.fismycelium.datagen;

import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.model.generators.BlockModelBuilder;
import net.minecraftforge.client.model.generators.BlockStateProvider;
import net.minecraftforge.client.model.generators.ConfiguredModel;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.fluid.ModFluids;
import org.prisalor.fismycelium.registry.ModBlocks;

public final class ModBlockStateProvider extends BlockStateProvider {

	public ModBlockStateProvider(PackOutput output, ExistingFileHelper efh) {
		super(output, "fismycelium", efh);
	}

	@Override
	protected void registerStatesAndModels() {
		cubeAllWithItem(ModBlocks.MYCO_FLESH.get(), "myco_flesh");
		cubeAllWithItem(ModBlocks.MYCO_FLESH_BRICKS.get(), "myco_flesh_bricks");
		// The fluid block gets a model that sets only a particle texture, and partialState()
		// applies that one model to every state of the block.
		BlockModelBuilder fluidModel = models().getBuilder("biomass").texture("particle", modLoc("block/biomass_still"));
		getVariantBuilder(ModFluids.BIOMASS_POOL.get()).partialState()
				.setModels(new ConfiguredModel(fluidModel));
	}

	private void cubeAllWithItem(Block block, String textureName) {
		// The model is named after the block's registry path, while the texture comes from
		// textureName, so the two can differ.
		String path = ForgeRegistries.BLOCKS.getKey(block).m_135815_();
		BlockModelBuilder model = models().cubeAll(path, modLoc("block/" + textureName));
		simpleBlockWithItem(block, model);
	}
}
