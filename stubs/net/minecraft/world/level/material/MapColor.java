// Stand-in for Minecraft's MapColor: the map colours the mod names (maps are not drawn here).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283808_ = new MapColor();
    public static final MapColor f_283913_ = new MapColor();
}
