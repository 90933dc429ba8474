// Stand-in for Minecraft's FinishedRecipe: a built recipe, its id and its JSON.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

/**
 * Carries no advancement, unlike Minecraft's.
 */
public interface FinishedRecipe {
    ResourceLocation getId();

    JsonObject serializeRecipe();

    static FinishedRecipe of(ResourceLocation id, JsonObject json) {
        return new FinishedRecipe() {
            @Override
            public ResourceLocation getId() {
                return id;
            }

            @Override
            public JsonObject serializeRecipe() {
                return json;
            }
        };
    }
}
