// Stand-in for Minecraft's TooltipFlag: the tooltip mode passed to appendHoverText (no member is read here).
package net.minecraft.world.item;

public interface TooltipFlag {
}
