/*
 * Food item that, when a server-side player with symbiote status finishes eating it, adds the
 * configured contribution and shows the amount in the action bar. The default eating behaviour
 * then runs for every eater.
 */
package org.prisalor.fismycelium.registry.item;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.event.SymbioteEvents;
import org.prisalor.fismycelium.registry.ModCapabilities;

/**
 * 血肉之块：共生体食用后增加贡献值。
 */
public final class FleshChunkItem extends Item {
    public FleshChunkItem() {
        // The food properties are fixed in the constructor, so callers pass no properties.
        super(new Item.Properties()
                .m_41489_(new FoodProperties.Builder()
                        .m_38760_(4).m_38758_(0.5f).m_38757_().m_38767_()));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level,
                             LivingEntity entity) {
        // The client side, non-player eaters and non-symbiotes skip the bonus and get only normal
        // eating.
        if (!level.f_46443_ && entity instanceof ServerPlayer sp
                && ModCapabilities.getSymbiote(sp).isSymbiote()) {
            SymbioteEvents.addContribution(sp, Config.EAT_FLESH_CONTRIBUTION.get());
            // The message shows the same configured amount, formatted through
            // SymbioteEvents.format.
            sp.m_5661_(Component.m_237110_(
                    "message.fismycelium.eat_flesh",
                    SymbioteEvents.format(Config.EAT_FLESH_CONTRIBUTION.get())), true);
        }
        // The base finish-eating logic always runs last, and its returned stack is passed back.
        return super.m_5922_(stack, level, entity);
    }
}
