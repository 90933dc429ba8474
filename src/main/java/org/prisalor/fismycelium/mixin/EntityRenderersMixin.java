package org.prisalor.fismycelium.mixin;

import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.EntityType;

import org.prisalor.fismycelium.client.render.frost.FrostHunterRenderers;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Allows re-registering renderers for Frost Hunter entity types.
 * <p>
 * Hooks {@code register(EntityType, Provider)}, writes the provider for Frost Hunter types
 * straight into the shadowed provider map and skips the rest of the method.
 */
@Mixin(EntityRenderers.class)
public abstract class EntityRenderersMixin {

    /**
     * Shadows the static provider map inside EntityRenderers.
     */
    @Shadow
    private static Map<EntityType<?>, EntityRendererProvider<?>> f_174031_;

    @Inject(method = "register", at = @At("HEAD"), cancellable = true)
    private static void fismycelium$overrideRenderer(
            EntityType<?> entityType,
            EntityRendererProvider<?> provider,
            CallbackInfo ci) {
        // For these types the provider is written straight into the map and the normal
        // registration is skipped, so a later registration replaces the earlier one.
        if (FrostHunterRenderers.isOverrideType(entityType)) {
            f_174031_.put(entityType, provider);
            ci.cancel();
        }
    }
}
