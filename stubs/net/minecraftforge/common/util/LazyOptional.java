// Stand-in for Forge's LazyOptional: a lazily resolved capability value.
package net.minecraftforge.common.util;

import java.util.Objects;
import java.util.Optional;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final NonNullSupplier<T> supplier;
    private T resolved;

    private LazyOptional(NonNullSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    private T getValue() {
        if (supplier == null) return null;
        if (resolved == null) resolved = Objects.requireNonNull(supplier.get(), "Supplier of LazyOptional returned null");
        return resolved;
    }

    public boolean isPresent() {
        // Nothing invalidates an optional here, so any supplier counts as present, whereas Forge's
        // also requires the optional to still be valid.
        return supplier != null;
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(getValue());
    }
}
