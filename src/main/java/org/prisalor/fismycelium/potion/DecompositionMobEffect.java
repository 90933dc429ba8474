/*
 * Damage-over-time effect that runs its tick action only when the duration passed to m_6584_ is a
 * multiple of 40. Each run skips flesh entities, hurts others with a decomposition damage source,
 * takes food and adds exhaustion for players, and spawns blood mist at 60% of the entity's height.
 */
package org.prisalor.fismycelium.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.flesh.FleshDamageSources;
import org.prisalor.fismycelium.flesh.FleshRegistry;
import org.prisalor.fismycelium.registry.ModParticles;
import org.prisalor.fismycelium.util.SporeUtils;

/**
 * Decomposition — every 40 ticks a non-flesh entity takes damage scaled by
 * the amplifier; players also lose food and gain exhaustion, so hunger
 * decays faster.
 */
public final class DecompositionMobEffect extends MobEffect {

    public DecompositionMobEffect() {
        super(MobEffectCategory.HARMFUL, 0x666666);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (FleshRegistry.isFlesh(entity)) {
            return; // flesh is immune
        }
        // The config damage scales linearly with amplifier + 1, so with a configured 1.5,
        // amplifier 0 deals 1.5 and amplifier 2 deals 4.5.
        float damage = (float) (Config.DECOMPOSITION_DAMAGE.get() * (amplifier + 1));
        entity.m_6469_(FleshDamageSources.decomposition(entity.m_9236_(), null), damage);
        if (entity instanceof Player player) {
            FoodData food = player.m_36324_();
            // Food drops by amplifier + 1 and is clamped at zero, so food 3 with amplifier 4 gives
            // max(0, 3 - 5) = 0 rather than a negative level.
            food.m_38705_(Math.max(0, food.m_38702_() - (amplifier + 1)));
            // Exhaustion grows by 0.2 per level, so amplifier 1 adds 0.4 on each run.
            food.m_38703_(0.2F * (amplifier + 1));
        }
        SporeUtils.particles(entity.m_9236_(), ModParticles.BLOOD_MIST.get(),
                entity.m_20185_(), entity.m_20227_(entity.m_20206_() * 0.6),
                entity.m_20189_(), 4, 0.3, 0.3, 0.3, 0.01);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // The amplifier is ignored, so every level fires at the same rate, at durations 80, 40 and
        // so on.
        return duration % 40 == 0;
    }

    @Override
    public boolean m_8093_() {
        return false;
    }
}
