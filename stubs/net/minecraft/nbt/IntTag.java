// Stand-in for Minecraft's IntTag: a int NBT value.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    @Override
    public byte getId() {
        return 3;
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
