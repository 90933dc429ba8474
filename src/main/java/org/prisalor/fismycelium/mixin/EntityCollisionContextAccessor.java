/*
 * Generates a getter for EntityCollisionContext's entity field, which SymbioteBiomassPhaseMixin
 * uses to learn which entity is asking for a block's collision shape.
 */
package org.prisalor.fismycelium.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.shapes.EntityCollisionContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EntityCollisionContext.class)
public interface EntityCollisionContextAccessor {
    @Accessor("entity")
    Entity fismycelium$entity();
}
