/*
 * Skeletons keep the parent renderer's model and layers, and the texture switches to a frost
 * skeleton skin only for entities whose m_19879_() value ClientFrostHunter marks as frost hunters.
 */
package org.prisalor.fismycelium.client.render.frost;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SkeletonRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.AbstractSkeleton;

import org.prisalor.fismycelium.client.ClientFrostHunter;

/**
 * 寒霜猎手骷髅渲染器，给 FrostHunter 个体覆写骷髅贴图。
 * <p>类职责：让寒霜骷髅复用原版骨架姿态与盔甲层，同时切换冻骨贴图。</p>
 * <p>输入输出：输入骷髅身体实体，输出 frost skeleton 贴图，父类完成骨骼与装备渲染。</p>
 * <p>边界条件：未命中的个体继续显示原版贴图。</p>
 */
public class FrostSkeletonRenderer extends SkeletonRenderer {

    /**
     * Resolved once at class load to frost_hunter/skeleton.png.
     */
    private static final ResourceLocation FROST_TEXTURE = FrostHunterRenderers.frostTexture("skeleton");

    public FrostSkeletonRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * The check runs on each call and is not cached, so unmarked skeletons get exactly what the
     * parent's m_5478_ returns.
     */
    @Override
    public ResourceLocation m_5478_(AbstractSkeleton entity) {
        return ClientFrostHunter.isFrostHunter(entity.m_19879_())
                ? FROST_TEXTURE
                : super.m_5478_(entity);
    }
}
