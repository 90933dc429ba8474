/*
 * Stronger bell that, on the server, tries to force a blaze daytime raid at once. A use during
 * cooldown, or while a raid is active, is refused, and neither case starts a cooldown. Otherwise
 * the 6000-tick cooldown and the sound come first, and only then is the raid attempted, so a
 * failed start still uses up the cooldown.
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

import org.prisalor.fismycelium.event.BlazeDayRaidEvents;

/**
 * 强化烈焰之铃——在 {@link BlazingBellItem} 基础上加强：
 * 右击后立即尝试强制触发一次烈焰白昼袭击。
 *
 * <p>已有袭击进行中或启动失败时给出提示并拒绝。每次右击（未被拒绝前）进入 6000 tick 冷却。</p>
 */
public final class EnhancedBlazingBellItem extends Item {

    /**
     * At 20 ticks per second this is 300 seconds, or five minutes.
     */
    private static final int COOLDOWN_TICKS = 6000;

    public EnhancedBlazingBellItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack s = player.m_21120_(hand);
        if (level.f_46443_ || !(player instanceof ServerPlayer sp)) {
            // The client side and non-server players stop here, with no cooldown or raid attempt.
            return InteractionResultHolder.m_19092_(s, level.f_46443_);
        }
        if (sp.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(s);
        }
        // The busy check runs before the cooldown is set, so a refused use while a raid is active
        // does not cost the player a cooldown.
        if (BlazeDayRaidEvents.isActive()) {
            sp.m_5661_(
                    Component.m_237115_("message.fismycelium.blaze_bell_enhanced_busy"), true);
            return InteractionResultHolder.m_19100_(s);
        }
        // Set before forceRaid, so if the start fails the player still waits the full cooldown.
        sp.m_36335_().m_41524_(this, COOLDOWN_TICKS);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12090_,
                SoundSource.PLAYERS, 2.0F, 0.7F);
        boolean started = BlazeDayRaidEvents.forceRaid(sp);
        // A failed start reuses the busy message and returns fail, even though the cooldown is
        // already running.
        if (!started) {
            sp.m_5661_(
                    Component.m_237115_("message.fismycelium.blaze_bell_enhanced_busy"), true);
            return InteractionResultHolder.m_19100_(s);
        }
        // The start message uses false, unlike the action-bar messages above, so it appears as a
        // regular chat line.
        sp.m_5661_(
                Component.m_237115_("message.fismycelium.blaze_bell_enhanced_start"), false);
        return InteractionResultHolder.m_19092_(s, level.f_46443_);
    }
}
