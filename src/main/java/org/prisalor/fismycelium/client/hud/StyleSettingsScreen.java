package org.prisalor.fismycelium.client.hud;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.fismycelium.ClientConfig;
import org.prisalor.fismycelium.client.BlurBackdrop;
import org.prisalor.fismycelium.client.gui.AdaptiveGrid;
import org.prisalor.fismycelium.client.gui.Anim;
import org.prisalor.fismycelium.client.gui.BlurBackground;
import org.prisalor.fismycelium.client.gui.GuiShapes;
import org.prisalor.fismycelium.client.gui.GuiText;
import org.prisalor.fismycelium.client.gui.ModernUi;
import org.prisalor.fismycelium.client.gui.ScreenMotion;
import org.prisalor.fismycelium.client.gui.UiStyle;
import org.prisalor.fismycelium.client.gui.WheelDraw;

/**
 * The interface-style picker. Lists every {@link UiStyle} with a live mini-preview and
 * applies one on click via {@link ClientConfig}. Uses a blurred/dimmed backdrop and an
 * open/close motion.
 */
@OnlyIn(Dist.CLIENT)
public class StyleSettingsScreen extends Screen implements BlurBackground {
    // Row geometry is handed to AdaptiveGrid as a preferred size and a minimum size, so the
    // grid can shrink rows to fit the window.
    /** Inset, in pixels, from the window edges to the first content column. */
    private static final int MARGIN = 16;
    private static final int PREF_ROW_W = 420;
    private static final int PREF_ROW_H = 52;
    private static final int MIN_ROW_W = 260;
    private static final int MIN_ROW_H = 42;
    private static final int GAP = 8;
    public static final double MIN_TEXT_W = 64;

    /** Layout for one preview-row card; produced by {@link #computeRow}. */
    public record RowLayout(double islandX, double islandY, double islandW, double islandH,
                            double panelX, double panelY, double panelW, double panelH,
                            boolean showPanel, double textX, double textW) {}

    private final Screen parent;
    private final ScreenMotion motion = new ScreenMotion();
    private final ModernUi.HoverFade hoverFade = new ModernUi.HoverFade();
    private AdaptiveGrid grid;
    private int titleY;
    private int footerY;

    private static final List<UiStyle> STYLES = List.of(UiStyle.values());

