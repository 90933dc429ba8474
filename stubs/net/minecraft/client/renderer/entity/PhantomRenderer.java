// Stand-in for Minecraft's PhantomRenderer: a mob renderer with the Phantom skin (the plain humanoid mesh; drawing only counts vertices).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Phantom;

public class PhantomRenderer extends MobRenderer<Phantom, HumanoidModel<Phantom>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/phantom.png");

    public PhantomRenderer(EntityRendererProvider.Context context) {
        // Minecraft uses PhantomModel, not a humanoid model.
        super(context, new HumanoidModel<>(HumanoidModel.createLayer(4).m_171564_()), 0.75F);
    }

    @Override
    public ResourceLocation m_5478_(Phantom entity) {
        return TEXTURE;
    }
}
