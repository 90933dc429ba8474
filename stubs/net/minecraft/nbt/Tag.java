// Stand-in for Minecraft's Tag: one NBT value; its type id and a deep copy.
package net.minecraft.nbt;

public interface Tag {
    byte getId();

    Tag m_6426_();
}
