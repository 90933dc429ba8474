// Stand-in for Minecraft's RecipeProvider: runs the mod's buildRecipes and writes each recipe to data/<ns>/recipes/<path>.json.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Consumer;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class RecipeProvider implements DataProvider {
    protected final PackOutput output;

    public RecipeProvider(PackOutput output) {
        this.output = output;
    }

    protected abstract void m_245200_(Consumer<FinishedRecipe> writer);

    protected static JsonObject m_125977_(ItemLike item) {
        JsonArray ids = new JsonArray();
        ids.add(ForgeRegistries.ITEMS.getKey(item.asItem()).toString());
        JsonObject predicate = new JsonObject();
        predicate.add("items", ids);
        JsonArray items = new JsonArray();
        items.add(predicate);
        JsonObject conditions = new JsonObject();
        conditions.add("items", items);
        JsonObject criterion = new JsonObject();
        criterion.addProperty("trigger", "minecraft:inventory_changed");
        criterion.add("conditions", conditions);
        return criterion;
    }

    @Override
    public void run(CachedOutput cache) {
        m_245200_(recipe -> {
            try {
                // Only the recipe JSON is written here, unlike Minecraft, whose provider also
                // writes each recipe's unlock advancement and itself rejects a repeated recipe id.
                cache.writeJson(output.json("data", recipe.getId(), "recipes"), recipe.serializeRecipe());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
