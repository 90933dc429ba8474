// Stand-in for Minecraft's StateHolder: an owner plus property values; setValue moves to the sibling state.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O f_61112_;
    private final Map<Property<?>, Comparable<?>> values;
    Map<Map<Property<?>, Comparable<?>>, S> siblings;
    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) { this.f_61112_ = owner; this.values = values; }
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + f_61112_);
        return p.m_61709_().cast(v);
    }
    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> p, V v) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + f_61112_);
        Map<Property<?>, Comparable<?>> key = new HashMap<>(values);
        key.put(p, v);
        S s = siblings.get(key);
        if (s == null) throw new IllegalArgumentException("Cannot set property " + p + " to " + v + " on " + f_61112_);
        return s;
    }
    /**
     * Values print as a map, {name=value, ...}, where Minecraft writes [name=value,...].
     */
    @Override public String toString() { return f_61112_ + (values.isEmpty() ? "" : values.toString()); }
}
