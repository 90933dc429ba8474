/*
 * Calls SporeTargetingCompat.install at the end of Spore's Utilities static initializer, so the
 * install runs once per class load and only after that class's static fields are set up.
 */
package org.prisalor.fismycelium.mixin;

import com.Harbinger.Spore.ExtremelySusThings.Utilities;

import org.prisalor.fismycelium.compat.SporeTargetingCompat;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Installs the Symbiote targeting exemption once Spore's static target utilities have been initialised.
 */
@Mixin(Utilities.class)
public abstract class SporeUtilitiesMixin {

    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void fismycelium$exemptSymbiotePlayers(CallbackInfo ci) {
        SporeTargetingCompat.install();
    }
}
