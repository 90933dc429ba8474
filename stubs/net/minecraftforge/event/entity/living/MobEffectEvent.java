// Stand-in for Forge's MobEffectEvent: Applicable is asked (by result) before an effect is added.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class MobEffectEvent extends LivingEvent {
    private final MobEffectInstance effectInstance;
    public MobEffectEvent(LivingEntity entity, MobEffectInstance effectInstance) { super(entity); this.effectInstance = effectInstance; }
    public MobEffectInstance getEffectInstance() { return effectInstance; }
    @Event.HasResult
    public static class Applicable extends MobEffectEvent {
        public Applicable(LivingEntity entity, MobEffectInstance effectInstance) { super(entity, effectInstance); }
    }
}
