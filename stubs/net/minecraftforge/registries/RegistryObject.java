// Stand-in for Forge's RegistryObject: a handle to an entry filled when its registry receives it.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<T>> registryKey;
    private T value;

    RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    void updateReference(T newValue) {
        value = newValue;
    }

    @Override
    public T get() {
        // A value not yet set is looked up in the registry by name here; Forge's get only returns
        // the reference it was last updated with.
        if (value == null) value = ForgeRegistry.of(registryKey).getValue(name);
        if (value == null) throw new NullPointerException("Registry Object not present: " + name);
        return value;
    }

    public ResourceLocation getId() {
        return name;
    }
}
