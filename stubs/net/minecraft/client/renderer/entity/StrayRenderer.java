// Stand-in for Minecraft's StrayRenderer: the skeleton renderer with the stray skin.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.AbstractSkeleton;

public class StrayRenderer extends SkeletonRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/skeleton/stray.png");

    public StrayRenderer(EntityRendererProvider.Context context) {
        // Minecraft's also adds the stray's clothing layer; this stub does not.
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(AbstractSkeleton entity) {
        return TEXTURE;
    }
}
