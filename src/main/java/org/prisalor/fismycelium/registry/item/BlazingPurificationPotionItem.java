/*
 * Potion that, when a symbiote uses it on the server, clears symbiote status and infection,
 * removes the related effects, syncs and saves the state, and starts a 60-tick purification
 * struggle. Title text, sounds and particles follow, and then one potion is used up. A
 * non-symbiote only gets a message, and the stack is left unchanged. The client side returns
 * without doing any work.
 */
package org.prisalor.fismycelium.registry.item;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

import org.prisalor.fismycelium.api.IStance;
import org.prisalor.fismycelium.api.ISymbiote;
import org.prisalor.fismycelium.event.PurifyStruggleEvents;
import org.prisalor.fismycelium.event.SymbioteEvents;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.prisalor.fismycelium.registry.ModEffects;
import org.prisalor.fismycelium.util.SporeUtils;

/**
 * 烈焰净化药水。
 * - 共生体：服务端清空共生体 / 阶段 / 贡献值，重置真菌态，清除相关效果，播放音效与粒子，并启动 60 tick 的净化挣扎；
 * - 非共生体：不会净化，也不消耗药水，只给出提示。
 */
public final class BlazingPurificationPotionItem extends Item {

    public BlazingPurificationPotionItem() {
        // Sets the stack properties and the RARE rarity in the constructor, so callers pass
        // nothing.
        super(new Properties().m_41487_(16).m_41497_(Rarity.RARE));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            ISymbiote s = SymbioteEvents.symbiote(sp);
            // A non-symbiote gets a fail result, so the potion is neither consumed nor used up.
            if (!s.isSymbiote()) {
                // 非共生体喝药水：给反馈但不消耗药水。
                sp.m_5661_(
                        Component.m_237115_("message.fismycelium.blaze_purify_noop"), true);
                return InteractionResultHolder.m_19100_(stack);
            }
            // 服务端权威清理。
            s.setSymbiote(false);
            s.setPhase(0);
            s.setContribution(0.0);
            IStance st = ModCapabilities.getStance(sp);
            // The stance is reset too, with both the infection and the base flag cleared, so the
            // player no longer counts as infected.
            st.setInfection(0.0);
            st.setInfectedBase(false);
            sp.m_21195_(ModEffects.SPORE_MARK.get());
            sp.m_21195_(ModEffects.MYCELIAL_BLESSING.get());
            // 无限时长的夜视一并清除。
            MobEffectInstance nv = sp.m_21124_(MobEffects.f_19611_);
            // Only infinite-duration night vision is removed; timed night vision from other
            // sources is kept.
            if (nv != null && nv.m_267577_()) sp.m_21195_(MobEffects.f_19611_);

            // Sync and persist run only after every field and effect is reset, so both see the
            // final state rather than a partial one.
            SymbioteEvents.syncSymbiote(sp);
            SymbioteEvents.persistNow(sp);

            // 启动净化挣扎（60 tick）。
            PurifyStruggleEvents.begin(sp, 60);

            // 标题与副标题。
            sp.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 80, 20));
            // Timing is sent first (fade in 10, stay 80, fade out 20 ticks), then the subtitle,
            // then the title that shows both.
            sp.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
                    Component.m_237115_("message.fismycelium.blaze_purify_subtitle")));
            sp.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
                    Component.m_237115_("message.fismycelium.blaze_purify_title")));

            // 音效。
            level.m_5594_(null, sp.m_20183_(), SoundEvents.f_11911_, SoundSource.PLAYERS, 1.0F, 0.8F);
            // Three sounds at the player's position use rising pitches (0.8, 1.3, 1.6) and play
            // together.
            level.m_5594_(null, sp.m_20183_(), SoundEvents.f_11772_, SoundSource.PLAYERS, 1.2F, 1.3F);
            level.m_5594_(null, sp.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.6F);

            // 粒子。
            SporeUtils.particles(level, ParticleTypes.f_123756_, sp.m_20185_(), sp.m_20227_(1.0), sp.m_20189_(),
                    24, 0.6, 0.9, 0.6, 0.06);
            // Three particle bursts are placed at different body heights (1.0, 0.4 and 1.4 of the
            // player's height), with counts 24, 40 and 20.
            SporeUtils.particles(level, ParticleTypes.f_175834_, sp.m_20185_(), sp.m_20227_(0.4), sp.m_20189_(),
                    40, 0.5, 1.0, 0.5, 0.03);
            SporeUtils.particles(level, ParticleTypes.f_123810_, sp.m_20185_(), sp.m_20227_(1.4), sp.m_20189_(),
                    20, 0.5, 0.7, 0.5, 0.05);

            // The stack shrinks by one unless m_7500_ is true for the player; a consume result is
            // then returned.
            if (!sp.m_7500_()) stack.m_41774_(1);
            return InteractionResultHolder.m_19090_(stack);
        }
        // The client side and non-server players reach here untouched.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
