/*
 * Starts the symbiote ritual when a server player finishes m_5922_ with this item. It logs the
 * player's id with their symbiote and ritual state. It then either refuses with a white chat
 * message or calls RitualEvents.startRitual. The returned stack is always whatever the superclass
 * m_5922_ gives, for any entity.
 */
package org.prisalor.fismycelium.registry.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.prisalor.fismycelium.event.RitualEvents;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.slf4j.LoggerFactory;

public class SporeSeedItem extends Item {

    public SporeSeedItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_ && entity instanceof ServerPlayer serverPlayer) {
            LoggerFactory.getLogger(SporeSeedItem.class).info("[SporeSeedItem] eaten by {}; symbiote={}, inRitual={}",
                    serverPlayer.m_20148_(),
                    ModCapabilities.getSymbiote(serverPlayer).isSymbiote(),
                    RitualEvents.isInRitual(serverPlayer));

            // Symbiote status is checked before ritual status, so an existing symbiote gets
            // already_symbiote even while a ritual is also marked running.
            if (ModCapabilities.getSymbiote(serverPlayer).isSymbiote()) {
                serverPlayer.m_213846_(Component.m_237115_("message.fismycelium.already_symbiote")
                        .m_130940_(ChatFormatting.WHITE));
            } else if (RitualEvents.isInRitual(serverPlayer)) {
                serverPlayer.m_213846_(Component.m_237115_("message.fismycelium.ritual_in_progress")
                        .m_130940_(ChatFormatting.WHITE));
            } else {
                // Only reached when the player is neither a symbiote nor already in a ritual, so a
                // ritual is never started twice through this item.
                RitualEvents.startRitual(serverPlayer);
            }
        }
        return super.m_5922_(stack, level, entity);
    }
}
