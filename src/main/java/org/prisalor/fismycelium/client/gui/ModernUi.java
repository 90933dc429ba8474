/*
 * Provides static drawing helpers for the mod's screens: cards, icon plates, pills, buttons,
 * input-field frames and scrollbars, plus a small hover-fade tracker. Each helper reads its colors
 * from UiStyle.current() at call time and draws through WheelDraw.roundRect, passing the caller's
 * overall alpha into every color. card and pill first try BlurBackdrop.drawGlass when glass
 * surfaces are on, and only draw a gradient fill when that call is skipped or returns false.
 * Button records carry geometry for both hit-testing and drawing, so layout (topRightButton,
 * buttonRect, titleWidth) and rendering (drawButton, button) share one value. HoverFade keeps
 * state across frames and expects update once per frame before valueFor.
 */
package org.prisalor.fismycelium.client.gui;

import static org.prisalor.fismycelium.client.gui.GuiShapes.mix;
import static org.prisalor.fismycelium.client.gui.GuiShapes.withAlpha;

import java.util.Objects;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.prisalor.fismycelium.client.BlurBackdrop;

/**
 * FiSMycelium 界面的绘制原语：卡片、图标铭牌、胶囊、按钮、输入框外框与滚动条。
 *
 * <p>所有表面都经由 {@link WheelDraw#roundRect} 绘制圆角矩形，颜色取自 {@link UiStyle}；
 * 开启玻璃表面时由 {@link BlurBackdrop#drawGlass} 画模糊底，只额外描边。
 */
public final class ModernUi {
    private ModernUi() {}

    // ---------------- Tokens ----------------

    /** 卡片的圆角半径。 */
    public static final double CARD_RADIUS = 9.0;
    /** 图标铭牌的圆角半径。 */
    public static final double PLATE_RADIUS = 5.0;

    /** 右上角按钮显示所需的最小屏幕宽度。 */
    private static final double MIN_SCREEN_FOR_BUTTON = 260.0;

    /**
     * Uses the main text color at a reduced alpha as the neutral highlight for hover glow, hover
     * and focus borders, and the hover overlay.
     */
    private static int neutralEdge(double alpha) {
        return withAlpha(UiStyle.current().textMain(), alpha);
    }
    // 当前样式的常用颜色。
    public static int accent()     { return UiStyle.current().accentColor(); }
    public static int danger()     { return UiStyle.current().danger(); }
    public static int textMain()   { return UiStyle.current().textMain(); }
    public static int textMuted()  { return UiStyle.current().textMuted(); }
    public static int textFaint()  { return UiStyle.current().textFaint(); }
    public static int info()       { return UiStyle.current().infoColor(); }

    /** 光泽扫掠的周期（秒）。 */
    private static final double SHEEN_PERIOD = 4.0;

    /**
     * 光泽扫掠的相位：以 {@link #SHEEN_PERIOD} 秒为周期，从 -0.22 线性走到 1.23 后回绕。
     */
    public static double sheenPhase() {
        // Taking nanoTime modulo 4e9 gives seconds within a 4 s cycle. For example, sec = 2 gives
        // 0.5 * 1.45 - 0.22 = 0.505, and sec near 4 gives nearly 1.23 before wrapping back to
        // -0.22.
        double sec = (System.nanoTime() % 4_000_000_000L) / 1e9;
        return (sec / SHEEN_PERIOD) * 1.45 - 0.22;
    }

    // ---------------- 卡片 ----------------

