/*
 * Defines the wheel UI's render types (glow, SDF shapes, glass, blur backdrop) and helpers that
 * fill shader uniforms and emit one textured quad per shape. Each SDF or glow helper writes
 * uniforms to a shared ShaderInstance from WheelShaders, then emits a quad and flushes right away,
 * so one shape's uniforms are used before the next call overwrites them. The helpers return false
 * when a shader is null or the shape is degenerate, so callers can fall back. Extending
 * RenderStateShard gives access to its protected state constants.
 */
package org.prisalor.fismycelium.client;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;

import org.prisalor.fismycelium.client.gui.WheelGeometry;
import org.joml.Matrix4f;

public final class WheelRenderTypes extends RenderStateShard {

    // The depth test always passes.
    private static final DepthTestStateShard NO_DEPTH =
            new DepthTestStateShard("no_depth_test", org.lwjgl.opengl.GL11.GL_ALWAYS);

    /**
     * Private, because everything here is reached through static members.
     */
    private WheelRenderTypes() {
        super("fismycelium_wheel_state_shard", () -> {}, () -> {});
    }

    /**
     * Every type here shares the same state set: no depth test, quads, a 256 buffer size, and a
     * vertex format taking the position and UV written below. The shader is read through a
     * supplier when drawing, so WheelShaders.GLOW may be loaded after this constant is created.
     */
    public static final RenderType WHEEL_GLOW = RenderType.m_173215_(
            "fismycelium_wheel_glow",
            DefaultVertexFormat.f_85817_,
            VertexFormat.Mode.QUADS,
            256,
            false,
            false,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(new ShaderStateShard(() -> WheelShaders.GLOW))
                    .m_173290_(f_110147_)
                    .m_110685_(f_110139_)
                    .m_110663_(NO_DEPTH)
                    .m_110661_(f_110110_)
                    .m_110671_(f_110153_)
                    .m_110691_(false)
    );

    /**
     * This is the type that emitQuad always uses, for both rings and rounded rectangles.
     */
    public static final RenderType WHEEL_SDF = RenderType.m_173215_(
            "fismycelium_wheel_sdf",
            DefaultVertexFormat.f_85817_,
            VertexFormat.Mode.QUADS,
            256,
            false,
            false,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(new ShaderStateShard(() -> WheelShaders.SDF))
                    .m_173290_(f_110147_)
                    .m_110685_(f_110139_)
                    .m_110663_(NO_DEPTH)
                    .m_110661_(f_110110_)
                    .m_110671_(f_110153_)
                    .m_110691_(false)
    );

    private static final float TAU = (float) (Math.PI * 2.0);

    /**
     * A scratch array that wedgeBounds fills with offsets from the centre, in the order min x, min
     * y, max x, max y, and that is read right after.
     */
    private static final double[] BOUNDS = new double[4];

    /**
     * Returns false without drawing when the SDF shader is missing or rOut is not positive. For a
     * full turn, the quad is the circle's square plus a 2-unit pad, e.g. cx 100 and rOut 50 gives
     * x from 48 to 152.
     */
    public static boolean drawRing(GuiGraphics guiGraphics,
                                   double cx, double cy, double rIn, double rOut,
                                   double a0, double a1, int colorIn, int colorOut, boolean radial) {
        if (!sdfReady() || rOut <= 0) return false;

        final double pad = 2.0;
        double x0 = cx - rOut - pad, y0 = cy - rOut - pad;
        double x1 = cx + rOut + pad, y1 = cy + rOut + pad;

        // Anything short of a full turn gets a tight bounding box around the wedge
        if ((a1 - a0) < (2.0 * Math.PI - 1e-6)) {
            // The bounds are relative to the centre, so cx and cy are added, and the same 2-unit
            // pad is kept.
            WheelGeometry.wedgeBounds(rIn, rOut, a0, a1, BOUNDS);
            x0 = cx + BOUNDS[0] - pad; y0 = cy + BOUNDS[1] - pad;
            x1 = cx + BOUNDS[2] + pad; y1 = cy + BOUNDS[3] + pad;
        }

        // Positions are sent relative to the quad's top-left corner. uMode 0 selects the ring
        // path, radial picks uGradMode 0 and otherwise 1, and uA1 is capped at a0 + TAU, so a
        // sweep over one turn is cut to a full circle.
        ShaderInstance sh = WheelShaders.SDF;
        set(sh, "uCanvas", (float) (x1 - x0), (float) (y1 - y0));
        set(sh, "uCenter", (float) (cx - x0), (float) (cy - y0));
        set(sh, "uRIn", (float) rIn);
        set(sh, "uROut", (float) rOut);
        set(sh, "uA0", (float) a0);
        set(sh, "uA1", (float) Math.min(a1, a0 + TAU));
        set(sh, "uMode", 0.0F);
        set(sh, "uGradMode", radial ? 0.0F : 1.0F);
        set(sh, "uScale", (float) guiScale());
        setColor(sh, "uColorIn", colorIn);
        setColor(sh, "uColorOut", colorOut);

        // Drawing happens right away, while this shader holds this ring's uniforms.
        emitQuad(guiGraphics, x0, y0, x1, y1);
        return true;
    }

