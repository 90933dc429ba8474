// Stand-in for Minecraft's IronGolemRenderer: a mob renderer with the IronGolem skin (the plain humanoid mesh; drawing only counts vertices).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;

public class IronGolemRenderer extends MobRenderer<IronGolem, HumanoidModel<IronGolem>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/iron_golem/iron_golem.png");

    public IronGolemRenderer(EntityRendererProvider.Context context) {
        // Minecraft uses IronGolemModel, not a humanoid model.
        super(context, new HumanoidModel<>(HumanoidModel.createLayer(4).m_171564_()), 0.7F);
    }

    @Override
    public ResourceLocation m_5478_(IronGolem entity) {
        return TEXTURE;
    }
}
