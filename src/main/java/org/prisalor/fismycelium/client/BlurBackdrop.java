/*
 * Captures a downscaled copy of the world frame before the GUI draws, then lets screens draw it
 * back either through a blur shader or as a refracting glass panel. onRenderGuiPre runs first in
 * each frame and resets capturedThisFrame. It blits the main framebuffer into the shared target
 * only when a BlurBackground screen is open, or when the glass style is active while the client
 * reports a symbiote. draw and drawGlass sample that target and return false whenever nothing was
 * captured, so callers can fall back to a plain darkened background. Any thrown error goes through
 * fail, which turns the effect off for the rest of the session.
 */
package org.prisalor.fismycelium.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.shaders.Uniform;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.ClientConfig;
import org.prisalor.fismycelium.client.gui.BlurBackground;
import org.prisalor.fismycelium.client.gui.UiStyle;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 模组界面背景模糊：抓一帧世界 → 模糊采样画全屏。Minecraft 1.20.1 原版没有菜单
 * 模糊能力：在 {@link RenderGuiEvent.Pre} 把主帧缓冲 blit 到一张 1/4 分辨率的
 * {@link TextureTarget}，之后由各界面按需画模糊结果——物品/实体/文字仍由
 * GuiGraphics 正常画在模糊上面。
 *
 * 全部渲染包在 try/catch：着色器/帧缓冲出错时，整次会话退回原版压暗背景
 * （不影响游戏和界面可用性）。
 */
