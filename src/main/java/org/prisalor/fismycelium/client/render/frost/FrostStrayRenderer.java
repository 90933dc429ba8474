/*
 * Strays keep the parent renderer's model and outer layer. The texture changes to a frost stray
 * skin when ClientFrostHunter marks the entity's m_19879_() value as a frost hunter.
 */
package org.prisalor.fismycelium.client.render.frost;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.StrayRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.AbstractSkeleton;

import org.prisalor.fismycelium.client.ClientFrostHunter;

/**
 * 寒霜猎手流髑渲染器，对 FrostHunter 个体覆写寒冷状态皮肤。
 * <p>类职责：让流髑保留原版姿态与外衣层，同时切换寒霜贴图。</p>
 * <p>输入输出：输入骷髅实体，输出 frost stray 贴图，父类完成完整模型输出。</p>
 * <p>边界条件：未命中标签的个体仍沿用原版 stray 贴图，不改变无关流髑外观。</p>
 */
public class FrostStrayRenderer extends StrayRenderer {

    /**
     * Resolved once at class load to frost_hunter/stray.png.
     */
    private static final ResourceLocation FROST_TEXTURE = FrostHunterRenderers.frostTexture("stray");

    public FrostStrayRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * The mark is asked afresh on every call, and strays without it keep the parent's texture, so
     * ordinary strays look unchanged.
     */
    @Override
    public ResourceLocation m_5478_(AbstractSkeleton entity) {
        return ClientFrostHunter.isFrostHunter(entity.m_19879_())
                ? FROST_TEXTURE
                : super.m_5478_(entity);
    }
}
