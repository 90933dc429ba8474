/*
 * Liquid block for biomass whose m_7892_ override, given an entity, gives a LivingEntity a
 * DECOMPOSITION effect of 200 ticks at amplifier 0. It does nothing when the level's f_46443_ flag
 * is set.
 */
package org.prisalor.fismycelium.fluid;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

import org.prisalor.fismycelium.registry.ModEffects;

public final class BiomassLiquidBlock extends LiquidBlock {
    public BiomassLiquidBlock(Supplier<? extends FlowingFluid> fluid, BlockBehaviour.Properties properties) {
        super(fluid, properties);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (!level.f_46443_ && entity instanceof LivingEntity living) {
            // Skipped when m_21023_ reports DECOMPOSITION already present, so repeated calls leave
            // a running instance alone instead of resetting it to 200 ticks.
            if (!living.m_21023_(ModEffects.DECOMPOSITION.get())) {
                living.m_7292_(new MobEffectInstance(ModEffects.DECOMPOSITION.get(), 200, 0));
            }
        }
    }
}
