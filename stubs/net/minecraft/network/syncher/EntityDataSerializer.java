// Stand-in for Minecraft's EntityDataSerializer: a type token for a synced entity value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
