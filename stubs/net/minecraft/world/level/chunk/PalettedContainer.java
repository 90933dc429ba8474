// Stand-in for Minecraft's PalettedContainer: a 16^3 (block states) or 4^3 (biomes) cube of values in a plain array.
package net.minecraft.world.level.chunk;

import net.minecraft.core.IdMap;

public class PalettedContainer<T> implements PalettedContainerRO<T> {
    private final int size;
    private final Object[] values;
    /**
     * The registry is ignored and values sit in a plain object array, where Minecraft packs
     * palette ids.
     */
    public PalettedContainer(IdMap<T> registry, T initial, Strategy strategy) {
        size = strategy.size;
        values = new Object[size * size * size];
        java.util.Arrays.fill(values, initial);
    }
    private int index(int x, int y, int z) { return (y * size + z) * size + x; }
    @SuppressWarnings("unchecked")
    @Override public T m_63087_(int x, int y, int z) { return (T) values[index(x, y, z)]; }
    @SuppressWarnings("unchecked")
    public T m_63091_(int x, int y, int z, T value) {
        int i = index(x, y, z);
        T old = (T) values[i];
        values[i] = value;
        return old;
    }

    public static class Strategy {
        public static final Strategy f_188137_ = new Strategy(16);
        public static final Strategy f_188138_ = new Strategy(4);
        private final int size;
        private Strategy(int size) { this.size = size; }
    }
}
