// Stand-in for Minecraft's HuskRenderer: the zombie renderer with the husk skin.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;

public class HuskRenderer extends ZombieRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/zombie/husk.png");

    /**
     * No 1.0625 scale-up, unlike Minecraft.
     */
    public HuskRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(Zombie entity) {
        return TEXTURE;
    }
}
