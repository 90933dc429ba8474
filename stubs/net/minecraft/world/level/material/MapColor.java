// Stand-in for Minecraft's MapColor: the colour a block shows on maps.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0);
    public static final MapColor f_283913_ = new MapColor(0x993333);
    public final int f_283871_;
    private MapColor(int col) { f_283871_ = col; }
}
