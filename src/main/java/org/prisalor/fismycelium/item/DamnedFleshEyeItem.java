/*
 * Rare flesh organ that passes 1 and Rarity.RARE to FleshOrganItem.
 */
package org.prisalor.fismycelium.item;

import net.minecraft.world.item.Rarity;

public final class DamnedFleshEyeItem extends FleshOrganItem {
    public DamnedFleshEyeItem() {
        super(1, Rarity.RARE);
    }
}
