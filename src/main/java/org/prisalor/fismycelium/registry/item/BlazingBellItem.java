/*
 * Bell item that, on the server, plays a sound and tells the player in the action bar how many
 * days are left until the blaze raid, then blocks reuse for 200 ticks.
 */
package org.prisalor.fismycelium.registry.item;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.prisalor.fismycelium.event.BlazeRaidEvents;

/**
 * 烈焰之铃。右击后提示距离烈焰袭击还剩多少天，并进入 200 tick 冷却。
 */
public final class BlazingBellItem extends Item {

    public BlazingBellItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client side and non-server players return here, with no cooldown, sound or message.
        if (level.f_46443_ || !(player instanceof ServerPlayer sp)) {
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        // 冷却中时拒绝右击。
        if (sp.m_36335_().m_41519_(this)) {
            // A use during cooldown fails, so the timer is not restarted.
            return InteractionResultHolder.m_19100_(stack);
        }
        // Each accepted use starts a fresh 200-tick cooldown before the sound and message.
        sp.m_36335_().m_41524_(this, 200);
        // The null player argument lets the sound reach everyone nearby, including the user; the
        // countdown value comes from BlazeRaidEvents.remainingDays at the moment of use.
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11700_,
                SoundSource.PLAYERS, 1.2F, 0.8F);
        // 倒计时提示
        sp.m_5661_(
                Component.m_237110_("message.fismycelium.blaze_bell_countdown",
                        BlazeRaidEvents.remainingDays(sp)),
                true);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

}