    /**
     * x and y are the top-left corner. Rectangles 1 unit or smaller in either dimension are
     * rejected.
     */
    public static boolean drawRoundRect(GuiGraphics guiGraphics,
                                        double x, double y, double w, double h, double radius,
                                        int colorTop, int colorBottom, int borderColor, double borderWidth) {
        // Uses quad-local coordinates with the centre at half the size. The radius is clamped to
        // between 0 and half the shorter side (e.g. w 40, h 20, radius 15 gives 10), and a
        // negative border becomes 0. uMode 1 selects the rounded-rectangle path.
        if (!sdfReady() || w <= 1 || h <= 1) return false;

        ShaderInstance sh = WheelShaders.SDF;
        set(sh, "uCanvas", (float) w, (float) h);
        set(sh, "uCenter", (float) (w / 2.0), (float) (h / 2.0));
        set(sh, "uHalfSize", (float) (w / 2.0), (float) (h / 2.0));
        set(sh, "uRound", (float) Math.max(0.0, Math.min(radius, Math.min(w, h) / 2.0)));
        set(sh, "uBorder", (float) Math.max(0.0, borderWidth));
        set(sh, "uMode", 1.0F);
        set(sh, "uScale", (float) guiScale());
        setColor(sh, "uColorIn", colorTop);
        setColor(sh, "uColorOut", colorBottom);
        setColor(sh, "uBorderColor", borderColor);

        // The quad matches the rectangle exactly, with no pad, unlike drawRing.
        emitQuad(guiGraphics, x, y, x + w, y + h);
        return true;
    }

    /**
     * Both SDF helpers check this first, so a shader that failed or hasn't loaded makes them
     * return false instead of drawing.
     */
    public static boolean sdfReady() {
        return WheelShaders.SDF != null;
    }

    public static final RenderType ISLAND_GLASS = RenderType.m_173215_(
            "fismycelium_island_glass",
            DefaultVertexFormat.f_85817_,
            VertexFormat.Mode.QUADS,
            256,
            false,
            false,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(new ShaderStateShard(() -> WheelShaders.GLASS))
                    .m_173290_(f_110147_)
                    .m_110685_(f_110139_)
                    .m_110663_(NO_DEPTH)
                    .m_110661_(f_110110_)
                    .m_110671_(f_110153_)
                    .m_110691_(false)
    );

