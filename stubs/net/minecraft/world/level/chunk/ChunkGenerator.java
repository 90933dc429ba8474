// Stand-in for Minecraft's ChunkGenerator: decorates each new chunk with the placed features its biomes get from the data packs' forge:add_features biome modifiers.
package net.minecraft.world.level.chunk;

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
import java.util.Map;
import java.util.SplittableRandom;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class ChunkGenerator {
    private final List<Map.Entry<Predicate<Holder<Biome>>, PlacedFeature>> features = new ArrayList<>();

    // Each forge:add_features modifier adds its placed features (an id or a list) to its biomes (an id or a #tag).
    public ChunkGenerator() {
        for (Resource resource : new ReloadableResourceManager("data").m_214159_("forge/biome_modifier", id -> id.m_135815_().endsWith(".json")).values()) {
            JsonObject modifier;
            try (Reader r = new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
                modifier = JsonParser.parseReader(r).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (!modifier.get("type").getAsString().equals("forge:add_features")) continue;
            // Forge accepts a biome list too; a list of more than one entry fails here.
            String biomes = modifier.get("biomes").getAsString();
            Predicate<Holder<Biome>> in = biomes.startsWith("#")
                    ? b -> b.m_203656_(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation(biomes.substring(1))))
                    : b -> b.m_203543_().map(k -> k.m_135782_().equals(new ResourceLocation(biomes))).orElse(false);
            JsonElement ids = modifier.get("features");
            for (JsonElement id : ids.isJsonArray() ? ids.getAsJsonArray() : List.of(ids))
                features.add(Map.entry(in, PlacedFeature.read(new ResourceLocation(id.getAsString()))));
        }
    }

    // Places every feature from the chunk's corner with a random seeded from the chunk's position; the biome step asks the level's biome there.
    public void decorate(ServerLevel level, LevelChunk chunk) {
        ChunkPos pos = chunk.m_7697_();
        // Minecraft mixes in the world seed; here a chunk decorates alike in every world.
        RandomSource random = RandomSource.m_216335_(new SplittableRandom(pos.m_45588_()).nextLong());
        WorldGenRegion region = new WorldGenRegion(level);
        BlockPos corner = new BlockPos(pos.m_45604_(), level.m_141937_(), pos.m_45605_());
        for (var f : features) f.getValue().place(region, random, corner, p -> f.getKey().test(level.m_204166_(p)));
    }
}
