// Stand-in for Spore's Sitems: the Spore gear the mod names by id (GearOptions), registered as spore:<name> when the class loads; melee weapons wear on a hit.
package com.Harbinger.Spore.Core;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Sitems {
    static {
        for (String name : List.of("inf_up_helmet", "inf_up_chest", "inf_up_pants", "inf_up_boots", "r_elytron", "infected_bow", "infected_crossbow"))
            ForgeRegistries.ITEMS.register(new ResourceLocation("spore", name), new Item(new Item.Properties().m_41503_(500)));
        // The melee weapons wear by a point a hit, as weapons do.
        for (String name : List.of("saber", "greatsword", "cleaver", "halberd", "maul", "scythe", "mace", "infected_spear"))
            ForgeRegistries.ITEMS.register(new ResourceLocation("spore", name), new Item(new Item.Properties().m_41503_(500)) {
                @Override
                public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
                    stack.m_41622_(1, attacker, e -> { });
                    return true;
                }
            });
    }
}
