/*
 * Generates a getter for LivingEntity's jumping flag, so other code can read it without
 * reflection.
 */
package org.prisalor.fismycelium.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LivingEntity.class)
public interface LivingEntityAccessor {
    @Accessor("jumping")
    boolean fismycelium$getJumping();
}
