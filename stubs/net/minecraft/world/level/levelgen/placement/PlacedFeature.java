// Stand-in for Minecraft's PlacedFeature: a configured feature with its placement list (rarity_filter, in_square, heightmap, biome), read from the data pack.
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraftforge.registries.ForgeRegistry;

public record PlacedFeature(Feature<?> feature, JsonElement config, List<JsonObject> placement) {
    // Reads worldgen/placed_feature/<path>.json of the id's namespace and the configured feature it names.
    public static PlacedFeature read(ResourceLocation id) {
        JsonObject placed = json("placed_feature", id);
        JsonObject configured = json("configured_feature", new ResourceLocation(placed.get("feature").getAsString()));
        Feature<?> feature = (Feature<?>) ForgeRegistry.of(Registries.f_256833_).getValue(new ResourceLocation(configured.get("type").getAsString()));
        List<JsonObject> placement = new ArrayList<>();
        for (JsonElement e : placed.getAsJsonArray("placement")) placement.add(e.getAsJsonObject());
        return new PlacedFeature(Objects.requireNonNull(feature, configured.get("type").getAsString()), configured.get("config"), placement);
    }

    private static JsonObject json(String kind, ResourceLocation id) {
        String file = "data/" + id.m_135827_() + "/worldgen/" + kind + "/" + id.m_135815_() + ".json";
        try (Reader r = new InputStreamReader(Objects.requireNonNull(PlacedFeature.class.getClassLoader().getResourceAsStream(file), file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Runs the origin through each placement step in turn, then places the feature at every position left.
    public void place(WorldGenLevel level, RandomSource random, BlockPos origin, Predicate<BlockPos> biome) {
        List<BlockPos> at = List.of(origin);
        for (JsonObject step : placement) {
            List<BlockPos> next = new ArrayList<>();
            for (BlockPos p : at) switch (step.get("type").getAsString()) {
                case "minecraft:rarity_filter" -> { if (random.m_188501_() < 1.0F / step.get("chance").getAsInt()) next.add(p); }
                case "minecraft:in_square" -> next.add(p.m_7918_(random.m_188503_(16), 0, random.m_188503_(16)));
                // Every position is kept here, where Minecraft's heightmap placement drops one
                // whose height is at or below the level's minimum.
                case "minecraft:heightmap" -> next.add(new BlockPos(p.m_123341_(),
                        level.m_6924_(Heightmap.Types.valueOf(step.get("heightmap").getAsString()), p.m_123341_(), p.m_123343_()), p.m_123343_()));
                case "minecraft:biome" -> { if (biome.test(p)) next.add(p); }
                // Only these four placement types are handled and any other throws, while
                // Minecraft has many more.
                default -> throw new IllegalStateException("Unknown placement " + step);
            }
            at = next;
        }
        for (BlockPos p : at) feature.place(config, level, random, p);
    }
}
