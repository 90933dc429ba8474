// Stand-in for Minecraft's FluidState: the fluid found in a block (or empty).
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid type;
    FluidState(Fluid type) { this.type = type; }
    public boolean m_76178_() { return type.m_6759_(); }
    public boolean m_76170_() { return type.m_7444_(this); }
    public BlockState m_76188_() { return type.placedBlockState(); }
    public boolean m_192917_(Fluid fluid) { return type == fluid; }
    @Override public String toString() { return "FluidState{" + type + "}"; }
}
