// Stand-in for Minecraft's VexRenderer: a mob renderer with the Vex skin (the plain humanoid mesh; drawing only counts vertices).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Vex;

public class VexRenderer extends MobRenderer<Vex, HumanoidModel<Vex>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/illager/vex.png");

    public VexRenderer(EntityRendererProvider.Context context) {
        // Minecraft uses VexModel, not a humanoid model.
        super(context, new HumanoidModel<>(HumanoidModel.createLayer(4).m_171564_()), 0.3F);
    }

    @Override
    public ResourceLocation m_5478_(Vex entity) {
        return TEXTURE;
    }
}
