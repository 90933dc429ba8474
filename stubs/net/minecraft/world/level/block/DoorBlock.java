// Stand-in for Minecraft's DoorBlock: a door; the mod only checks for the type.
package net.minecraft.world.level.block;

public class DoorBlock extends Block {
    public DoorBlock(Properties properties) { super(properties); }
}
