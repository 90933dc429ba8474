package org.prisalor.fismycelium.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Paralysis — movement speed is cut to nothing, and on the server the
 * entity's vertical motion is forced downward unless it is riding something.
 */
public final class ParalysisMobEffect extends MobEffect {

    public ParalysisMobEffect() {
        super(MobEffectCategory.HARMFUL, 0xFF00F8);
        // MULTIPLY_TOTAL with -1.0 multiplies speed by zero, so movement speed ends at nothing
        // whatever other modifiers add.
        this.m_19472_(Attributes.f_22279_, "73250e71-aa94-402c-8161-64828d795109",
                -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Client side and riding entities are left alone; pinning a rider would fight the
        // vehicle's own motion.
        if (entity.m_9236_().f_46443_ || entity.m_20159_()) {
            return;
        }
        // Keep horizontal motion, pin vertical motion downward
        Vec3 motion = entity.m_20184_();
        // Vertical motion is overwritten every tick, so jumping or flying upward is cancelled
        // while horizontal momentum carries on.
        entity.m_20334_(motion.f_82479_, -0.10D, motion.f_82481_); 
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public boolean m_8093_() {
        return false;
    }
}
