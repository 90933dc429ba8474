/*
 * Cancels the bile fluid's own movement handling at the head of its move method for symbiote
 * players while the symbiote feature is enabled, returning false. Any other entity, or any call
 * made while the feature is off, falls through to the original method.
 */
package org.prisalor.fismycelium.mixin;

import com.Harbinger.Spore.Fluids.BileLiquid;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.event.SymbioteEvents;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes Symbiote players skip bile fluid's custom movement handling.
 */
@Mixin(BileLiquid.class)
public abstract class BileLiquidMixin {

    /**
     * remap is off because the target is a Spore method, so its name is matched as written rather
     * than through the game's mappings.
     */
    @Inject(method = "move(Lnet/minecraft/world/level/material/FluidState;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/phys/Vec3;D)Z",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void fismycelium$symbioteImmuneToBile(
            FluidState state, LivingEntity entity, Vec3 movement, double distance,
            CallbackInfoReturnable<Boolean> cir) {
        if (entity instanceof Player player && Config.symbioteEnabled && SymbioteEvents.isSymbiotePlayer(player)) {
            cir.setReturnValue(false);
        }
    }
}
