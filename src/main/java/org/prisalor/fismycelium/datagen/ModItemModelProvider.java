/*
 * Generates flat item models during data generation. Each name becomes a model with parent
 * minecraft:item/generated and a layer0 texture at fismycelium:item/<name>, so every listed item
 * needs a texture file at that path.
 */
package org.prisalor.fismycelium.datagen;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.model.generators.ItemModelBuilder;
import net.minecraftforge.client.model.generators.ItemModelProvider;
import net.minecraftforge.client.model.generators.ModelFile;
import net.minecraftforge.common.data.ExistingFileHelper;

public final class ModItemModelProvider extends ItemModelProvider {

	public ModItemModelProvider(PackOutput output, ExistingFileHelper efh) {
		super(output, "fismycelium", efh);
	}

	@Override
	protected void registerModels() {
		// Fourteen item names, each of which has to match an item's registry path for its model to
		// be picked up.
		generated("flesh_chunk");
		generated("blazing_bell");
		generated("blazing_bell_enhanced");
		generated("blaze_katana");
		generated("brain");
		generated("bundle_of_flesh");
		generated("damned_flesh_eye");
		generated("flesh_axe");
		generated("self_harm_dagger");
		generated("flesh_boots");
		generated("biomass_bucket");
		generated("meat_sack");
		generated("flamethrower");
		generated("flesh_conversion_totem_staff");
	}

	private void generated(String name) {
		getBuilder(name)
				.parent(new ModelFile.UncheckedModelFile("minecraft:item/generated"))
				.texture("layer0", new ResourceLocation("fismycelium", "item/" + name));
	}

	@SuppressWarnings("unused")
	private void spawnEgg(String name) {
		getBuilder(name)
				.parent(new ModelFile.UncheckedModelFile("minecraft:item/template_spawn_egg"));
	}
}
