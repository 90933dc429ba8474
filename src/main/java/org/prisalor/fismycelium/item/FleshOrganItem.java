/*
 * A plain item whose stack limit and rarity are set by the caller, with no behaviour of its own.
 */
package org.prisalor.fismycelium.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/** Generic flesh organ/material item. */
public class FleshOrganItem extends Item {

    public FleshOrganItem(int stackSize, Rarity rarity) {
        super(new Item.Properties().m_41487_(stackSize).m_41497_(rarity));
    }
}
