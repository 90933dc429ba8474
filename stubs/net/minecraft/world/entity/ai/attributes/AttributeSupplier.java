// Stand-in for Minecraft's AttributeSupplier: the default base values of an entity type's attributes.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> values;
    AttributeSupplier(Map<Attribute, Double> values) { this.values = values; }
    public boolean m_22258_(Attribute attribute) { return values.containsKey(attribute); }
    public AttributeInstance m_22250_(Attribute attribute) {
        Double v = values.get(attribute);
        return v == null ? null : new AttributeInstance(attribute, v);
    }
    public static Builder m_22244_() { return new Builder(); }
    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();
        public Builder m_22266_(Attribute attribute) { return m_22268_(attribute, attribute.m_22082_()); }
        public Builder m_22268_(Attribute attribute, double value) { values.put(attribute, value); return this; }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(new LinkedHashMap<>(values)); }
    }
}
