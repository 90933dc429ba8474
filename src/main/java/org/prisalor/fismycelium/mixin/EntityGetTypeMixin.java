package org.prisalor.fismycelium.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

import org.prisalor.fismycelium.utils.FungusEntityTagHelper;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to set the current entity when getType() is called.
 * This allows FungusEntityTag to apply conditionally.
 */
@Mixin(Entity.class)
public abstract class EntityGetTypeMixin {

    /**
     * Set the current entity when getType() is called.
     * This allows FungusEntityTag to apply conditionally.
     */
    @Inject(method = "getType()Lnet/minecraft/world/entity/EntityType;", at = @At("HEAD"))
    private void fismycelium$setCurrentEntity(CallbackInfoReturnable<EntityType<?>> cir) {
        // Only set current entity if it's a player
        if ((Object) this instanceof Player) {
            // Only players are recorded, so whatever FungusEntityTagHelper stores reflects the
            // last player whose type was queried.
            FungusEntityTagHelper.setCurrentEntity((Entity) (Object) this);
        }
    }
}
