// Stand-in for Minecraft's HolderLookup: only the Provider type the data providers pass along.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
