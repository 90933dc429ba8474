/*
 * Generates the mod's crafting recipes during data generation. Each builder sets the ingredients,
 * adds an unlock criterion and writes the recipe under an id from FismyceliumMod.rl. The ids must
 * stay unique within this method.
 */
package org.prisalor.fismycelium.datagen;

import java.util.function.Consumer;

import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.world.item.Items;

import org.prisalor.fismycelium.FismyceliumMod;
import org.prisalor.fismycelium.registry.ModItems;

public final class ModRecipeProvider extends RecipeProvider {

	public ModRecipeProvider(PackOutput output) {
		super(output);
	}

	@Override
	protected void m_245200_(Consumer<FinishedRecipe> output) {
		// This recipe and the next form a pair: FLESH_CHUNK with 9 makes BUNDLE_OF_FLESH, and one
		// BUNDLE_OF_FLESH gives FLESH_CHUNK with 9. They use separate ids, "bundle_of_flesh" and
		// "bundle_of_flesh_unpack", so the two outputs do not collide.
		ShapelessRecipeBuilder.m_245498_(RecipeCategory.MISC, ModItems.BUNDLE_OF_FLESH.get())
				.m_126211_(ModItems.FLESH_CHUNK.get(), 9)
				.m_126132_("has_flesh_chunk", m_125977_(ModItems.FLESH_CHUNK.get()))
				.m_126140_(output, FismyceliumMod.rl("bundle_of_flesh"));

		ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, ModItems.FLESH_CHUNK.get(), 9)
				.m_126209_(ModItems.BUNDLE_OF_FLESH.get())
				.m_126132_("has_bundle_of_flesh", m_125977_(ModItems.BUNDLE_OF_FLESH.get()))
				.m_126140_(output, FismyceliumMod.rl("bundle_of_flesh_unpack"));

		// The pattern uses three 'f' cells (flesh chunks) and two 's' cells; the blank cell in the
		// last row stays empty.
		ShapedRecipeBuilder.m_245327_(RecipeCategory.TOOLS, ModItems.FLESH_AXE.get())
				.m_126130_("ff")
				.m_126130_("fs")
				.m_126130_(" s")
				.m_126127_('f', ModItems.FLESH_CHUNK.get())
				.m_126127_('s', Items.f_42398_)
				.m_126132_("has_flesh_chunk", m_125977_(ModItems.FLESH_CHUNK.get()))
				.m_126140_(output, FismyceliumMod.rl("flesh_axe"));

		ShapedRecipeBuilder.m_245327_(RecipeCategory.COMBAT, ModItems.SELF_HARM_DAGGER.get())
				.m_126130_("I")
				.m_126130_("S")
				.m_126127_('I', Items.f_42416_)
				.m_126127_('S', Items.f_42398_)
				.m_126132_("has_iron_ingot", m_125977_(Items.f_42416_))
				.m_126140_(output, FismyceliumMod.rl("self_harm_dagger"));

		// Four of Items.f_42583_ combine into one MEAT_SACK.
		ShapelessRecipeBuilder.m_245498_(RecipeCategory.FOOD, ModItems.MEAT_SACK.get())
				.m_126211_(Items.f_42583_, 4)
				.m_126132_("has_rotten_flesh", m_125977_(Items.f_42583_))
				.m_126140_(output, FismyceliumMod.rl("meat_sack"));

		// The pattern needs four 'I' cells, one 'F' cell and one 'S' cell.
		ShapedRecipeBuilder.m_245327_(RecipeCategory.COMBAT, ModItems.FLAMETHROWER.get())
				.m_126130_("II")
				.m_126130_("FI")
				.m_126130_("IS")
				.m_126127_('I', Items.f_42416_)
				.m_126127_('F', Items.f_41962_)
				.m_126127_('S', Items.f_42398_)
				.m_126132_("has_iron_ingot", m_125977_(Items.f_42416_))
				.m_126140_(output, FismyceliumMod.rl("flamethrower"));

		// Eight 'B' items surround one 'c' item in the center, and the unlock criterion is keyed
		// on that center item.
		ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, ModItems.BLAZING_BELL.get())
				.m_126130_("BBB")
				.m_126130_("BcB")
				.m_126130_("BBB")
				.m_126127_('B', Items.f_42585_)
				.m_126127_('c', Items.f_42777_)
				.m_126132_("has_bell", m_125977_(Items.f_42777_))
				.m_126140_(output, FismyceliumMod.rl("blazing_bell"));
	}
}
