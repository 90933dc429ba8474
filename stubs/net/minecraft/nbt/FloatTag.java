// Stand-in for Minecraft's FloatTag: a float NBT value.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    @Override
    public byte getId() {
        return 5;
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
