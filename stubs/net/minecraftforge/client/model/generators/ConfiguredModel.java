// Stand-in for Forge's ConfiguredModel: a model chosen for a block state variant.
package net.minecraftforge.client.model.generators;

import com.google.gson.JsonObject;

public class ConfiguredModel {
    private final ModelFile model;

    public ConfiguredModel(ModelFile model) {
        this.model = model;
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        // Only "model" is written; Forge also writes x, y, uvlock and weight when set.
        json.addProperty("model", model.getLocation().toString());
        return json;
    }
}
