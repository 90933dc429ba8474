/*
 * Common flesh organ that passes 64 and Rarity.COMMON to FleshOrganItem.
 */
package org.prisalor.fismycelium.item;

import net.minecraft.world.item.Rarity;

public final class BrainItem extends FleshOrganItem {
    public BrainItem() {
        super(64, Rarity.COMMON);
    }
}
