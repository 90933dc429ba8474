// Stand-in for Spore's Sitems: the Spore gear the mod names by id (GearOptions), registered as spore:<name> when the class loads.
package com.Harbinger.Spore.Core;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public class Sitems {
    static {
        for (String name : List.of("inf_up_helmet", "inf_up_chest", "inf_up_pants", "inf_up_boots", "r_elytron", "saber", "greatsword",
                "cleaver", "halberd", "maul", "scythe", "mace", "infected_spear", "infected_bow", "infected_crossbow"))
            ForgeRegistries.ITEMS.register(new ResourceLocation("spore", name), new Item(new Item.Properties().m_41503_(500)));
    }
}
