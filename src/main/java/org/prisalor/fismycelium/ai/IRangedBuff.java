/*
 * Lets an implementing mob apply a buff of given power to a target.
 */
package org.prisalor.fismycelium.ai;

import net.minecraft.world.entity.LivingEntity;

public interface IRangedBuff {
    void performRangedBuff(LivingEntity target, float power);
}
