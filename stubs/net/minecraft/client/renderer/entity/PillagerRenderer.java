// Stand-in for Minecraft's PillagerRenderer: a mob renderer with the Pillager skin (the plain humanoid mesh; drawing only counts vertices).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Pillager;

public class PillagerRenderer extends MobRenderer<Pillager, HumanoidModel<Pillager>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/illager/pillager.png");

    public PillagerRenderer(EntityRendererProvider.Context context) {
        // Minecraft uses IllagerModel, not a humanoid model.
        super(context, new HumanoidModel<>(HumanoidModel.createLayer(4).m_171564_()), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(Pillager entity) {
        return TEXTURE;
    }
}
