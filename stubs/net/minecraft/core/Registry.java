// Stand-in for Minecraft's Registry: id <-> value lookups as the mod calls them (implemented by Forge's ForgeRegistry).
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    T m_7745_(ResourceLocation id);

    boolean m_7804_(ResourceLocation id);

    Set<ResourceLocation> m_6566_();

    Optional<ResourceKey<T>> m_7854_(T value);

    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    Holder.Reference<T> m_246971_(ResourceKey<T> key);

    Holder<T> m_263177_(T value);

    IdMap<Holder<T>> m_206115_();
}
