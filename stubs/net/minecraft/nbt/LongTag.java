// Stand-in for Minecraft's LongTag: a long NBT value.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    @Override
    public byte getId() {
        return 4;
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
