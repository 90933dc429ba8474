// Stand-in for Minecraft's LevelAccessor: a level that can also set blocks and knows its server and random.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
    RandomSource m_213780_();
    MinecraftServer m_7654_();
}
