/*
 * Draws discs, rings, wedges and rounded rectangles for the wheel. Each shape is first requested
 * from WheelRenderTypes, and only when that call returns false is the same shape drawn with
 * GuiShapes. Disc, ring and wedge all go through the single drawRing call, differing in radii,
 * angle range and gradient flag. The only shared state is a static set of texture locations, which
 * lets ensureSmoothIcon configure each icon's filtering at most once.
 */
package org.prisalor.fismycelium.client.gui;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

import org.prisalor.fismycelium.client.WheelRenderTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 转盘的扇形/环/圆角矩形绘制入口：优先走 {@link WheelRenderTypes}，不可用时回退到 {@link GuiShapes}。
 * 本类无状态（除已设置线性过滤的贴图记录外）。
 */
public final class WheelDraw {

    private WheelDraw() {
    }

    private static final Logger LOGGER = LoggerFactory.getLogger("fismycelium-wheel");

    /** 已尝试设置线性过滤的贴图，避免重复设置。 */
    private static final Set<ResourceLocation> LINEAR_FILTERED = new HashSet<>();

    /**
     * 完整圆盘（内径 0，外径 r，角度跨整圈）。优先走 {@link WheelRenderTypes}，
     * 失败回退 {@link GuiShapes#fillCircle}。
     */
    public static void disc(GuiGraphics g, double cx, double cy,
                            double r, int colorTop, int colorBottom) {
        // A disc is drawn as a ring from radius 0 over the full 0 to 2π sweep. The gradient flag
        // is false, so colorTop and colorBottom form a non-radial gradient.
        if (WheelRenderTypes.drawRing(g, cx, cy, 0.0, r, 0.0, (float) (2 * Math.PI),
                colorTop, colorBottom, /*radialGradient*/ false)) {
            return;
        }
        GuiShapes.fillCircle(g, cx, cy, r, colorTop, colorBottom);
    }

    /**
     * 完整圆环。{@code radialGradient=true} = 径向渐变（inner 用 colorInner、outer 用 colorOuter）。
     */
    public static void ring(GuiGraphics g, double cx, double cy,
                            double inner, double outer,
                            int colorInner, int colorOuter, boolean radialGradient) {
        if (WheelRenderTypes.drawRing(g, cx, cy, inner, outer, 0.0, (float) (2 * Math.PI),
                colorInner, colorOuter, radialGradient)) {
            return;
        }
        GuiShapes.fillRing(g, cx, cy, inner, outer, colorInner, colorOuter);
    }

    /**
     * 环形扇区（角度 {@code a0}→{@code a1}，弧度），径向渐变。
     */
    public static void wedge(GuiGraphics g, double cx, double cy,
                             double inner, double outer,
                             double a0, double a1, int colorInner, int colorOuter) {
        if (WheelRenderTypes.drawRing(g, cx, cy, inner, outer, a0, a1,
                colorInner, colorOuter, /*radialGradient*/ true)) {
            return;
        }
        GuiShapes.fillWedge(g, cx, cy, inner, outer, a0, a1, colorInner, colorOuter);
    }

    /**
     * 圆角矩形，上下渐变；描边色非 0 时加 1px 描边。
     */
    public static void roundRect(GuiGraphics g, double cx, double cy,
                                 double w, double h, double r,
                                 int colorTop, int colorBottom, int colorOutline) {
        // Outline width is 0 when colorOutline is 0 and 1 otherwise, so a zero colour draws no
        // stroke on this path.
        if (WheelRenderTypes.drawRoundRect(g, cx, cy, w, h, r,
                colorTop, colorBottom, colorOutline,
                colorOutline == 0 ? 0.0 : 1.0)) {
            return;
        }
        GuiShapes.roundedRect(g, cx, cy, w, h, r, colorTop, colorBottom, colorOutline);
    }

    /**
     * 为图标贴图设置线性过滤，每张贴图只尝试一次。已注册的贴图直接改过滤参数；
     * 未注册的则创建 {@link SimpleTexture} 注册后再设置。
     */
    public static void ensureSmoothIcon(ResourceLocation texture) {
        // The location is recorded before any work, so a texture that hits the null guard or
        // throws below is not tried again on later calls.
        if (!LINEAR_FILTERED.add(texture)) {
            return;  // 已经处理过
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) {
            return;
        }
        TextureManager tm = mc.m_91097_();
        try {
            // 已注册则直接设置过滤；否则手动实例化 SimpleTexture 并注册。
            AbstractTexture existing = tm.m_174786_(texture, null);
            if (existing != null) {
                existing.m_117960_(/*blur*/ true, /*mipmap*/ false);
                return;
            }
            // Nothing is registered under this location yet, so a SimpleTexture is created, given
            // linear filtering and registered under the same ResourceLocation.
            SimpleTexture smooth = new SimpleTexture(texture);
            smooth.m_117960_(/*blur*/ true, /*mipmap*/ false);
            tm.m_118495_(texture, smooth);
            smooth.m_117960_(true, false);
        } catch (Exception e) {
            // 失败只记日志，不影响渲染。
            LOGGER.warn("[SkillWheel] 图标贴图线性过滤设置失败（{}）：{}", texture, e.toString());
        }
    }
}
