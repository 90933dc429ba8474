// Stand-in for Minecraft's TagLoader: tag contents from classpath data/<ns>/tags/<dir>/<path>.json plus built-in vanilla defaults; membership by id.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;

public class TagLoader {
    private static final Map<TagKey<?>, Set<ResourceLocation>> BUILTIN = new ConcurrentHashMap<>();
    private static final Map<TagKey<?>, Set<ResourceLocation>> RESOLVED = new ConcurrentHashMap<>();

    /**
     * Minecraft has no built-in list like this. Its vanilla tag contents come from the vanilla
     * data pack.
     */
    public static <T> TagKey<T> builtin(TagKey<T> tag, String... ids) {
        Set<ResourceLocation> set = BUILTIN.computeIfAbsent(tag, k -> new LinkedHashSet<>());
        for (String id : ids) set.add(new ResourceLocation(id));
        RESOLVED.clear();
        return tag;
    }

    public static boolean contains(TagKey<?> tag, ResourceLocation id) {
        return resolve(tag).contains(id);
    }

    public static Set<ResourceLocation> resolve(TagKey<?> tag) {
        Set<ResourceLocation> cached = RESOLVED.get(tag);
        if (cached != null) return cached;
        Bootstrap.m_135870_();
        Set<ResourceLocation> out = new LinkedHashSet<>();
        collect(tag, out, new HashSet<>());
        Set<ResourceLocation> result = Collections.unmodifiableSet(out);
        RESOLVED.put(tag, result);
        return result;
    }

    public static String directory(ResourceLocation registry) {
        return switch (registry.m_135815_()) {
            case "block", "item", "entity_type", "fluid", "game_event" -> registry.m_135815_() + "s";
            default -> registry.m_135815_();
        };
    }

    private static void collect(TagKey<?> tag, Set<ResourceLocation> out, Set<ResourceLocation> visiting) {
        // A tag that is reached again, as in a cycle, is skipped silently. Minecraft reports
        // circular tag references as an error.
        if (!visiting.add(tag.location())) return;
        out.addAll(BUILTIN.getOrDefault(tag, Set.of()));
        String file = "data/" + tag.location().m_135827_() + "/tags/" + directory(tag.registry().m_135782_()) + "/" + tag.location().m_135815_() + ".json";
        try {
            Enumeration<URL> urls = TagLoader.class.getClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                JsonObject json;
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    json = JsonParser.parseReader(r).getAsJsonObject();
                }
                if (json.has("replace") && json.get("replace").getAsBoolean()) out.clear();
                for (JsonElement e : json.getAsJsonArray("values")) {
                    // Ids are added without checking that they exist in the registry, and the
                    // required flag of an object entry is ignored. Minecraft instead rejects a tag
                    // whose required entry is missing.
                    String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                    if (id.startsWith("#")) collect(new TagKey<>(tag.registry(), new ResourceLocation(id.substring(1))), out, visiting);
                    else out.add(new ResourceLocation(id));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
