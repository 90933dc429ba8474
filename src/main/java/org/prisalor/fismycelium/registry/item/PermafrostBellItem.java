/*
 * Reports winter progress to a server player when m_7203_ runs. It reads the level's
 * WinterSavedData and puts its progress and its permafrost state into the bell_progress message.
 */
package org.prisalor.fismycelium.registry.item;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.prisalor.fismycelium.winter.WinterSavedData;

public class PermafrostBellItem extends Item {
    public PermafrostBellItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            WinterSavedData winter = WinterSavedData.get(serverPlayer.m_284548_());
            serverPlayer.m_5661_(Component.m_237110_(
                    "message.fismycelium.bell_progress",
                    String.format(Locale.ROOT, "%.1f", winter.getProgress()) + "%",
                    winter.isPermafrost() ? "永冻" : "进行中"
            ), true);
        }
        // The held stack comes back unchanged, with level.f_46443_ passed as the flag, so the item
        // is never consumed.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
}
