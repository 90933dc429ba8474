// Stand-in for Forge's SoundAction: a named action a fluid type plays a sound for.
package net.minecraftforge.common;

public record SoundAction(String name) {
    public static SoundAction get(String name) { return new SoundAction(name); }
}
