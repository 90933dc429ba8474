// Stand-in for Spore's BileLiquid: the bile fluid type; moving through it drags living things to half speed.
package com.Harbinger.Spore.Fluids;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.FluidType;

public class BileLiquid extends FluidType {
    public BileLiquid() { super(FluidType.Properties.create().descriptionId("fluid_type.spore.bile")); }
    public boolean move(FluidState state, LivingEntity entity, Vec3 movement, double gravity) {
        entity.m_20256_(entity.m_20184_().m_82490_(0.5));
        return true;
    }
}
