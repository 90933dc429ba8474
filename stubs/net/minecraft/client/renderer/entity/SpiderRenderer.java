// Stand-in for Minecraft's SpiderRenderer: the spider model with the spider skin.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.SpiderModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Spider;

public class SpiderRenderer extends MobRenderer<Spider, SpiderModel<Spider>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/spider/spider.png");

    public SpiderRenderer(EntityRendererProvider.Context context) {
        // Minecraft's also adds a glowing eyes layer; this stub adds none.
        super(context, new SpiderModel<>(SpiderModel.createLayer().m_171564_()), 0.8F);
    }

    @Override
    public ResourceLocation m_5478_(Spider entity) {
        return TEXTURE;
    }
}