    /**
     * 带圆角的中性面板。悬停时外扩三层柔光，边框与渐变向悬停色过渡；
     * {@code enabled} 为 false 时边框取危险色。玻璃表面可用时只描边，否则用渐变填充。
     * 高度不小于 14 时在顶部内侧画一道细高光。
     *
     * @param hover 悬停强度 [0,1]。
     */
    public static void card(GuiGraphics g, double x, double y, double w, double h,
                            double r, double hover, boolean enabled, double alpha) {
        UiStyle u = UiStyle.current();
        UiStyle.Panel p = u.panel();

        // 悬停外辉光：三层逐渐外扩、逐渐变淡。
        if (hover > 0.01) {
            // The glow is drawn before the body, so the body covers its inner part. Each layer's
            // radius grows by its spread to keep the corners concentric. At hover = 1 and alpha =
            // 1, the innermost ring extends 1.5 px at 0.20 and the outermost 6 px at 0.07.
            double[] spread = {1.5, 3.5, 6.0};
            double[] lift = {0.20, 0.12, 0.07};
            for (int i = 0; i < spread.length; i++) {
                int c = neutralEdge(lift[i] * hover * alpha);
                WheelDraw.roundRect(g, x - spread[i], y - spread[i],
                        w + 2 * spread[i], h + 2 * spread[i], r + spread[i], c, c, 0);
            }
        }

        // 边框：禁用时用危险色，悬停时向中性高光色混合。
        int edgeBase = enabled ? u.panelBorder() : withAlpha(p.danger(), 0.55);
        // At full hover the edge moves 90% of the way toward the neutral highlight, so the base
        // border color never fully disappears.
        int edge = mix(edgeBase, neutralEdge(0.62), hover * 0.9);

        // The && short-circuits, so drawGlass is called only when glass surfaces are enabled. Its
        // result decides whether the gradient fallback runs. Cards pass a fixed 0.5 where pill
        // passes the animated sheenPhase().
        boolean glass = u.glassSurfaces()
                && BlurBackdrop.drawGlass(g, x, y, w, h, r, p.glassTint(), 0.5, u.panelMaterial(), alpha);

        if (glass) {
            // 玻璃底已画好，只描边。
            WheelDraw.roundRect(g, x, y, w, h, r, 0, 0, withAlpha(edge, alpha));
        } else {
            int top = mix(p.cardTop(), p.cardHoverTop(), hover);
            int bot = mix(p.cardBottom(), p.cardHoverBottom(), hover);
            WheelDraw.roundRect(g, x, y, w, h, r,
                    withAlpha(top, alpha), withAlpha(bot, alpha), withAlpha(edge, alpha));
        }

        // 顶部内侧细高光。
        if (h >= 14) {
            // The highlight is inset by 0.6 * r on each side so it stays clear of the rounded
            // corners. For example, r = 9 gives an inset of 5.4 and a width of w - 10.8. Light
            // panels get a faint dark line and dark panels a faint white one.
            double ih = r * 0.6;
            int hl = p.light() ? 0x14000000 : 0x1affffff;
            WheelDraw.roundRect(g, x + ih, y + 1.0, w - ih * 2, 1.0, 0.5,
                    withAlpha(hl, alpha), 0, 0);
        }
    }

    // ---------------- 图标铭牌：卡片内的小圆角方块 ----------------

    /**
     * 卡片内部的小型圆角铭牌（例如图标底块），悬停时渐变更不透明。
     */
    public static void iconPlate(GuiGraphics g, double cx, double cy, double size,
                                 double hover, double alpha) {
        UiStyle.Panel pn = UiStyle.current().panel();
        // 悬停时把渐变两端的不透明度最多放大到 1.6 倍。
        int top = scaleAlpha(pn.plateTop(), 1.0 + 0.6 * hover);
        int bot = scaleAlpha(pn.plateBottom(), 1.0 + 0.6 * hover);
        WheelDraw.roundRect(g, cx - size / 2, cy - size / 2, size, size, PLATE_RADIUS,
                withAlpha(top, alpha), withAlpha(bot, alpha), 0);
    }

    // ---------------- 胶囊 ----------------

    /**
     * 渲染一个圆角胶囊（r = h/2），使用面板边框色。
     */
    public static void pill(GuiGraphics g, double x, double y, double w, double h, double alpha) {
        pill(g, x, y, w, h, UiStyle.current().panelBorder(), alpha);
    }

    /**
     * 可指定边框色的胶囊。玻璃表面可用时只描边，否则用卡片渐变填充。
     */
    public static void pill(GuiGraphics g, double x, double y, double w, double h,
                            int borderColor, double alpha) {
        UiStyle u = UiStyle.current();
        UiStyle.Panel pn = u.panel();
        // A radius of half the height makes both ends fully round.
        double r = h / 2;
        boolean glass = u.glassSurfaces()
                && BlurBackdrop.drawGlass(g, x, y, w, h, r, pn.glassTint(), sheenPhase(), u.panelMaterial(), alpha);
        int bc = withAlpha(borderColor, alpha);
        if (glass) {
            WheelDraw.roundRect(g, x, y, w, h, r, 0, 0, bc);
        } else {
            WheelDraw.roundRect(g, x, y, w, h, r,
                    withAlpha(pn.cardTop(), alpha), withAlpha(pn.cardBottom(), alpha), bc);
        }
    }

    // ---------------- 按钮 ----------------
    public record Button(double x, double y, double w, double h, boolean visible) {
        /** Hit-test：落在按钮矩形内（且按钮可见）。 */
        public boolean contains(double mx, double my) {
            // All four edges count as inside, and a hidden button never reports a hit.
            return visible && mx >= x && mx <= x + w && my >= y && my <= y + h;
        }
    }

