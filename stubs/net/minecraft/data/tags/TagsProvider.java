// Stand-in for Minecraft's TagsProvider: the mod's addTags fills tag builders, written to data/<ns>/tags/<dir>/<path>.json.
package net.minecraft.data.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;

public abstract class TagsProvider<T> implements DataProvider {
    protected final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> lookup;
    private final Function<T, ResourceLocation> idOf;
    private Map<TagKey<T>, List<String>> builders;

    protected TagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup, Function<T, ResourceLocation> idOf) {
        this.output = output;
        this.lookup = lookup;
        this.idOf = idOf;
    }

    protected abstract void m_6577_(HolderLookup.Provider provider);

    protected TagAppender<T> m_206424_(TagKey<T> tag) {
        return new TagAppender<>(entries(tag), idOf);
    }

    protected List<String> entries(TagKey<T> tag) {
        return builders.computeIfAbsent(tag, k -> new ArrayList<>());
    }

    protected Map<TagKey<T>, List<String>> contents() {
        if (builders == null) {
            builders = new LinkedHashMap<>();
            m_6577_(lookup.join());
        }
        return builders;
    }

    public CompletableFuture<Map<TagKey<T>, List<String>>> m_274426_() {
        return lookup.thenApply(p -> contents());
    }

    @Override
    public void run(CachedOutput cache) throws IOException {
        // Entries are written as given, with no check that each id or referenced tag exists,
        // unlike Minecraft, which fails the run when a tag refers to missing elements.
        for (Map.Entry<TagKey<T>, List<String>> e : contents().entrySet()) {
            TagKey<T> tag = e.getKey();
            JsonArray values = new JsonArray();
            e.getValue().forEach(values::add);
            JsonObject json = new JsonObject();
            json.addProperty("replace", false);
            json.add("values", values);
            cache.writeJson(output.json("data", tag.location(), "tags/" + TagLoader.directory(tag.registry().m_135782_())), json);
        }
    }

    public static class TagAppender<T> {
        private final List<String> entries;
        private final Function<T, ResourceLocation> idOf;

        TagAppender(List<String> entries, Function<T, ResourceLocation> idOf) {
            this.entries = entries;
            this.idOf = idOf;
        }

        @SafeVarargs
        public final TagAppender<T> m_255179_(T... values) {
            for (T value : values) entries.add(idOf.apply(value).toString());
            return this;
        }

        public TagAppender<T> m_206428_(TagKey<T> tag) {
            entries.add("#" + tag.location());
            return this;
        }
    }
}
