// Stand-in for Minecraft's Fluid: a fluid type with its default state.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Fluid {
    private FluidState defaultState;
    public final FluidState m_76145_() {
        if (defaultState == null) defaultState = new FluidState(this);
        return defaultState;
    }
    public abstract boolean m_7444_(FluidState state);
    /**
     * Air unless overridden; in Minecraft each fluid must supply it.
     */
    public BlockState placedBlockState() { return Blocks.f_50016_.m_49966_(); }
    public boolean m_6759_() { return false; }
    // The filled bucket of this fluid (air: none).
    public Item bucket() { return Items.f_41852_; }
}
