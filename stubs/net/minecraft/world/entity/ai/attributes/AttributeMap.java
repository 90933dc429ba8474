// Stand-in for Minecraft's AttributeMap: an entity's attribute instances, made from its type's supplier when first asked.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();
    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }
    public AttributeInstance m_22146_(Attribute attribute) {
        return instances.computeIfAbsent(attribute, supplier::m_22250_);
    }
    public boolean m_22171_(Attribute attribute) { return instances.get(attribute) != null || supplier.m_22258_(attribute); }
    public double m_22181_(Attribute attribute) {
        AttributeInstance i = m_22146_(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        return i.m_22135_();
    }
    public void m_22159_(AttributeMap other) {
        for (AttributeInstance o : other.instances.values()) {
            AttributeInstance i = m_22146_(o.m_22099_());
            if (i != null) i.m_22102_(o);
        }
    }
}
