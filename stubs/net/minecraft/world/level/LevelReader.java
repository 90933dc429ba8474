// Stand-in for Minecraft's LevelReader: a readable level that knows its side and whether an area is loaded.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
    boolean m_5776_();
    boolean isAreaLoaded(BlockPos center, int range);
}
