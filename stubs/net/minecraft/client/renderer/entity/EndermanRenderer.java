// Stand-in for Minecraft's EndermanRenderer: a mob renderer with the EnderMan skin (the plain humanoid mesh; drawing only counts vertices).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.EnderMan;

public class EndermanRenderer extends MobRenderer<EnderMan, HumanoidModel<EnderMan>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/enderman/enderman.png");

    public EndermanRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(HumanoidModel.createLayer(4).m_171564_()), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(EnderMan entity) {
        return TEXTURE;
    }
}
