/*
 * Refuses any status effect registered under the "spore" namespace for symbiote players while the
 * feature is enabled, by answering false at the head of addEffect. Spore's symbiosis effect,
 * effects from other namespaces and every non-player entity are left to the original method.
 */
package org.prisalor.fismycelium.mixin;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.event.SymbioteEvents;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Implements hard immunity to Spore's status effects on symbiote players.
 * Any addEffect call with namespace "spore" is cancelled, except for "spore:symbiosis".
 */
@Mixin(LivingEntity.class)
public abstract class SymbioteEffectMixin {

    /**
     * Only this two-argument overload is hooked, so the cancel applies to calls that reach it.
     */
    @Inject(method = "addEffect(Lnet/minecraft/world/effect/MobEffectInstance;Lnet/minecraft/world/entity/Entity;)Z",
            at = @At("HEAD"), cancellable = true)
    private void fismycelium$denySporeEffectsOnSymbiote(
            MobEffectInstance instance, Entity source,
            CallbackInfoReturnable<Boolean> cir) {
        Entity self = (Entity) (Object) this;
        if (!(self instanceof Player player)) return;
        if (!Config.symbioteEnabled) return;
        if (!SymbioteEvents.isSymbiotePlayer(player)) return;

        MobEffect effect = instance.m_19544_();
        ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        // An effect missing from the registry has no key and is let through.
        if (key == null) return;
        if (!"spore".equals(key.m_135827_())) return;

        // Spore's symbiosis effect stays allowed.
        if ("symbiosis".equals(key.m_135815_())) return;
        // Returning false reports the effect as not applied, and the original method never runs.
        cir.setReturnValue(false);
    }
}
