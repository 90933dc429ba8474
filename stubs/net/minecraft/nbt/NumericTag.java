// Stand-in for Minecraft's NumericTag: any number tag, read as whatever number type is asked for.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();
}
