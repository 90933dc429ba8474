// Stand-in for Forge's VariantBlockStateBuilder: block state variants (by property string) mapped to models.
package net.minecraftforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;

public class VariantBlockStateBuilder {
    private final Map<String, ConfiguredModel[]> variants = new LinkedHashMap<>();

    public PartialBlockstate partialState() {
        // Only the variant with no properties ("") can be made here; Forge's partial state also
        // takes property values.
        return new PartialBlockstate("");
    }

    JsonObject toJson() {
        JsonObject all = new JsonObject();
        variants.forEach((key, models) -> {
            if (models.length == 1) {
                all.add(key, models[0].toJson());
            } else {
                JsonArray list = new JsonArray();
                for (ConfiguredModel m : models) list.add(m.toJson());
                all.add(key, list);
            }
        });
        JsonObject json = new JsonObject();
        json.add("variants", all);
        return json;
    }

    public class PartialBlockstate {
        private final String key;

        PartialBlockstate(String key) {
            this.key = key;
        }

        public VariantBlockStateBuilder setModels(ConfiguredModel... models) {
            variants.put(key, models);
            return VariantBlockStateBuilder.this;
        }
    }
}
