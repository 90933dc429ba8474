/*
 * Calls NeuralChainLateRenderQueue.renderAll at the tail of GameRenderer.renderLevel, so queued
 * neural-chain endpoints are drawn once per level render, after the main pass.
 */
package org.prisalor.fismycelium.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.GameRenderer;

import org.prisalor.fismycelium.client.render.NeuralChainLateRenderQueue;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Flushes late neural-chain endpoints after the main level render pass.
 */
@Mixin(value = GameRenderer.class, priority = 500)
public abstract class NeuralChainAfterLevelMixin {

    /**
     * TAIL places the call at the method's final return, after the level has been drawn.
     */
    @Inject(method = "renderLevel", at = @At("TAIL"))
    private void fismycelium$renderNeuralChainLate(
            float partialTick,
            long finishTimeNano,
            PoseStack poseStack,
            CallbackInfo ci
    ) {
        NeuralChainLateRenderQueue.renderAll();
    }
}
