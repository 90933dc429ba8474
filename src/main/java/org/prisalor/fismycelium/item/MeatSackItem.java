/*
 * Food that, once eaten, also adds a fixed amount of biomass to a server player through
 * SymbioteEvents.grantBiomass.
 */
package org.prisalor.fismycelium.item;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

import org.prisalor.fismycelium.event.SymbioteEvents;

/**
 * Food that restores hunger and also grants Flesh Biomass to the player who eats it.
 */
public final class MeatSackItem extends Item {

    /**
     * Biomass added for each sack that is eaten.
     */
    public static final double BIOMASS_GAIN = 20.0D;

    public MeatSackItem() {
        super(new Item.Properties()
                .m_41487_(16)
                .m_41497_(Rarity.COMMON)
                .m_41489_(new FoodProperties.Builder()
                        .m_38760_(2).m_38758_(0.4F).m_38757_().m_38765_().m_38767_()));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // The parent's result is computed first and returned unchanged, so granting biomass never
        // alters the stack that is handed back.
        ItemStack result = super.m_5922_(stack, level, entity);
        // Only a ServerPlayer on the server side gains biomass; any other living entity that
        // finishes eating gets only the parent's effect.
        if (!level.f_46443_ && entity instanceof ServerPlayer player) {
            SymbioteEvents.grantBiomass(player, BIOMASS_GAIN, false);
        }
        return result;
    }
}
