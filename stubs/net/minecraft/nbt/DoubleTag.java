// Stand-in for Minecraft's DoubleTag: a double NBT value.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    @Override
    public byte getId() {
        return 6;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public Number getAsNumber() {
        return value;
    }
}
