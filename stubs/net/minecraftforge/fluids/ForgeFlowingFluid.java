// Stand-in for Forge's ForgeFlowingFluid: a flowing fluid whose source and flowing forms and block come from Properties (its other settings are kept as set).
package net.minecraftforge.fluids;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public abstract class ForgeFlowingFluid extends FlowingFluid {
    private final Properties properties;
    protected ForgeFlowingFluid(Properties properties) { this.properties = properties; }
    @Override public Fluid m_5615_() { return properties.still.get(); }
    @Override public Fluid m_5613_() { return properties.flowing.get(); }

    @Override public Item bucket() { return properties.bucket == null ? super.bucket() : properties.bucket.get(); }
    @Override public BlockState placedBlockState() {
        // Forge takes LEVEL from the fluid state's amount; this stub has no state, so every
        // flowing form gets 1 and the source 0.
        return properties.block == null ? super.placedBlockState() : properties.block.get().m_49966_().m_61124_(LiquidBlock.f_54688_, m_7444_(null) ? 0 : 1);
    }

    public static class Source extends ForgeFlowingFluid {
        public Source(Properties properties) { super(properties); }
        @Override public boolean m_7444_(FluidState state) { return true; }
    }

    public static class Flowing extends ForgeFlowingFluid {
        public Flowing(Properties properties) { super(properties); }
        @Override public boolean m_7444_(FluidState state) { return false; }
    }

    public static class Properties {
        private final Supplier<? extends FluidType> fluidType;
        private final Supplier<? extends Fluid> still, flowing;
        private Supplier<? extends Item> bucket;
        private Supplier<? extends LiquidBlock> block;
        private float explosionResistance = 1;
        /**
         * Forge's fluid uses these and explosion resistance for its behaviour; this stub only
         * stores them.
         */
        private int tickRate = 5, slopeFindDistance = 4, levelDecreasePerBlock = 1;
        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> still, Supplier<? extends Fluid> flowing) {
            this.fluidType = fluidType; this.still = still; this.flowing = flowing;
        }
        public Properties bucket(Supplier<? extends Item> b) { bucket = b; return this; }
        public Properties block(Supplier<? extends LiquidBlock> b) { block = b; return this; }
        public Properties explosionResistance(float r) { explosionResistance = r; return this; }
        public Properties tickRate(int t) { tickRate = t; return this; }
        public Properties slopeFindDistance(int d) { slopeFindDistance = d; return this; }
        public Properties levelDecreasePerBlock(int d) { levelDecreasePerBlock = d; return this; }
    }
}
