// Stand-in for Minecraft's FenceGateBlock: a fence gate; the mod only checks for the type.
package net.minecraft.world.level.block;

public class FenceGateBlock extends Block {
    public FenceGateBlock(Properties properties) { super(properties); }
}
