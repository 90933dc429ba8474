// Stand-in for Minecraft's ProfilerFiller: the reload listeners receive one and only pass it on.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
