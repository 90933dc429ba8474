// Stand-in for Minecraft's LevelReader: a readable level with build height, heights and side.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    boolean m_5776_();
    int m_141937_();
    int m_151558_();
    int m_6924_(Heightmap.Types type, int x, int z);
    boolean m_46859_(BlockPos pos);
    boolean isAreaLoaded(BlockPos center, int range);
}