@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public final class BlurBackdrop {

    private static final Logger LOGGER = LoggerFactory.getLogger("fismycelium-gui");

    /** 抓帧下采样倍数。 */
    private static final int DOWNSCALE = 4;
    /** 模糊后压暗比例：模糊糊掉细节背景会太亮，文字看不清。 */
    private static final float DARKEN = 0.35f;
    /** 模糊后去饱和比例。 */
    private static final float DESATURATE = 0.18f;

    /**
     * Shared downscaled capture target. It is created on the first capture and resized whenever
     * the downscaled size changes.
     */
    private static RenderTarget target;
    /**
     * Reset at the start of each GUI pass and set only after a successful blit, so draw and
     * drawGlass only sample a frame captured in this pass.
     */
    private static boolean capturedThisFrame;
    /**
     * Set by fail and never cleared in this class, so one error disables both blur and glass for
     * the rest of the session.
     */
    private static boolean disabled;
    /**
     * Limits the failure warning to a single log line.
     */
    private static boolean warnLogged;

    private BlurBackdrop() {}

    /**
     * Divides each side by DOWNSCALE, keeps at least 1 pixel and caps each side at 2048. For
     * example, a 1920x1080 framebuffer gives 480x270, and a 3x3 one gives 1x1.
     */
    public static int[] targetSize(int screenWidth, int screenHeight) {
        int w = Math.max(1, screenWidth / DOWNSCALE);
        int h = Math.max(1, screenHeight / DOWNSCALE);
        return new int[]{Math.min(w, 2048), Math.min(h, 2048)};
    }

    /** 本会话模糊是否可用（配置开关 + shader 编译成功 + 未因故障禁用）。 */
    public static boolean available() {
        return !disabled && ClientConfig.blurBackground && WheelShaders.BLUR != null;
    }

    /** 玻璃模式可用：配置开关 + GLASS shader + 抓帧 RT 就绪。 */
    public static boolean glassAvailable() {
        // Unlike available, this also needs target to exist, so glass stays off until at least one
        // capture has created it.
        return !disabled && ClientConfig.blurBackground && WheelShaders.GLASS != null
                && target != null;
    }

    /** 本帧背景是否确实抓到了——没抓到时背景由调用方自己画压暗兜底。 */
    public static boolean captured() {
        return capturedThisFrame;
    }

    /** 本帧是否需要抓屏：当前屏幕是需要模糊背景的模组界面，或者玻璃风格下
     *  玩家处于共生体形态（灵动岛玻璃底板要折射背景）。 */
    private static boolean needsCapture(Minecraft mc) {
        if (!available()) return false;
        // An open screen of type BlurBackground always asks for a capture, whatever the UI style.
        if (mc.f_91080_ instanceof BlurBackground) return true;
        return UiStyle.current().palette().glass()
                && ClientSymbiote.isSymbiote();
    }

    @SubscribeEvent
    public static void onRenderGuiPre(RenderGuiEvent.Pre event) {
        // Cleared before any early return, so a frame that captures nothing never inherits the
        // previous frame's flag.
        capturedThisFrame = false;
        Minecraft mc = Minecraft.m_91087_();
        // Skips the capture when either of these Minecraft fields is null or when needsCapture
        // says no capture is needed.
        if (mc == null || mc.f_91073_ == null || !needsCapture(mc)) return;
        try {
            RenderTarget main = mc.m_91385_();
            int[] size = targetSize(main.f_83915_, main.f_83916_);
            // Created lazily on first need. After that it is only resized when the downscaled size
            // changes, for example after the window is resized.
            if (target == null) {
                target = new TextureTarget(size[0], size[1], false, Minecraft.f_91002_);
            } else if (target.f_83915_ != size[0] || target.f_83916_ != size[1]) {
                target.m_83941_(size[0], size[1], Minecraft.f_91002_);
            }
            // 把主帧缓冲缩小 blit 到 target，结束后恢复主缓冲绑定。
            try {
                // The target is bound for writing and main is bound for reading, so the blit below
                // copies the full main frame into the smaller target with linear filtering in one
                // step.
                target.m_83947_(true);
                GlStateManager._glBindFramebuffer(org.lwjgl.opengl.GL30.GL_READ_FRAMEBUFFER, main.f_83920_);
                GlStateManager._glBlitFrameBuffer(0, 0, main.f_83915_, main.f_83916_,
                        0, 0, size[0], size[1],
                        org.lwjgl.opengl.GL11.GL_COLOR_BUFFER_BIT, org.lwjgl.opengl.GL11.GL_LINEAR);
            } finally {
                // Runs even if the blit throws, so later GUI drawing still goes to the main
                // framebuffer.
                main.m_83947_(true);
            }
            // blit 后设置 target 纹理的采样参数：线性过滤、边缘夹取。
            GlStateManager._activeTexture(GL13.GL_TEXTURE0);
            // The capture is bound on unit 0 and given its parameters after the blit, so sampling
            // is smooth and edge pixels do not wrap to the opposite side.
            GlStateManager._bindTexture(target.m_83975_());
            GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
            GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
            GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
            GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
            // Only reached when every GL call above has succeeded.
            capturedThisFrame = true;
        } catch (Throwable t) {
            // Catches Errors as well as exceptions, and any of them disables the backdrop for the
            // session.
            fail(t);
        }
    }

    /**
     * 在当前帧画模糊背景（抓帧 + BLUR 着色器），alpha 参与开闭渐变。
     *
     * @return 实际画了模糊（调用方据此决定要不要画压暗兜底）
     */
    public static boolean draw(GuiGraphics g, double alpha) {
        // Returns false without drawing when nothing was captured in this pass, so the caller
        // draws its own darkened fallback.
        if (!capturedThisFrame || target == null || !available()) return false;
        // A near-zero alpha skips the pass. Otherwise alpha is clamped to 0..1 below, so 1.5 is
        // drawn as 1.
        if (alpha <= 0.01) return false;
        ShaderInstance sh = WheelShaders.BLUR;
        // available() already checks BLUR, but the field is read once here so the null check and
        // the use see the same instance.
        if (sh == null) return false;
        try {
            set(sh, "uTexel", 1f / target.f_83915_, 1f / target.f_83916_);
            set(sh, "uStrength", (float) Math.max(0.0, ClientConfig.blurStrength));
            set(sh, "uDarken", DARKEN);
            set(sh, "uDesaturate", DESATURATE);
            set(sh, "uAlpha", (float) Math.min(1.0, Math.max(0.0, alpha)));
            // Rebinds the capture on unit 0 because other drawing since onRenderGuiPre may have
            // changed the bound texture.
            GlStateManager._activeTexture(GL13.GL_TEXTURE0);
            GlStateManager._bindTexture(target.m_83975_());
            Minecraft mc = Minecraft.m_91087_();
            // The quad runs from the origin to the window dimensions read here.
            double w = mc.m_91268_().m_85445_();
            double h = mc.m_91268_().m_85446_();
            WheelRenderTypes.emitFullscreenQuad(g, WheelRenderTypes.BLUR_BACKDROP, 0, 0, w, h);
            return true;
        } catch (Throwable t) {
            fail(t);
            return false;
        }
    }

    /**
     * 画玻璃底板（GLASS 着色器，ISLAND_GLASS 通道，采样这一帧抓好的背景）。
     *
     * @param tint       材质染色 ARGB
     * @param sheen      高光强度
     * @param alpha      全局渐变 alpha
     */
    public static boolean drawGlass(GuiGraphics g, double x, double y, double w, double h,
                                    double radius, int tint, double sheen,
                                    UiStyle.GlassMaterial m, double alpha) {
        ShaderInstance sh = WheelShaders.GLASS;
        // Returns before any GL work when the shader, the capture or the material is missing, when
        // the panel is 1 pixel or less on either side, or when alpha is near zero.
        if (sh == null || !capturedThisFrame || target == null || !glassAvailable() || m == null
                || w <= 1 || h <= 1 || alpha <= 0.01) return false;
        try {
            Minecraft mc = Minecraft.m_91087_();
            double screenW = Math.max(1, mc.m_91268_().m_85445_());
            double screenH = Math.max(1, mc.m_91268_().m_85446_());
            // The corner radius sent below is capped at half the shorter side, so an 80x20 panel
            // with radius 16 gets 10. Material values are floored at 0, and specular feeds both
            // uSheenStrength and uSpecular.
            double gs = guiScale();
            set(sh, "uQuadPos", (float) x, (float) y);
            set(sh, "uQuadSize", (float) w, (float) h);
            set(sh, "uScreenSize", (float) screenW, (float) screenH);
            set(sh, "uHalfSize", (float) (w / 2), (float) (h / 2));
            set(sh, "uRound", (float) Math.min(radius, Math.min(w, h) / 2));
            set(sh, "uScale", (float) gs);
            // setColor unpacks the ARGB tint into RGBA floats.
            setColor(sh, "uTint", tint);
            set(sh, "uSheen", (float) sheen);
            set(sh, "uSheenStrength", (float) Math.max(0.0, m.specular()));
            set(sh, "uRefract", (float) Math.max(0.0, m.refract()));
            set(sh, "uDispersion", (float) Math.max(0.0, m.dispersion()));
            set(sh, "uReflect", (float) Math.max(0.0, m.reflect()));
            set(sh, "uSpecular", (float) Math.max(0.0, m.specular()));
            set(sh, "uAlpha", (float) alpha);
            GlStateManager._activeTexture(GL13.GL_TEXTURE0);
            GlStateManager._bindTexture(target.m_83975_());
            // Unlike draw, the quad covers only the panel rectangle, from x,y to x+w,y+h.
            WheelRenderTypes.emitFullscreenQuad(g, WheelRenderTypes.ISLAND_GLASS, x, y, x + w, y + h);
            return true;
        } catch (Throwable t) {
            fail(t);
            return false;
        }
    }

    /**
     * Falls back to 1 when the window reports a scale of zero or less.
     */
    private static double guiScale() {
        double s = Minecraft.m_91087_().m_91268_().m_85449_();
        return s <= 0 ? 1 : s;
    }

    /**
     * Splits 0xAARRGGBB into four 0..1 floats in RGBA order. For example, 0x80FF0000 gives 1, 0, 0
     * and about 0.502.
     */
    private static void setColor(ShaderInstance sh, String name, int argb) {
        set(sh, name, ((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f,
                (argb & 0xFF) / 255f, ((argb >>> 24) & 0xFF) / 255f);
    }

    private static void fail(Throwable t) {
        // disabled stays set, so available and glassAvailable return false from now on.
        disabled = true;
        capturedThisFrame = false;
        if (!warnLogged) {
            warnLogged = true;
            LOGGER.warn("[FISGUI] 背景模糊/玻璃底板不可用，已退回原版背景：{}", t.toString());
        }
        try {
            // Rebinds the main framebuffer in case the error left the capture target bound. A
            // failure here is ignored because the effect is already off.
            Minecraft.m_91087_().m_91385_().m_83947_(true);
        } catch (Throwable ignored) {}
    }

    private static void set(ShaderInstance sh, String name, float... v) {
        // Missing uniforms are skipped rather than treated as an error. Only 1, 2 or 4 values are
        // sent, and any other count sets nothing.
        Uniform u = sh.m_173348_(name);
        if (u == null) return;
        if (v.length == 1) u.m_5985_(v[0]);
        else if (v.length == 2) u.m_7971_(v[0], v[1]);
        else if (v.length == 4) u.m_5805_(v[0], v[1], v[2], v[3]);
    }
}
