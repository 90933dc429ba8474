/*
 * Draws a biomass gauge for symbiote players after the GUI is rendered: a 128x128 frame texture
 * anchored to the bottom-left, a shader-driven quad over the same square showing current biomass
 * as a fraction of the phase maximum, then two text labels above it. Uniforms are pushed onto the
 * shared fill shader before the quad is queued, and the whole draw is skipped while that shader is
 * null.
 */
package org.prisalor.fismycelium.client.hud;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.api.ISymbiote;
import org.prisalor.fismycelium.client.BiomassRenderTypes;
import org.prisalor.fismycelium.client.BiomassShaders;
import org.prisalor.fismycelium.client.ClientBiomass;
import org.prisalor.fismycelium.client.ClientSymbiote;
import org.slf4j.LoggerFactory;

@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public class BiomassHud {
    private static final ResourceLocation FRAME_TEXTURE = new ResourceLocation("fismycelium", "textures/gui/biomass_strips.png");
    private static final int TEX_W = 128;
    private static final int TEX_H = 128;
    /**
     * Static and never reset, so the log line appears only on the first frame that reaches the
     * draw code.
     */
    private static boolean logged = false;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // Only render for symbiote players
        if (!ClientSymbiote.isSymbiote()) return;

        // Returning here skips the frame texture and the labels as well, not just the fill.
        if (BiomassShaders.FILL == null) return;

        if (!logged) {
            logged = true;
            LoggerFactory.getLogger(BiomassHud.class).info("[BiomassHud] RenderGuiEvent.Post fired; fill layer active");
        }

        GuiGraphics gui = event.getGuiGraphics();

        int x = 0;
        // Subtracting TEX_H places the square's bottom edge at the coordinate returned by
        // m_85446_.
        int y = mc.m_91268_().m_85446_() - TEX_H;

        // Frame texture
        gui.m_280411_(FRAME_TEXTURE, x, y, TEX_W, TEX_H, 0.0F, 0.0F, TEX_W, TEX_H, TEX_W, TEX_H);

        // Shader fill on top
        double maxBio = Config.getBiomassMaxForPhase(ClientSymbiote.getPhase());
        // Example: biomass 150 with max 200 gives 0.75, and 300 with max 200 is clamped to 1.0; a
        // max below 1 is treated as 1, which avoids division by zero.
        double fill = Math.max(0.0, Math.min(1.0, ClientBiomass.getBiomass() / Math.max(1.0, maxBio)));

        // The sum of the two values is divided by 20, so a sum of 100 gives t = 5.0.
        float t = (mc.f_91073_.m_46467_() + mc.m_91296_()) / 20.0f;
        setUniform("uFill", (float) fill);
        setUniform("iTime", t);
        setUniform("iResolution", TEX_W, TEX_H);
        setUniform("uBorder", 2.5f);
        // 0.4 of the 128-pixel height is 51.2.
        setUniform("uEffectOffsetY", TEX_H * 0.4f);
        setUniform("uScale", 1.15f);

        VertexConsumer vc = gui.m_280091_().m_6299_(BiomassRenderTypes.BIOMASS_FILL);

        // Draw quad covering the frame area
        vc.m_5483_(x, y + TEX_H, 0.0).m_7421_(0f, 1f).m_5752_();
        vc.m_5483_(x + TEX_W, y + TEX_H, 0.0).m_7421_(1f, 1f).m_5752_();
        vc.m_5483_(x + TEX_W, y, 0.0).m_7421_(1f, 0f).m_5752_();
        vc.m_5483_(x, y, 0.0).m_7421_(0f, 0f).m_5752_();

        gui.m_280262_();

        // Draw numeric overlays after the shader fill so text stays readable on top.
        int labelX = 4;
        long curBio = Math.round(ClientBiomass.getBiomass());
        // Rounding is for display only; the fill above uses the unrounded values.
        long maxBiomassRounded = Math.round(maxBio);
        int phase = ClientSymbiote.getPhase();
        int lineH = mc.f_91062_.f_92710_;
        // Stack the two labels directly above the HUD bar so curBio sits just above it and phase just above that.
        int curBioY = y - lineH * 2 - 4;
        // With lineH 9, curBioY is y - 22 and phaseY is y - 13, so the phase line is the lower
        // one, 4 pixels above the frame's top edge.
        int phaseY = y - lineH - 4;
        gui.m_280430_(mc.f_91062_, Component.m_237110_("hud.fismycelium.biomass_value", curBio, maxBiomassRounded), labelX, curBioY, 0xFFFFFF);
        gui.m_280430_(mc.f_91062_, Component.m_237110_("hud.fismycelium.phase_value", phase, ISymbiote.MAX_PHASE), labelX, phaseY, 0xFFFFFF);
    }

    private static void setUniform(String name, float... vals) {
        ShaderInstance shader = BiomassShaders.FILL;
        if (shader == null) return;
        // Looked up by name on every call; a name the shader does not declare gives null and is
        // ignored.
        Uniform u = shader.m_173348_(name);
        if (u == null) return;
        // Only one or two values are handled; any other count sets nothing.
        if (vals.length == 1) u.m_5985_(vals[0]);
        else if (vals.length == 2) u.m_7971_(vals[0], vals[1]);
    }
}
