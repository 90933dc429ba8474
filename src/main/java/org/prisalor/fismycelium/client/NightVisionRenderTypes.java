/*
 * Defines one render type, NIGHT_VISION, that draws quads with the night-vision shader loaded by
 * NightVisionShaders.
 */
package org.prisalor.fismycelium.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

public final class NightVisionRenderTypes extends RenderStateShard {

    /**
     * Extending RenderStateShard only gives access to its protected state constants used below;
     * this constructor is never called.
     */
    private NightVisionRenderTypes() {
        super("nightvision_state_shard", () -> {
        }, () -> {
        });
    }

    /**
     * The shader is fetched through a supplier at draw time, so whatever instance NVG currently
     * holds is used.
     */
    public static final RenderType NIGHT_VISION = RenderType.m_173215_(
            "nightvision_overlay",
            DefaultVertexFormat.f_85817_,
            VertexFormat.Mode.QUADS,
            256,
            false,
            false,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(new RenderStateShard.ShaderStateShard(() -> NightVisionShaders.NVG))
                    .m_173290_(f_110147_)
                    .m_110685_(f_110139_)
                    .m_110663_(f_110111_)
                    .m_110661_(f_110110_)
                    .m_110671_(f_110153_)
                    .m_110677_(f_110155_)
                    .m_110687_(f_110115_)
                    .m_110691_(false)
    );
}