    /**
     * 右上角按钮：按文字尺寸加内边距；屏幕过窄或放不下时不可见。
     */
    public static Button topRightButton(double screenW, double margin, double y, double labelW, double labelH) {
        // Padding is 6 px on each side horizontally and 3 px vertically. For example, screenW 300,
        // margin 8 and labelW 40 give w 52 and x 240, which is visible. Any screen narrower than
        // 260 hides the button regardless of fit.
        double w = labelW + 12.0;
        double h = labelH + 6.0;
        double x = screenW - margin - w;
        boolean visible = screenW >= MIN_SCREEN_FOR_BUTTON && x >= margin;
        return new Button(x, y, w, h, visible);
    }

    /**
     * 标题可用宽度：按钮可见时预留两份按钮宽度加间距，至少为 40。
     */
    public static double titleWidth(double screenW, double margin, Button b) {
        // With a 52-wide visible button the reserve is 2 * 60 = 120. On a 300-wide screen with
        // margin 8, the title then gets 300 - 16 - 120 = 164, never less than 40.
        double reserve = b.visible() ? 2.0 * (b.w() + 8.0) : 0.0;
        return Math.max(40.0, screenW - margin * 2.0 - reserve);
    }

    /**
     * 绘制右上角按钮：胶囊底，悬停时边框与文字提亮。不可见时不画。
     */
    public static void drawButton(GuiGraphics g, Font font, Button b, Component label, boolean hovered,
                                  double alpha) {
        if (!b.visible()) {
            return;
        }
        pill(g, b.x(), b.y(), b.w(), b.h(),
                hovered ? neutralEdge(0.62) : UiStyle.current().panelBorder(), alpha);
        // Text is centered horizontally and offset vertically by half the gap between the button
        // height and font.f_92710_. The fit width w - 6 leaves 3 px on each side.
        GuiText.centeredFit(g, font, label,
                (int) Math.round(b.x() + b.w() / 2), (int) Math.round(b.y() + (b.h() - font.f_92710_) / 2.0),
                (int) b.w() - 6,
                withAlpha(hovered ? textMain() : textMuted(), alpha));
    }

    /** 按钮色调，决定启用时的边框色与文字色。 */
    public enum Tone {
        /** 主行动：强调色边框与文字。 */
        PRIMARY,
        /** 次行动：面板边框色，悬停时提亮。 */
        NEUTRAL,
        /** 危险：危险色边框与文字。 */
        DANGER
    }

    /**
     * 便捷构造函数：从 {@code (x, y, w, h)} 构造 {@link Button}（始终可见）。
     */
    public static Button buttonRect(double x, double y, double w, double h) {
        return new Button(x, y, w, h, true);
    }

    /**
     * 绘制按钮：胶囊底、按色调决定的边框与文字色，悬停时叠加一层淡亮，文字居中并按宽度适配。
     * 禁用时边框与文字变淡；不可见或过小时不画。
     */
    public static void button(GuiGraphics g, net.minecraft.client.gui.Font font, Button r,
                              net.minecraft.network.chat.Component text, Tone tone,
                              boolean enabled, boolean hovered, double alpha) {
        // Rectangles 2 px or smaller in either dimension are skipped entirely.
        if (!r.visible() || r.w() <= 2 || r.h() <= 2) {
            return;
        }
        UiStyle u = UiStyle.current();
        int accent = u.accentColor();
        // Hover here is either 0 or 1, with no animation, so each mix below picks one endpoint.
        // Disabled buttons ignore hover.
        double hov = (enabled && hovered) ? 1.0 : 0.0;

        int border;
        int textColor;
        if (!enabled) {
            // 禁用：边框与文字都变淡。
            border = withAlpha(u.panelBorder(), 0.55);
            textColor = u.textFaint();
        } else {
            border = switch (tone) {
                // PRIMARY and DANGER borders use withAlpha(color, 0.70) at rest and switch to the
                // plain color when hovered. NEUTRAL switches from the panel border to the neutral
                // highlight.
                case PRIMARY -> mix(withAlpha(accent, 0.70), accent, hov);
                case DANGER  -> mix(withAlpha(u.danger(), 0.70), u.danger(), hov);
                case NEUTRAL -> mix(u.panelBorder(), neutralEdge(0.62), hov);
            };
            textColor = switch (tone) {
                case PRIMARY -> accent;
                case DANGER  -> u.danger();
                case NEUTRAL -> hov > 0.4 ? u.textMain() : u.textMuted();
            };
        }

        // 胶囊底与边框。
        pill(g, r.x(), r.y(), r.w(), r.h(), border, alpha);
        // 悬停时叠加一层淡亮。
        if (hov > 0.01) {
            // The overlay is drawn after the pill so it lies over the fill. It uses the pill's
            // radius, h / 2, so the shapes match.
            int lit = neutralEdge(0.09 * hov * alpha);
            WheelDraw.roundRect(g, r.x(), r.y(), r.w(), r.h(), r.h() / 2, lit, 0, 0);
        }
        // 文字居中，按按钮宽度适配。
        GuiText.centeredFit(g, font, text,
                (int) Math.round(r.x() + r.w() / 2), (int) Math.round(r.y() + (r.h() - font.f_92710_) / 2.0),
                (int) r.w() - 6,
                withAlpha(textColor, alpha));
    }

