// Stand-in for Minecraft's IntegerProperty: an int block-state property over a closed range.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IntegerProperty extends Property<Integer> {
    private final List<Integer> values = new ArrayList<>();
    /**
     * No range check here: Minecraft throws unless 0 <= min < max.
     */
    protected IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        for (int i = min; i <= max; i++) values.add(i);
    }
    public static IntegerProperty m_61631_(String name, int min, int max) { return new IntegerProperty(name, min, max); }
    @Override public Collection<Integer> m_6908_() { return values; }
}
