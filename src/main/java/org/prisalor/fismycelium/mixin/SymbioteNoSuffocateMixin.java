package org.prisalor.fismycelium.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.event.SymbioteEvents;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stops suffocation when the player is sneaking inside a solid block, as long as the
 * Symbiote's phase ability (sneak) is active. Implemented by cancelling
 * {@link LivingEntity#isInWall()} when the self-entity is such a player.
 */
@Mixin(LivingEntity.class)
public abstract class SymbioteNoSuffocateMixin {

    /**
     * Reporting false from isInWall suppresses suffocation damage. This pairs with biomass
     * phasing, which also requires sneaking, so a player stuck inside a block takes no suffocation
     * damage while crouched.
     */
    @Inject(method = "isInWall()Z", at = @At("HEAD"), cancellable = true)
    private void fismycelium$noSuffocateWhileSneakingPhase(CallbackInfoReturnable<Boolean> cir) {
        if (!((Object) this instanceof Player player)) return;
        // Applies to any solid block, not only biomass, and stops as soon as the player stops
        // sneaking.
        if (player.m_6144_() && Config.symbioteEnabled && SymbioteEvents.isSymbiotePlayer(player)) {
            cir.setReturnValue(false);
        }
    }
}
