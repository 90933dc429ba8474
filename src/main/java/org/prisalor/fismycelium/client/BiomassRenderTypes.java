/*
 * Defines one render type for the biomass fill: quads drawn with the fill shader from
 * BiomassShaders, sampling a strip mask texture, with depth testing set to always pass. The shader
 * is fetched through a supplier each time it is used, so it picks up whatever BiomassShaders.FILL
 * holds at that moment. The class extends RenderStateShard so it can reach that class's shard
 * types.
 */
package org.prisalor.fismycelium.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * 生物质 GUI 的 RenderType：继承 RenderStateShard 以取用其状态分片，
 * BIOMASS_FILL 使用 POSITION_TEX 顶点格式与 biomass_fill 着色器。
 */
public final class BiomassRenderTypes extends RenderStateShard {

    /**
     * Private, so the class serves only as a holder for its static fields. The two empty callbacks
     * mean the shard itself sets up and clears nothing.
     */
    private BiomassRenderTypes() {
        super("biomass_state_shard", () -> {}, () -> {});
    }

    /**
     * Bound as the fill's texture and sampled with both the blur and mipmap flags off.
     */
    private static final ResourceLocation MASK_TEXTURE = new ResourceLocation(
            "fismycelium", "textures/gui/biomass_strips_mask.png");

    /** 关深度测试：遮罩图靠 alpha 混合，始终通过。 */
    private static final DepthTestStateShard NO_DEPTH =
            new DepthTestStateShard("no_depth_test", org.lwjgl.opengl.GL11.GL_ALWAYS);

    /** 生物质填充：POSITION_TEX + biomass_fill 着色器 + 遮罩图。 */
    public static final RenderType BIOMASS_FILL = RenderType.m_173215_(
            "biomass_fill",
            DefaultVertexFormat.f_85817_,
            VertexFormat.Mode.QUADS,
            256,
            false,
            false,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(new ShaderStateShard(() -> BiomassShaders.FILL))
                    .m_173290_(new TextureStateShard(MASK_TEXTURE, false, false))
                    .m_110685_(RenderType.f_110139_)
                    .m_110663_(NO_DEPTH)
                    .m_110661_(RenderType.f_110110_)
                    .m_110671_(RenderType.f_110153_)
                    .m_110691_(false));
}
