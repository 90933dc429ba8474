/*
 * Spiders render through the parent renderer unchanged except for the texture, which becomes a
 * frost spider skin when ClientFrostHunter marks the entity's m_19879_() value as a frost hunter.
 */
package org.prisalor.fismycelium.client.render.frost;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SpiderRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Spider;

import org.prisalor.fismycelium.client.ClientFrostHunter;

/**
 * 寒霜猎手蜘蛛渲染器，按 FrostHunter 标签切换寒霜蜘蛛贴图。
 * <p>类职责：为蜘蛛提供寒霜化视觉，模型与动画沿用父类。</p>
 * <p>输入输出：输入蜘蛛实体，输出寒霜蜘蛛贴图 ResourceLocation，动画逻辑复用父类。</p>
 * <p>边界条件：未命中标签的蜘蛛继续使用原版贴图。</p>
 */
public class FrostSpiderRenderer extends SpiderRenderer {

    /**
     * Resolved once at class load to frost_hunter/spider.png.
     */
    private static final ResourceLocation FROST_TEXTURE = FrostHunterRenderers.frostTexture("spider");

    public FrostSpiderRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * The mark is checked on every call, and any spider that is not marked falls through to the
     * parent's texture.
     */
    @Override
    public ResourceLocation m_5478_(Spider entity) {
        return ClientFrostHunter.isFrostHunter(entity.m_19879_())
                ? FROST_TEXTURE
                : super.m_5478_(entity);
    }
}