    public StyleSettingsScreen(Screen parent) {
        super(Component.m_237115_("screen.fismycelium.ui_style"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // Reserve fixed top/bottom bands so the scrollable grid never collides with the title or
        // the hint line. The grid gets whatever height is left.
        this.titleY = 10;
        // The footer sits one font line plus MARGIN above the bottom edge. Changing MARGIN moves
        // it.
        this.footerY = this.f_96544_ - MARGIN - this.f_96547_.f_92710_;
        int gridTop = this.titleY + this.f_96547_.f_92710_ + 10;
        int gridBottom = this.footerY - 10;
        // If the window is too short for a 24px band between title and footer, the grid gets a
        // 24px band centred vertically instead, so AdaptiveGrid never gets an empty or inverted
        // range.
        if (gridBottom - gridTop < 24) {
            gridTop = Math.max(0, (this.f_96544_ - 24) / 2);
            gridBottom = gridTop + 24;
        }
        this.grid = AdaptiveGrid.compute(STYLES.size(), MARGIN, this.f_96543_ - MARGIN, gridTop, gridBottom,
                PREF_ROW_W, PREF_ROW_H, MIN_ROW_W, MIN_ROW_H, GAP, 1);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        motion.update();

        if (!BlurBackdrop.draw(g, motion.presence())) {
            this.m_280273_(g);
            g.m_280509_(0, 0, this.f_96543_, this.f_96544_, UiStyle.current().overlay());
        }
        // Close is checked after the backdrop is drawn, so the screen switch happens on the frame
        // where the closing motion ends. The parent is only reopened when it is a different
        // screen; otherwise the target is null, which closes to no screen.
        if (motion.shouldClose() && this.f_96541_ != null) {
            this.f_96541_.m_91152_(parent != null && parent != this ? parent : null);
            return;
        }
        double p = motion.presence();
        // Once presence is almost zero, nothing is drawn except the backdrop.
        if (p <= 0.01) return;

        GuiText.centeredFit(g, this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.titleY,
                this.f_96543_ - 2 * MARGIN, GuiShapes.withAlpha(ModernUi.accent(), p), true);

        // Hovering is ignored while closing, so hover highlights fade out and do not follow the
        // mouse.
        int hovered = motion.isClosing() ? -1 : grid.indexAt(mouseX, mouseY);
        hoverFade.update(hovered);

        grid.beginClip(g);
        for (int i = grid.firstIndex(); i < grid.lastIndexExclusive(); i++) {
            renderRow(g, i, grid.slotX(i), grid.slotY(i), grid.slotW(), grid.slotH(), hoverFade.valueFor(i), p);
        }
        grid.endClip(g);
        grid.renderScrollbar(g);

        Component hint = Component.m_237115_("screen.fismycelium.ui_style.hint");
        GuiText.centeredFit(g, this.f_96547_, hint, this.f_96543_ / 2, this.footerY,
                this.f_96543_ - 2 * MARGIN, GuiShapes.withAlpha(ModernUi.textFaint(), p), true);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private void renderRow(GuiGraphics g, int index, int x, int y, int w, int h, double hoverT, double presence) {
        double appear = motion.itemAppear(index);
        double a = presence * Anim.clamp01(appear);
        if (a <= 0.01) return;

        UiStyle style = STYLES.get(index);
        boolean selected = UiStyle.current() == style;
        double cy = y + h / 2.0;

        // Animate the WHOLE card (background + preview + text + selection ring together) from
        // 94% scale up to full, so each style card blooms in with its appear progress.
        double enter = 0.94 + 0.06 * appear;
        // The pose push and pop is skipped once the scale is effectively 1. The pop below must
        // check the same flag so that pushes and pops stay balanced.
        boolean scaled = Math.abs(enter - 1.0) > 0.002;
        if (scaled) {
            g.m_280168_().m_85836_();
            // The card is scaled about its own centre by moving it to the origin, scaling, and
            // moving it back; the order of these steps matters.
            g.m_280168_().m_85837_(x + w / 2.0, y + h / 2.0, 0);
            g.m_280168_().m_85841_((float) enter, (float) enter, 1f);
            g.m_280168_().m_85837_(-(x + w / 2.0), -(y + h / 2.0), 0);
        }

        // Card container (the whole card is the click target).
        ModernUi.card(g, x, y, w, h, 9, selected ? 1.0 : hoverT, true, a);

        // Preview + labels; the layout comes from computeRow and drops the panel preview when
        // the card is too narrow.
        RowLayout layout = computeRow(x, y, w, h);
        drawIslandPreview(g, style, layout.islandX(), layout.islandY(), layout.islandW(), layout.islandH(), a);
        if (layout.showPanel()) drawPanelPreview(g, style, layout.panelX(), layout.panelY(), layout.panelW(), layout.panelH(), a);

        // Style name + one-line feel.
        int nameY = (int) Math.round(cy - this.f_96547_.f_92710_ - 1);
        GuiText.centeredFit(g, this.f_96547_, Component.m_237115_(style.langKey()),
                (int) Math.round(layout.textX() + layout.textW() / 2.0), nameY, (int) layout.textW(),
                GuiShapes.withAlpha(selected ? ModernUi.accent() : ModernUi.textMain(), a));
        GuiText.centeredFit(g, this.f_96547_, Component.m_237115_(style.descKey()),
                (int) Math.round(layout.textX() + layout.textW() / 2.0), nameY + this.f_96547_.f_92710_ + 2,
                (int) layout.textW(), GuiShapes.withAlpha(ModernUi.textFaint(), a));

        // A small round check disc marks the active style.
        if (selected) {
            double cxBadge = x + w - 14;
            double cyBadge = y + h - 13;
            WheelDraw.disc(g, cxBadge, cyBadge, 5.0, GuiShapes.withAlpha(ModernUi.accent(), a),
                    GuiShapes.withAlpha(ModernUi.accent(), a));
            WheelDraw.ring(g, cxBadge, cyBadge, 7.0, 8.0, GuiShapes.withAlpha(ModernUi.accent(), a * 0.5), 0, true);
        }

        if (scaled) g.m_280168_().m_85849_();
    }

    /** Clamps {@code v} into {@code [lo, hi]}, tolerating a collapsed band ({@code hi < lo}). */
    private static double clamp(double v, double lo, double hi) {
        // The lower bound is checked first, so if hi < lo the result is lo.
        if (v < lo) return lo;
        return Math.min(v, hi);
    }

    /**
     * Computes the geometry of one preview-row card so it stays inside {@code [x, x+w]},
     * <b>proportional to the card's own width</b>, and decides whether the panel preview fits
     * next to the text column.
     *
     * <p>The island and panel widths use a <b>proportional</b> band ({@code w * frac} clamped to
     * {@code [min, max]}). The panel is only shown when at least {@link #MIN_TEXT_W} remains for
     * the text column.</p>
     */
    public static RowLayout computeRow(double x, double y, double w, double h) {
        double cy = y + h / 2.0;
        double cursor = x + 12.0;
        final double islandGap = 10;

        // The proportional width is clamped so it never gets too small to read on narrow cards or
        // too wide on large ones. For example, 420 * 0.24 = 100.8 is capped at 100.
        double islandW = clamp(w * 0.24, 58, 100);
        // Height follows the card height less 20px of vertical padding and is held within [6, 18].
        // At the default row height of 52 this gives 18.
        double islandH = Math.max(6, Math.min(18, h - 20));
        double islandX = cursor; cursor += islandW + islandGap;

        double panelW = clamp(w * 0.22, 54, 90);
        double panelH = Math.max(6, Math.min(34, h - 14));
        double panelX = cursor;
        // The panel is kept only if, after the island, the panel and a 12px gap, at least
        // MIN_TEXT_W is left before the card's 12px right inset. Example: at w = 420 the panel is
        // 90 wide; at w = 260 the island is 62.4 and the panel 57.2, which leaves 260 - 12 - (12 +
        // 62.4 + 10 + 57.2 + 12) = 94.4 for text, so the panel still shows.
        boolean showPanel = (x + w - 12.0) - (cursor + panelW + 12.0) >= MIN_TEXT_W;
        // With no panel, the text starts just 2px past the island gap, so it takes the room the
        // panel would have used.
        cursor += showPanel ? panelW + 12.0 : 2.0;

        double textX = cursor;
        // The 24px floor keeps centeredFit from getting a zero or negative width on very narrow
        // cards, even though the text may then run past the right inset.
        double textW = Math.max(24.0, (x + w - 12.0) - cursor);

        return new RowLayout(islandX, cy - islandH / 2.0, islandW, islandH,
                panelX, cy - panelH / 2.0, panelW, panelH, showPanel, textX, textW);
    }

    /**
     * A miniature island exemplar for the given style: a pill, a biomass ring, a fill bar,
     * growth pips and a gear — purely geometric. When the style can use glass, the pill comes
     * from {@link BlurBackdrop#drawGlass} with the style's frost tint, with a translucent
     * fallback.
     */
    static void drawIslandPreview(GuiGraphics g, UiStyle style, double x, double y, double w, double h, double a) {
        UiStyle.Palette p = style.palette();
        int accent = p.accent(UiStyle.DEFAULT_ACCENT);
        double r = h / 2.0;

        // Glass is only tried when the style allows it. drawGlass returning false falls back to
        // the flat gradient below.
        boolean drewGlass = style.glassUsable() && BlurBackdrop.drawGlass(g, x, y, w, h, r,
                p.glassTint(), ModernUi.sheenPhase(), style.glassMaterial(), a);
        if (!drewGlass) {
            // Fallback for the glass styles when the frost isn't drawn; opaque styles
            // render their flat body directly.
            int top = p.glass() ? 0x8A1A211C : p.bgTop();
            int bot = p.glass() ? 0x8A0D120E : p.bgBottom();
            WheelDraw.roundRect(g, x, y, w, h, r, GuiShapes.withAlpha(top, a), GuiShapes.withAlpha(bot, a), 0);
        }
        // The border is drawn after either body, so both paths get the same outline.
        WheelDraw.roundRect(g, x, y, w, h, r, 0, 0, GuiShapes.withAlpha(p.border(), a));

        // Left: biomass ring (track + a partial arc).
        double ringR = h * 0.30;
        double cx = x + h * 0.5;
        double cy0 = y + h / 2.0;
        WheelDraw.ring(g, cx, cy0, ringR - 2, ringR, GuiShapes.withAlpha(p.track(), a), GuiShapes.withAlpha(p.track(), a), false);
        double sa = -Math.PI / 2;
        // The preview ring is always shown 60% full, from the top and going clockwise.
        int ringColor = BiomassIsland.ringColor(0.6, style);
        WheelDraw.wedge(g, cx, cy0, ringR - 2, ringR, sa, sa + Math.PI * 2 * 0.6,
                GuiShapes.withAlpha(ringColor, a), GuiShapes.withAlpha(ringColor, a));

        // Middle: text bar + meta bar in the style's text colors.
        double barX = cx + ringR + 5;
        // The bar width leaves about 0.9 h on the right for the pips and gear, with an 8px floor.
        double barW = Math.max(8, (w - (barX - x)) - h * 0.9);
        WheelDraw.roundRect(g, barX, cy0 - 2.5, barW * 0.62, 5, 2.5, GuiShapes.withAlpha(p.text(), a * 0.85), GuiShapes.withAlpha(p.text(), a * 0.85), 0);
        WheelDraw.roundRect(g, barX + barW * 0.66, cy0 - 2.0, barW * 0.30, 4, 2.0, GuiShapes.withAlpha(p.textDim(), a * 0.7), GuiShapes.withAlpha(p.textDim(), a * 0.7), 0);

        // Growth pips.
        double pipR = 1.6, pipStep = 3.6;
        double pipX = barX + barW + 2;
        for (int i = 0; i < 4; i++) {
            double pxx = pipX + i * pipStep;
            // Pips stop before they would run into the gear area.
            if (pxx > x + w - 16) break;
            int c = i < 4 ? accent : p.pipEmpty();
            WheelDraw.disc(g, pxx, cy0, pipR, GuiShapes.withAlpha(c, a), GuiShapes.withAlpha(c, a));
        }

        // Gear at the far right.
        double gx = x + w - h * 0.55;
        double gr = h * 0.16;
        for (int i = 0; i < 6; i++) {
            // The six gear teeth are spaced 60 degrees apart at 1.4 times the gear radius.
            double ang = i * Math.PI / 3.0;
            WheelDraw.disc(g, gx + Math.cos(ang) * gr * 1.4, cy0 + Math.sin(ang) * gr * 1.4, gr * 0.45, GuiShapes.withAlpha(p.textDim(), a), GuiShapes.withAlpha(p.textDim(), a));
        }
        WheelDraw.ring(g, gx, cy0, gr * 0.7, gr, GuiShapes.withAlpha(p.textDim(), a), GuiShapes.withAlpha(p.textDim(), a), false);
    }

    /**
     * A miniature details panel: a header bar, two plate cards and a footer pill — purely
     * geometric. When the style uses glass surfaces, the panel draws a backdrop-blur frost
     * ({@link BlurBackdrop#drawGlass}) in the style's own tint, otherwise a card gradient.
     */
    static void drawPanelPreview(GuiGraphics g, UiStyle style, double x, double y, double w, double h, double a) {
        double r = 7;
        // Every color is taken from the passed `style` rather than UiStyle.current(), so each
        // card shows its own style.

        boolean drewGlass = style.glassSurfaces() && BlurBackdrop.drawGlass(g, x, y, w, h, r,
                style.glassTint(), 0.5, style.panelMaterial(), a);
        if (!drewGlass) {
            WheelDraw.roundRect(g, x, y, w, h, r, GuiShapes.withAlpha(style.cardTop(), a), GuiShapes.withAlpha(style.cardBottom(), a), 0);
        }
        WheelDraw.roundRect(g, x, y, w, h, r, 0, 0, GuiShapes.withAlpha(style.panelBorder(), a));

        // Head: title bar.
        double pad = 6;
        WheelDraw.roundRect(g, x + pad, y + pad, Math.max(6, w * 0.44), 3, 1.5, GuiShapes.withAlpha(style.accentColor(), a * 0.9), GuiShapes.withAlpha(style.accentColor(), a * 0.9), 0);

        // Two plate cards side by side.
        double cy0 = y + pad + 7;
        // The plates fill the height between the title bar and the footer pill, with at least 4px.
        double ph = Math.max(4, h - (cy0 - y) - 11);
        double pw = Math.max(6, (w - pad * 3) / 2.0);
        for (int i = 0; i < 2; i++) {
            double pxx = x + pad + i * (pw + pad);
            int pt = style.plateTop();
            int pb = style.plateBottom();
            WheelDraw.roundRect(g, pxx, cy0, pw, ph, 3, GuiShapes.withAlpha(pt, a), GuiShapes.withAlpha(pb, a), 0);
            WheelDraw.roundRect(g, pxx, cy0, pw, ph, 3, 0, 0, GuiShapes.withAlpha(style.panelBorder(), a * 0.8));
        }

        // Footer pill.
        double footH = Math.max(3, Math.min(6, h * 0.16));
        WheelDraw.roundRect(g, x + pad, y + h - pad - footH, w - pad * 2, footH, footH / 2.0,
                GuiShapes.withAlpha(style.textMain(), a * 0.28), GuiShapes.withAlpha(style.textMain(), a * 0.14), 0);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Every click is taken while closing, so no style can be applied during the exit
        // animation.
        if (motion.isClosing()) return true;
        if (button == 0) {
            int index = grid.indexAt(mouseX, mouseY);
            // indexAt may return a negative value when the mouse is not over a slot; that case
            // falls through to the default handling.
            if (index >= 0 && index < STYLES.size()) {
                // Apply the style.
                ClientConfig.setUiStyle(STYLES.get(index));
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_7379_() {
        // Repeated close requests, for example from pressing Escape twice, do not restart the
        // closing motion.
        if (motion.isClosing()) return;
        motion.beginClose();
    }

    @Override
    public boolean m_7043_() {
        // Returning false keeps the game from pausing while this screen is open.
        return false;
    }
}
