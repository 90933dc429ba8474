// Stand-in for Minecraft's NumericTag: any number tag (byte 1, int 3, long 4, float 5, double 6), read as whatever number type is asked for.
package net.minecraft.nbt;

public record NumericTag(byte getId, Number getAsNumber) implements Tag {
    @Override
    public Tag m_6426_() {
        return this;
    }
}
