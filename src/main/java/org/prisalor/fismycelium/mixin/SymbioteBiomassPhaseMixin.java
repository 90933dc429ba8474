/*
 * Hooks the collision-shape lookup on every block state and returns an empty shape for a fixed set
 * of Spore biomass blocks when the entity asking is a crouching symbiote player and the feature is
 * enabled. Each check returns early on failure, so in every other case the original shape is
 * computed. Collision contexts that carry no entity are left alone.
 */
package org.prisalor.fismycelium.mixin;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.event.SymbioteEvents;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Allows the player to walk through Spore biomass blocks when the Symbiote phase ability
 * is active (Shift). We cancel the block's collision shape — but only when the entity
 * requesting it is a Symbiote player actively sneaking.
 */
@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class SymbioteBiomassPhaseMixin {

    /**
     * Matched against the block's registry path only, after the namespace check, so a block of the
     * same name from another namespace is not affected.
     */
    private static final Set<String> SPORE_BIOMASS_BLOCKS = Set.of(
            "biomass_bulb", "biomass_lump", "rooted_biomass",
            "biomass_block", "sicken_biomass_block", "gastric_biomass_block",
            "calcified_biomass_block", "freeze_burned_biomass"
    );

    @Inject(method = "getCollisionShape(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/phys/shapes/CollisionContext;)Lnet/minecraft/world/phys/shapes/VoxelShape;",
            at = @At("HEAD"), cancellable = true)
    private void fismycelium$phaseThroughBiomass(BlockGetter getter, BlockPos pos,
                                                  CollisionContext context,
                                                  CallbackInfoReturnable<VoxelShape> cir) {
        // Only entity-backed contexts can name a player, so any other context keeps the normal
        // shape.
        if (!(context instanceof EntityCollisionContext)) return;
        Entity entity = ((EntityCollisionContextAccessor) context).fismycelium$entity();
        if (!(entity instanceof Player player)) return;
        // The cheap crouch and config checks run before the symbiote lookup, which matters because
        // this hook fires on every collision query.
        if (!player.m_6144_()) return; // ability only when crouching
        if (!Config.symbioteEnabled) return;
        if (!SymbioteEvents.isSymbiotePlayer(player)) return;

        BlockState state = (BlockState) (Object) this;
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        // An unregistered block has no key and keeps its shape.
        if (key == null || !"spore".equals(key.m_135827_())) return;
        if (!SPORE_BIOMASS_BLOCKS.contains(key.m_135815_())) return;

        // An empty shape gives the block no collision for this player only, while other entities
        // still collide with it.
        cir.setReturnValue(Shapes.m_83040_());
    }
}
