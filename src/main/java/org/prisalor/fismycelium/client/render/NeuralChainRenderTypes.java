/*
 * Defines two render types for the beams: one for color-only ribbons and one that also binds the
 * spore_network texture. Both use quad mode and the same state shards, except for the vertex
 * format, the shard passed to m_173292_ and the texture. The class extends RenderStateShard so the
 * static initializers can reach its protected shard fields. The private constructor is never
 * called.
 */
package org.prisalor.fismycelium.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class NeuralChainRenderTypes extends RenderStateShard {

    private NeuralChainRenderTypes() {
        // No-op setup and clear actions satisfy the superclass constructor; no instance is ever
        // built.
        super("neural_chain_state_shard", () -> {
        }, () -> {
        });
    }

    /**
     * Used by the queue's default enqueue for the untextured layer. Its vertex format must match
     * the vertices drawRibbon emits.
     */
    public static final RenderType LATE_BEAM = RenderType.m_173215_(
            "fismycelium_neural_chain_late",
            DefaultVertexFormat.f_85815_,
            VertexFormat.Mode.QUADS,
            256,
            false,
            false,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(NeuralChainRenderTypes.f_173104_)
                    .m_110685_(NeuralChainRenderTypes.f_110139_)
                    .m_110663_(NeuralChainRenderTypes.f_110113_)
                    .m_110661_(NeuralChainRenderTypes.f_110110_)
                    .m_110675_(NeuralChainRenderTypes.f_110123_)
                    .m_110687_(NeuralChainRenderTypes.f_110115_)
                    .m_110691_(false)
    );

    /**
     * Its vertex format must match drawTexturedRibbon, which adds a coordinate pair after each
     * color. The texture shard's two flags are passed as true and false.
     */
    public static final RenderType TEXTURED_BEAM = RenderType.m_173215_(
            "fismycelium_neural_chain_textured",
            DefaultVertexFormat.f_85818_,
            VertexFormat.Mode.QUADS,
            256,
            false,
            false,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(NeuralChainRenderTypes.f_173101_)
                    .m_173290_(new RenderStateShard.TextureStateShard(
                            new ResourceLocation("fismycelium", "textures/particle/spore_network.png"),
                            true,
                            false
                    ))
                    .m_110685_(NeuralChainRenderTypes.f_110139_)
                    .m_110663_(NeuralChainRenderTypes.f_110113_)
                    .m_110661_(NeuralChainRenderTypes.f_110110_)
                    .m_110675_(NeuralChainRenderTypes.f_110123_)
                    .m_110687_(NeuralChainRenderTypes.f_110115_)
                    .m_110691_(false)
    );
}
