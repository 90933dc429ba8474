/*
 * Contract for a hit that triggers a delayed attack instead of immediate damage.
 */
package org.prisalor.fismycelium.flesh;

import net.minecraft.world.entity.LivingEntity;

/**
 * 延迟伤害：命中生物后不直接造成伤害，而是触发一次延迟攻击。
 */
public interface IDelayedDamage {
    void triggerDelayedAttack(LivingEntity target);
}
