/*
 * Short-circuits Spore's BooleanCache test at its head to return false for symbiote players while
 * the feature is enabled. All other arguments, including non-player objects, reach the original
 * test unchanged.
 */
package org.prisalor.fismycelium.mixin;

import com.Harbinger.Spore.ExtremelySusThings.BooleanCache;

import net.minecraft.world.entity.player.Player;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.event.SymbioteEvents;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes Spore's {@link BooleanCache} test fail for Symbiote players.
 */
@Mixin(BooleanCache.class)
public abstract class BooleanCacheMixin {

    /**
     * The parameter is a plain Object, so the player check has to be an instanceof test before any
     * symbiote lookup.
     */
    @Inject(method = "Test(Ljava/lang/Object;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void fismycelium$exemptSymbiotePlayers(Object entity, CallbackInfoReturnable<Boolean> cir) {
        if (entity instanceof Player player
                && Config.symbioteEnabled && SymbioteEvents.isSymbiotePlayer(player)) {
            cir.setReturnValue(false);
        }
    }
}
