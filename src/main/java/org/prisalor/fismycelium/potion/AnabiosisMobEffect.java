package org.prisalor.fismycelium.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

import org.prisalor.fismycelium.flesh.FleshRegistry;
import org.prisalor.fismycelium.registry.ModEffects;

/**
 * Anabiosis — suspends non-flesh mobs. While this effect is active the mob's
 * AI is switched off; flesh mobs are left untouched.
 *
 * <p>The AI switch is re-asserted every tick (idempotent) and switched back
 * on once the effect is gone.
 */
public final class AnabiosisMobEffect extends MobEffect {

    public AnabiosisMobEffect() {
        super(MobEffectCategory.HARMFUL, 0x3F6B3A);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Re-asserted on every tick because the tick check always returns true; flesh mobs are
        // skipped here and on removal, so their AI is never touched.
        if (entity instanceof Mob mob && !FleshRegistry.isFlesh(mob)) {
            mob.m_21557_(true); // no AI, no control
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public boolean m_8093_() {
        return false;
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        super.m_6386_(entity, attributes, amplifier);
        // Released only if no Anabiosis instance remains, so a re-applied or stacked effect keeps
        // the mob frozen; flesh mobs were never frozen and are not toggled.
        if (entity instanceof Mob mob
                && entity.m_21124_(ModEffects.ANABIOSIS.get()) == null
                && !FleshRegistry.isFlesh(mob)) {
            mob.m_21557_(false); // released
        }
    }
}
