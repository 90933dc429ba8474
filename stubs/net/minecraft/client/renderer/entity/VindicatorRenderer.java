// Stand-in for Minecraft's VindicatorRenderer: a mob renderer with the Vindicator skin (the plain humanoid mesh; drawing only counts vertices).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Vindicator;

public class VindicatorRenderer extends MobRenderer<Vindicator, HumanoidModel<Vindicator>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/illager/vindicator.png");

    public VindicatorRenderer(EntityRendererProvider.Context context) {
        // Minecraft uses IllagerModel, not a humanoid model.
        super(context, new HumanoidModel<>(HumanoidModel.createLayer(4).m_171564_()), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(Vindicator entity) {
        return TEXTURE;
    }
}
