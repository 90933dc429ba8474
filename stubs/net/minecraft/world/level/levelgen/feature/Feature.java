// Stand-in for Minecraft's Feature: a piece of world decoration placed at an origin.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    public Feature(Codec<FC> codec) {}
    public abstract boolean m_142674_(FeaturePlaceContext<FC> ctx);
    protected void m_5974_(LevelAccessor level, BlockPos pos, BlockState state) { level.m_7731_(pos, state, 3); }
}