    // ---------------- 输入框外框 ----------------

    /**
     * 输入框外侧的胶囊外框，四周各外扩 4 像素；聚焦时边框提亮。
     */
    public static void field(GuiGraphics g, double x, double y, double w, double h,
                             boolean focused, double alpha) {
        int edge = focused ? neutralEdge(0.62) : UiStyle.current().panelBorder();
        // Growing by 4 px on each side (+8 in total) places the frame outside the field's own
        // bounds.
        pill(g, x - 4, y - 4, w + 8, h + 8, edge, alpha);
    }

    // ---------------- 滚动条 ----------------

    /**
     * 滚动条轨道 + 滑块。
     *
     * <ul>
     *   <li>轨道：面板边框色的竖向渐变</li>
     *   <li>滑块：强调色的竖向渐变</li>
     * </ul>
     */
    public static void scrollbar(GuiGraphics g, double x, double trackTop, double trackH,
                                 double thumbTop, double thumbH, double alpha) {
        int accent = accent();
        int border = UiStyle.current().panelBorder();
        // Track and thumb are both 4 px wide, and a radius of half the width makes their ends
        // round.
        double r = 2;
        // 轨道。
        WheelDraw.roundRect(g, x, trackTop, 4, trackH, r,
                withAlpha(border, alpha),
                withAlpha(border, alpha * 0.7), 0);
        // 滑块
        WheelDraw.roundRect(g, x, thumbTop, 4, thumbH, r,
                withAlpha((0xB0 << 24) | (accent & 0xFFFFFF), alpha),
                withAlpha((0x80 << 24) | (accent & 0xFFFFFF), alpha), 0);
    }

    /** 按系数缩放颜色的 alpha 通道，结果不超过 255。 */
    private static int scaleAlpha(int argb, double factor) {
        // The unsigned shift reads the alpha byte without sign extension. Negative factors count
        // as 0, and only the upper end needs clamping.
        int a = (int) Math.round(((argb >>> 24) & 0xFF) * Math.max(0.0, factor));
        return (Math.min(255, a) << 24) | (argb & 0xFFFFFF);
    }

    // ---------------- 悬停插值 ----------------

    /**
     * 悬停淡入淡出：当前悬停项以弹簧过渡到 1，上一项以固定速率淡出到 0。
     */
    public static final class HoverFade {
        private final Anim.Spring current = new Anim.Spring(0.0, 0.16, 0.85);
        private int currentIdx = -1;
        private int prevIdx = -1;
        private double prevVal = 0.0;
        private long lastMs = System.currentTimeMillis();

        /** 每帧调用一次，传入当前悬停项的索引（无悬停时为负数）。 */
        public void update(int hoverIdx) {
            long now = System.currentTimeMillis();
            // The frame step is capped at 0.1 s so a long pause does not jump the spring. The
            // first call measures from construction.
            double dt = Math.min(0.1, (now - lastMs) / 1000.0);
            lastMs = now;

            if (hoverIdx != currentIdx) {
                // 记下离开的一项及其当前强度，供其淡出
                if (currentIdx >= 0 && currentIdx != hoverIdx) {
                    prevIdx = currentIdx;
                    prevVal = current.value();
                }
                currentIdx = hoverIdx;
                current.setTarget(hoverIdx >= 0 ? 1.0 : 0.0);
            }

            current.update(dt);

            // 上一项淡出
            if (prevVal > 0) {
                prevVal = Math.max(0.0, prevVal - dt * 7.0);
            }
        }

        /**
         * 返回某项的悬停强度 [0,1]：当前项取弹簧值，上一项取淡出值，其余为 0。
         */
        public double valueFor(int index) {
            // The current item is checked first, so returning to the item that is still fading
            // shows the spring value, not the fade.
            if (index == currentIdx) {
                return Anim.clamp01(current.value());
            }
            if (index == prevIdx) {
                return Anim.clamp01(prevVal);
            }
            return 0.0;
        }
    }

}
