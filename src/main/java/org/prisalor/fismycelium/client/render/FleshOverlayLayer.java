/*
 * Draws the parent entity model a second time with an overlay texture, only for entities that a
 * caller-supplied predicate accepts. The untinted public constructor uses render type m_110458_
 * with white tint and alpha 1. The tinted one sets a flag that selects m_110473_ and passes its
 * color and alpha through unchanged. Both feed one private constructor, and the render method
 * reads the stored fields on each call.
 */
package org.prisalor.fismycelium.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Predicate;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class FleshOverlayLayer<T extends Entity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    private final ResourceLocation overlayTexture;
    /**
     * Tested once per render call, before anything is drawn.
     */
    private final Predicate<T> active;
    /**
     * Set only by the public tinted constructor; picks the render type below.
     */
    private final boolean translucent;
    private final float red;
    private final float green;
    private final float blue;
    private final float alpha;

    public FleshOverlayLayer(
            final RenderLayerParent<T, M> parent, final ResourceLocation overlayTexture, final Predicate<T> active) {
        this(parent, overlayTexture, active, false, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    public FleshOverlayLayer(
            final RenderLayerParent<T, M> parent,
            final ResourceLocation overlayTexture,
            final Predicate<T> active,
            final float red,
            final float green,
            final float blue,
            final float alpha) {
        this(parent, overlayTexture, active, true, red, green, blue, alpha);
    }

    private FleshOverlayLayer(
            final RenderLayerParent<T, M> parent,
            final ResourceLocation overlayTexture,
            final Predicate<T> active,
            final boolean translucent,
            final float red,
            final float green,
            final float blue,
            final float alpha) {
        super(parent);
        this.overlayTexture = overlayTexture;
        this.active = active;
        this.translucent = translucent;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    @Override
    public void m_6494_(
            final PoseStack poseStack,
            final MultiBufferSource bufferSource,
            final int packedLight,
            final T entity,
            final float limbSwing,
            final float limbSwingAmount,
            final float partialTicks,
            final float ageInTicks,
            final float netHeadYaw,
            final float headPitch) {
        // The predicate runs before the model lookup, so inactive entities cost no buffer request.
        if (!this.active.test(entity)) {
            return;
        }

        final M model = this.m_117386_();
        // A null parent model draws nothing rather than failing.
        if (model == null) {
            return;
        }

        // The caller's pose stack and packed light are reused, so the overlay follows the same
        // transforms and lighting. Red, green, blue and alpha are the stored values, all 1.0 for
        // the untinted constructor.
        model.m_7695_(
                poseStack,
                bufferSource.m_6299_(this.translucent
                        ? RenderType.m_110473_(this.overlayTexture)
                        : RenderType.m_110458_(this.overlayTexture)),
                packedLight,
                OverlayTexture.f_118083_,
                this.red,
                this.green,
                this.blue,
                this.alpha);
    }
}
