// Stand-in for Minecraft's Fluids: empty, water and lava (source and flowing), registered as minecraft:<name> on class load.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Fluids {
    public static final Fluid f_76191_ = register("empty", new Fluid() {
        @Override public boolean m_7444_(FluidState state) { return false; }
        @Override public boolean m_6759_() { return true; }
    });
    public static final FlowingFluid f_76192_ = register("flowing_water", new Vanilla(false, "water"));
    public static final FlowingFluid f_76193_ = register("water", new Vanilla(true, "water"));
    public static final FlowingFluid f_76194_ = register("flowing_lava", new Vanilla(false, "lava"));
    public static final FlowingFluid f_76195_ = register("lava", new Vanilla(true, "lava"));

    private static <T extends Fluid> T register(String name, T fluid) {
        ForgeRegistries.FLUIDS.register(new ResourceLocation("minecraft", name), fluid);
        return fluid;
    }

    private static final class Vanilla extends FlowingFluid {
        private final boolean source;
        private final String kind;
        Vanilla(boolean source, String kind) { this.source = source; this.kind = kind; }
        @Override public boolean m_7444_(FluidState state) { return source; }
        @Override public Fluid m_5615_() { return kind.equals("water") ? f_76193_ : f_76195_; }
        @Override public Fluid m_5613_() { return kind.equals("water") ? f_76192_ : f_76194_; }
        /**
         * Flowing fluid always gives block level 1 here, whatever its amount; in the game the
         * level comes from the fluid state's amount.
         */
        @Override public BlockState placedBlockState() {
            return (kind.equals("water") ? Blocks.f_49990_ : Blocks.f_49991_).m_49966_().m_61124_(LiquidBlock.f_54688_, source ? 0 : 1);
        }
        @Override public String toString() { return (source ? "" : "flowing_") + kind; }
    }
}
