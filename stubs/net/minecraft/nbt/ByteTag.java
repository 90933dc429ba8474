// Stand-in for Minecraft's ByteTag: a byte NBT value.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    @Override
    public byte getId() {
        return 1;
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
