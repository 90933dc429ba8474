/*
 * Declares the two render types used for the mycelium-chain tendril. One is an untextured quad
 * type; the other binds the spore_network particle texture. Both take the same transparency,
 * depth, cull, layering and write states and differ only in vertex format, shader shard and
 * texture.
 */
package org.prisalor.fismycelium.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * 寄生锚点 / 生命之蔓的"配发能量"触手渲染类型。
 */
public final class MyceliumChainRenderTypes extends RenderStateShard {
    /**
     * The constructor is private and never called; the class extends RenderStateShard only so its
     * static fields can use the inherited protected shard constants.
     */
    private MyceliumChainRenderTypes() {
        super("mycelium_chain_state_shard", () -> {}, () -> {});
    }

    /**
     * Arguments after the mode are the buffer size of 256 and the crumbling and sort-on-upload
     * flags, both false. The final false builds the composite state without an outline.
     */
    public static final RenderType LATE_BEAM = RenderType.m_173215_(
            "fismycelium_mycelium_chain_late",
            DefaultVertexFormat.f_85815_,
            VertexFormat.Mode.QUADS,
            256,
            false,
            false,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(f_173104_)
                    .m_110685_(f_110139_)
                    .m_110663_(f_110113_)
                    .m_110661_(f_110110_)
                    .m_110675_(f_110123_)
                    .m_110687_(f_110115_)
                    .m_110691_(false)
    );

    /**
     * The texture shard is created with blur on and mipmapping off.
     */
    public static final RenderType TEXTURED_BEAM = RenderType.m_173215_(
            "fismycelium_mycelium_chain_textured",
            DefaultVertexFormat.f_85818_,
            VertexFormat.Mode.QUADS,
            256,
            false,
            false,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(f_173101_)
                    .m_173290_(new TextureStateShard(
                            new ResourceLocation("fismycelium", "textures/particle/spore_network.png"),
                            true, false
                    ))
                    .m_110685_(f_110139_)
                    .m_110663_(f_110113_)
                    .m_110661_(f_110110_)
                    .m_110675_(f_110123_)
                    .m_110687_(f_110115_)
                    .m_110691_(false)
    );
}
