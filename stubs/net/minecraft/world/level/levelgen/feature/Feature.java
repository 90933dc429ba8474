// Stand-in for Minecraft's Feature: a piece of world decoration placed at an origin, with its settings read by its codec.
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final Codec<FC> codec;
    public Feature(Codec<FC> codec) { this.codec = codec; }
    public abstract boolean m_142674_(FeaturePlaceContext<FC> ctx);
    protected void m_5974_(LevelAccessor level, BlockPos pos, BlockState state) { level.m_7731_(pos, state, 3); }
    // Places the feature as a configured feature does, with the settings decoded from the data pack's config.
    public boolean place(JsonElement config, WorldGenLevel level, RandomSource random, BlockPos origin) {
        return m_142674_(new FeaturePlaceContext<>(level, random, origin, codec.decode(config)));
    }
}
