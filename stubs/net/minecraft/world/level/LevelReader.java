// Stand-in for Minecraft's LevelReader: a readable level that knows its side, whether an area is loaded and its column heights.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    boolean m_5776_();
    boolean isAreaLoaded(BlockPos center, int range);
    int m_6924_(Heightmap.Types type, int x, int z);
}
