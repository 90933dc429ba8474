// Stand-in for Minecraft's EvokerRenderer: a mob renderer with the evoker skin (the plain humanoid mesh; drawing only counts vertices).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Evoker;

public class EvokerRenderer<T extends Evoker> extends MobRenderer<T, HumanoidModel<T>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/illager/evoker.png");

    public EvokerRenderer(EntityRendererProvider.Context context) {
        // Minecraft uses an IllagerModel, not HumanoidModel.
        super(context, new HumanoidModel<>(HumanoidModel.createLayer(4).m_171564_()), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return TEXTURE;
    }
}
