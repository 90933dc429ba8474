/*
 * Draws husks with the parent renderer's model and pipeline, but swaps in a frost skin when
 * ClientFrostHunter reports the entity, identified by its m_19879_() value, as a frost hunter.
 */
package org.prisalor.fismycelium.client.render.frost;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HuskRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;

import org.prisalor.fismycelium.client.ClientFrostHunter;

/**
 * 寒霜猎手僵壳渲染器，仅在 FrostHunter 标签命中时切换冻僵壳贴图。
 * <p>类职责：为僵壳类型提供寒霜化视觉，同时保留原版模型与渲染管线。</p>
 * <p>输入输出：输入僵壳实体，输出贴图 ResourceLocation，其他渲染行为沿用父类。</p>
 * <p>边界条件：未命中标签的僵壳继续使用原版 husk 贴图，避免误染普通个体。</p>
 */
public class FrostHuskRenderer extends HuskRenderer {

    /**
     * Built once when the class loads, and points to frost_hunter/husk.png.
     */
    private static final ResourceLocation FROST_TEXTURE = FrostHunterRenderers.frostTexture("husk");

    public FrostHuskRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * ClientFrostHunter is asked again on every call, so the choice follows its current answer for
     * this entity. Husks without the mark get the parent's result unchanged.
     */
    @Override
    public ResourceLocation m_5478_(Zombie entity) {
        return ClientFrostHunter.isFrostHunter(entity.m_19879_())
                ? FROST_TEXTURE
                : super.m_5478_(entity);
    }
}