    /**
     * Falls back to 1.0 when there is no client, no window, or a scale that is not positive, so
     * uScale is never zero or negative.
     */
    public static double guiScale() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.m_91268_() == null) return 1.0;
        double g = mc.m_91268_().m_85449_();
        return g <= 0 ? 1.0 : g;
    }

    /**
     * Writes corners in the order bottom-left, bottom-right, top-right, top-left, with UVs from 0
     * to 1 (v is 1 at y1), transformed by the current pose. It then flushes, so each shape is
     * drawn before the shared uniforms change.
     */
    private static void emitQuad(GuiGraphics guiGraphics,
                                 double x0, double y0, double x1, double y1) {
        Matrix4f pose = guiGraphics.m_280168_().m_85850_().m_252922_();
        VertexConsumer buf = guiGraphics.m_280091_().m_6299_(WHEEL_SDF);
        buf.m_252986_(pose, (float) x0, (float) y1, 0.0F).m_7421_(0.0F, 1.0F).m_5752_();
        buf.m_252986_(pose, (float) x1, (float) y1, 0.0F).m_7421_(1.0F, 1.0F).m_5752_();
        buf.m_252986_(pose, (float) x1, (float) y0, 0.0F).m_7421_(1.0F, 0.0F).m_5752_();
        buf.m_252986_(pose, (float) x0, (float) y0, 0.0F).m_7421_(0.0F, 0.0F).m_5752_();
        guiGraphics.m_280262_();
    }

    /**
     * Uniforms the shader lacks are skipped silently. Only 1, 2 or 4 floats are written; any other
     * count, such as 3, does nothing.
     */
    private static void set(ShaderInstance sh, String name, float... vals) {
        Uniform u = sh.m_173348_(name);
        if (u == null) return;
        switch (vals.length) {
            case 1 -> u.m_5985_(vals[0]);
            case 2 -> u.m_7971_(vals[0], vals[1]);
            case 4 -> u.m_5805_(vals[0], vals[1], vals[2], vals[3]);
            default -> {}
        }
    }

    /**
     * Unpacks an ARGB int into red, green, blue and alpha floats, e.g. 0x80FF0000 gives 1, 0, 0
     * and about 0.502.
     */
    private static void setColor(ShaderInstance sh, String name, int argb) {
        set(sh, name,
                ((argb >> 16) & 0xFF) / 255.0F, ((argb >> 8) & 0xFF) / 255.0F,
                (argb & 0xFF) / 255.0F, ((argb >>> 24) & 0xFF) / 255.0F);
    }

    /**
     * Returns false for a missing glow shader, a size of 1 or less, or an alpha that is not
     * positive; the quad is a size-by-size square with its top-left at x, y.
     */
    public static boolean drawGlow(GuiGraphics guiGraphics,
                                   double x, double y, double size, double radius,
                                   double alpha, int argb) {
        ShaderInstance sh = WheelShaders.GLOW;
        if (sh == null || size <= 1 || alpha <= 0) return false;

        // Wall-clock time wraps every hour, so iTime stays between 0 and 3600 seconds and keeps
        // its float precision.
        float t = (float) ((System.currentTimeMillis() % 3_600_000L) / 1000.0);
        set(sh, "iTime", t);
        set(sh, "uRadius", (float) Math.max(0.05, Math.min(1.0, radius)));
        set(sh, "uAlpha", (float) alpha);
        // The radius sent above is clamped to between 0.05 and 1, e.g. 2 becomes 1.
        setColor(sh, "uColor", argb);

        // Uses the same corner and UV layout as emitQuad, but on WHEEL_GLOW.
        float x0 = (float) x, y0 = (float) y;
        float x1 = (float) (x + size), y1 = (float) (y + size);
        Matrix4f pose = guiGraphics.m_280168_().m_85850_().m_252922_();
        VertexConsumer buf = guiGraphics.m_280091_().m_6299_(WHEEL_GLOW);
        buf.m_252986_(pose, x0, y1, 0.0F).m_7421_(0.0F, 1.0F).m_5752_();
        buf.m_252986_(pose, x1, y1, 0.0F).m_7421_(1.0F, 1.0F).m_5752_();
        buf.m_252986_(pose, x1, y0, 0.0F).m_7421_(1.0F, 0.0F).m_5752_();
        buf.m_252986_(pose, x0, y0, 0.0F).m_7421_(0.0F, 0.0F).m_5752_();
        guiGraphics.m_280262_();
        return true;
    }

    public static final RenderType BLUR_BACKDROP = RenderType.m_173215_(
            "fismycelium_blur_backdrop",
            DefaultVertexFormat.f_85817_,
            VertexFormat.Mode.QUADS,
            256,
            false,
            false,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(new ShaderStateShard(() -> WheelShaders.BLUR))
                    .m_173290_(f_110147_)
                    .m_110685_(f_110139_)
                    .m_110663_(NO_DEPTH)
                    .m_110661_(f_110110_)
                    .m_110671_(f_110153_)
                    .m_110691_(false)
    );

    /**
     * Takes any render type and the same corner and UV layout, then flushes, so the caller must
     * set that type's shader uniforms beforehand.
     */
    static void emitFullscreenQuad(GuiGraphics guiGraphics, RenderType type,
                                   double x0, double y0, double x1, double y1) {
        Matrix4f pose = guiGraphics.m_280168_().m_85850_().m_252922_();
        VertexConsumer buf = guiGraphics.m_280091_().m_6299_(type);
        buf.m_252986_(pose, (float) x0, (float) y1, 0.0F).m_7421_(0.0F, 1.0F).m_5752_();
        buf.m_252986_(pose, (float) x1, (float) y1, 0.0F).m_7421_(1.0F, 1.0F).m_5752_();
        buf.m_252986_(pose, (float) x1, (float) y0, 0.0F).m_7421_(1.0F, 0.0F).m_5752_();
        buf.m_252986_(pose, (float) x0, (float) y0, 0.0F).m_7421_(0.0F, 0.0F).m_5752_();
        guiGraphics.m_280262_();
    }
}
