// Stand-in for Minecraft's ItemColors: item tint handlers; tints are drawing, so nothing is kept.
package net.minecraft.client.color.item;

import net.minecraft.world.level.ItemLike;

public class ItemColors {
    public void m_92689_(ItemColor color, ItemLike... items) {
    }
}
