// Stand-in for Spore's Syringe: the base item of Spore's syringes, built with a no-arg constructor.
package com.Harbinger.Spore.Sitems.Agents;

import net.minecraft.world.item.Item;

public class Syringe extends Item {
    public Syringe() {
        super(new Item.Properties());
    }
}
