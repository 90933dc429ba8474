// Stand-in for Minecraft's ShapelessRecipeBuilder: a list of ingredients and unlock criteria saved as a shapeless recipe.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class ShapelessRecipeBuilder {
    private final RecipeCategory category;
    private final Item result;
    private final int count;
    private final List<Ingredient> ingredients = new ArrayList<>();
    private final Map<String, JsonObject> criteria = new LinkedHashMap<>();

    private ShapelessRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        this.category = category;
        this.result = result.asItem();
        this.count = count;
    }

    public static ShapelessRecipeBuilder m_245498_(RecipeCategory category, ItemLike result) {
        return new ShapelessRecipeBuilder(category, result, 1);
    }

    public static ShapelessRecipeBuilder m_246517_(RecipeCategory category, ItemLike result, int count) {
        return new ShapelessRecipeBuilder(category, result, count);
    }

    public ShapelessRecipeBuilder m_126209_(ItemLike item) {
        return m_126211_(item, 1);
    }

    public ShapelessRecipeBuilder m_126211_(ItemLike item, int n) {
        for (int i = 0; i < n; i++) ingredients.add(Ingredient.m_43929_(item));
        return this;
    }

    public ShapelessRecipeBuilder m_126132_(String name, JsonObject criterion) {
        criteria.put(name, criterion);
        return this;
    }

    public void m_126140_(Consumer<FinishedRecipe> writer, ResourceLocation id) {
        // As in the shaped builder here, the criteria only have to exist and are dropped from the
        // output, whereas Minecraft saves them as an unlock advancement for the recipe.
        if (criteria.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + id);
        if (ingredients.isEmpty() || ingredients.size() > 9) throw new IllegalStateException("Recipe " + id + " needs 1 to 9 ingredients");
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:crafting_shapeless");
        json.addProperty("category", category.name().toLowerCase(Locale.ROOT));
        JsonArray list = new JsonArray();
        ingredients.forEach(i -> list.add(i.toJson()));
        json.add("ingredients", list);
        json.add("result", ShapedRecipeBuilder.result(result, count));
        writer.accept(FinishedRecipe.of(id, json));
    }
}
