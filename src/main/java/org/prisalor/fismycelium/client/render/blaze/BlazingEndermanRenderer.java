/*
 * Renders a blazing enderman with the stock enderman renderer and model. It swaps in the blaze
 * skin texture and adds an eyes-style layer whose render type is built from a separate glow
 * texture.
 */
package org.prisalor.fismycelium.client.render.blaze;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EndermanRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.EnderMan;

import org.prisalor.fismycelium.client.render.RenderTextures;

/** Blazing enderman: the enderman model with the blaze skin and a full-bright glow layer on top. */
public class BlazingEndermanRenderer extends EndermanRenderer {

    public BlazingEndermanRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The anonymous EyesLayer subclass exists only to override the render type with one made
        // from the glow texture.
        m_115326_(new EyesLayer<>(this) {
            @Override
            public RenderType m_5708_() {
                return RenderType.m_110488_(RenderTextures.BLAZE_ENDERMAN_GLOW);
            }
        });
    }

    @Override
    public ResourceLocation m_5478_(EnderMan entity) {
        return RenderTextures.BLAZE_ENDERMAN;
    }
}
