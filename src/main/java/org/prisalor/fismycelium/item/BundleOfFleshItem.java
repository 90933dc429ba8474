/*
 * Uncommon flesh organ that passes 64 and Rarity.UNCOMMON to FleshOrganItem.
 */
package org.prisalor.fismycelium.item;

import net.minecraft.world.item.Rarity;

public final class BundleOfFleshItem extends FleshOrganItem {
    public BundleOfFleshItem() {
        super(64, Rarity.UNCOMMON);
    }
}
