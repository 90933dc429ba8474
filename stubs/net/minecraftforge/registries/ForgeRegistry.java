// Stand-in for Forge's ForgeRegistry: the one registry implementation (Forge and vanilla views), ids in insertion order.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.IdMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraftforge.registries.tags.ITag;
import net.minecraftforge.registries.tags.ITagManager;

public class ForgeRegistry<V> implements IForgeRegistry<V>, Registry<V>, ITagManager<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> ALL = new LinkedHashMap<>();
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, Holder.Reference<V>> byId = new LinkedHashMap<>();
    private final Map<V, Holder.Reference<V>> byValue = new IdentityHashMap<>();

    private ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) ALL.computeIfAbsent(key, k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) k));
    }

    public static synchronized List<ForgeRegistry<?>> all() {
        return List.copyOf(ALL.values());
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        // Registering a taken id again silently replaces its entry; Forge's ForgeRegistry refuses
        // a second object under a taken name unless the registry allows overrides.
        Holder.Reference<V> old = byId.get(id);
        if (old != null) byValue.remove(old.m_203334_());
        Holder.Reference<V> ref = new Holder.Reference<>(ResourceKey.m_135785_(key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public synchronized V getValue(ResourceLocation id) {
        Holder.Reference<V> ref = byId.get(id);
        // An unknown id gives null here; Forge's ForgeRegistry returns the registry's default
        // value where one is set, such as air for blocks and items.
        return ref == null ? null : ref.m_203334_();
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        Holder.Reference<V> ref = byValue.get(value);
        // Likewise an unregistered value gives null here, rather than the default key Forge
        // returns where one is set.
        return ref == null ? null : ref.m_205785_().m_135782_();
    }

    @Override
    public synchronized Collection<V> getValues() {
        return byId.values().stream().map(Holder.Reference::m_203334_).toList();
    }

    @Override
    public synchronized Optional<Holder<V>> getHolder(V value) {
        return Optional.ofNullable(byValue.get(value));
    }

    @Override
    public ITagManager<V> tags() {
        return this;
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public V m_7745_(ResourceLocation id) {
        return getValue(id);
    }

    @Override
    public boolean m_7804_(ResourceLocation id) {
        return containsKey(id);
    }

    @Override
    public synchronized Set<ResourceLocation> m_6566_() {
        return new LinkedHashSet<>(byId.keySet());
    }

    @Override
    public synchronized Optional<ResourceKey<V>> m_7854_(V value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::m_205785_);
    }

    @Override
    public synchronized Optional<Holder.Reference<V>> m_203636_(ResourceKey<V> resourceKey) {
        return Optional.ofNullable(byId.get(resourceKey.m_135782_()));
    }

    @Override
    public synchronized Holder.Reference<V> m_246971_(ResourceKey<V> resourceKey) {
        Holder.Reference<V> ref = byId.get(resourceKey.m_135782_());
        if (ref == null) throw new IllegalStateException("Missing key in " + key + ": " + resourceKey);
        return ref;
    }

    @Override
    public IdMap<Holder<V>> m_206115_() {
        return () -> {
            synchronized (this) {
                return List.<Holder<V>>copyOf(byId.values()).iterator();
            }
        };
    }

    @Override
    public synchronized Holder<V> m_263177_(V value) {
        Holder.Reference<V> ref = byValue.get(value);
        return ref != null ? ref : new Holder.Direct<>(value);
    }

    @Override
    public ITag<V> getTag(TagKey<V> tag) {
        return new ITag<>() {
            @Override
            public boolean contains(V value) {
                ResourceLocation id = ForgeRegistry.this.getKey(value);
                return id != null && TagLoader.contains(tag, id);
            }

            @Override
            public boolean isEmpty() {
                return stream().findAny().isEmpty();
            }

            private Stream<V> stream() {
                return TagLoader.resolve(tag).stream().map(ForgeRegistry.this::getValue).filter(v -> v != null);
            }

            @Override
            public Iterator<V> iterator() {
                return stream().iterator();
            }
        };
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + "]";
    }
}
