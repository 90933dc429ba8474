package org.prisalor.fismycelium.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.fismycelium.client.BlurBackdrop;
import org.prisalor.fismycelium.client.ClientKeybinds;
import org.prisalor.fismycelium.client.SkillWheel;
import org.prisalor.fismycelium.client.WheelRenderTypes;

/**
 * Radial "skill wheel". The screen holds no key state — the bound key acts as a
 * hold-to-open gesture.
 *
 * <p>Interaction model: move to focus a slice, release the key over an enabled
 * slice to activate it, or left-click it.
 *
 * <p>Slices can carry a <em>dwell submenu</em>: leaving the cursor over a slice
 * that has options for a moment opens a sub-wheel around the same centre with
 * those options, then releasing/clicking picks the active one. Moving back
 * toward the centre closes the submenu again.
 *
 * <p>Submenu options fan in one after another when the submenu opens; the
 * hovered icon gets an accent ring around its chip.
 */
@OnlyIn(Dist.CLIENT)
public class SkillWheelScreen extends Screen implements BlurBackground {

    /** Hold this long over a sector to open its submenu (ms). */
    private static final long SUBMENU_DWELL_MS = 320L;
    /** Source texture size of the skill icons (px). */
    private static final int ICON_TEXTURE_PX = 32;
    /** Minimum inner radius for the detail card to sit inside the hub. */
    private static final double CENTER_PANEL_MIN = 34.0;
    /**
     * Card width inside the hub as a multiple of the inner radius; e.g. inner 40 gives a 74 px
     * card.
     */
    private static final double CARD_WIDTH_RATIO = 1.85;

    private static UiStyle style() { return UiStyle.current(); }

    private static int accent() { return style().accentColor(); }
    private static int warn() { return style().danger(); }
    private static int discTop() { return style().panelTop(); }
    private static int discBottom() { return style().panelBottom(); }
    private static int cardTop() { return style().cardTop(); }
    private static int cardBottom() { return style().cardBottom(); }
    private static int cardBorder() { return style().panelBorder(); }
    private static int chipTop() { return style().cardTop(); }
    private static int chipBottom() { return style().cardBottom(); }
    private static int chipHoverTop() { return style().cardHoverTop(); }
    private static int glowColor() { return GuiShapes.withAlpha(textMain(), 0.13); }
    private static int textMain() { return style().textMain(); }
    private static int textMuted() { return style().textMuted(); }
    private static int textFaint() { return style().textFaint(); }

    private final ScreenMotion motion = new ScreenMotion();
    /** 0 = main wheel, 1 = dwell submenu open — drives the submenu fade/scale. */
    private final Anim.Spring subPresence = new Anim.Spring(0.0, 0.22, 0.75);

    /** Main-wheel sector under the cursor, -1 for none. */
    private int mainHover = -1;
    /** Submenu slot under the cursor, -1 for none. */
    private int optionHover = -1;
    /** The main-wheel slice whose submenu is open or still fading out, -1 otherwise. */
    private int submenuFor = -1;
    /** True while the dwell submenu is open (vs. just fading out). */
    private boolean submenuOpen;
    /** Clock ms when the current submenu opened. */
    private long submenuAt = 0L;

    /** Dwell bookkeeping: which main sector the cursor is resting on + since when. */
    private long dwellStart = -1L;
    private int dwellSector = -1;

    public SkillWheelScreen() {
        super(Component.m_237115_("screen.fismycelium.skill_wheel"));
    }

    @Override
    protected void m_7856_() {
        SkillWheel.warmUpIcons();
    }

    private double centerX() { return this.f_96543_ / 2.0; }

    private double centerY() { return this.f_96544_ / 2.0; }

    private void updateHover(long now, double mouseX, double mouseY, double scale) {
        double cx = centerX();
        double cy = centerY();
        // Map the cursor back into the unscaled wheel space: at open animation
        // `scale` < 1 means the displayed wheel is sized `radius * scale`, so we
        // invert the linear scaling around the centre.
        double ux = cx + (mouseX - cx) / scale;
        double uy = cy + (mouseY - cy) / scale;
        // Distance is measured in unscaled space, so the collapse threshold matches the unscaled
        // inner radius whatever the open scale is.
        double distance = Math.hypot(ux - cx, uy - cy);
        double inner = WheelGeometry.innerRadius(this.f_96543_, this.f_96544_);

        // While the submenu is open, hit-testing uses the option count, so option slots divide the
        // same circle into different-width sectors than the main wheel.
        if (submenuOpen && submenuFor >= 0) {
            List<SkillWheel.Option> options = SkillWheel.optionsAt(submenuFor);
            optionHover = WheelGeometry.hoveredIndex(ux, uy, this.f_96543_, this.f_96544_, options.size());
            // Keep the parent slice highlighted while its submenu is open.
            mainHover = submenuFor;
            // Cursor pulled back toward the centre: collapse the submenu and
            // rewind the dwell so it does not instantly re-open the same slice.
            if (optionHover < 0 && distance < inner * WheelGeometry.DEAD_ZONE_RATIO) {
                // submenuFor is kept so the sub-wheel can fade out; it is cleared later in the
                // render pass once presence drops.
                submenuOpen = false;
                optionHover = -1;
                dwellSector = -1;
                dwellStart = -1L;
            }
            return;
        }

        optionHover = -1;
        int sector = WheelGeometry.hoveredIndex(ux, uy, this.f_96543_, this.f_96544_, SkillWheel.size());
        mainHover = sector;
        SkillWheel.Skill skill = SkillWheel.at(sector);
        boolean hasSub = skill != null && skill.hasOptions();
        // Slices without options never accumulate dwell time, so leaving the cursor over them does
        // nothing.
        if (!hasSub) {
            dwellSector = -1;
            dwellStart = -1L;
            return;
        }
        // A new sector restarts the dwell timer; the submenu can open at the earliest on a later
        // frame.
        if (dwellSector != sector) {
            dwellSector = sector;
            dwellStart = now;
            return;
        }
        // dwellStart is 0 or -1 when unset, so this guard keeps a reset dwell from opening a
        // submenu on the very frame it is cleared.
        if (dwellStart > 0 && now - dwellStart >= SUBMENU_DWELL_MS) {
            submenuFor = sector;
            submenuOpen = true;
            submenuAt = now;
            optionHover = -1;
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        motion.update();
        // Submenu presence follows whether the submenu is open, so closing it
        // fades the sub-wheel out instead of cutting it.
        subPresence.setTarget(submenuOpen ? 1.0 : 0.0);
        subPresence.update(motion.delta());

        if (!BlurBackdrop.draw(g, motion.presence())) {
            this.m_280273_(g);
            // Drawn only when the blurred backdrop could not be drawn; the default background plus
            // a full-screen overlay tint stands in for it.
            g.m_280509_(0, 0, this.f_96543_, this.f_96544_, style().overlay());
        }

        // Once the sub-wheel has faded below 2% presence, submenuFor is released, so the faded-out
        // submenu stops rendering and dwell progress can show again.
        if (!submenuOpen && subPresence.unit() < 0.02) {
            submenuFor = -1;
        }

        // Screen is removed only after the close fade finishes; the null check covers a screen
        // that was never attached to a client.
        if (motion.shouldClose() && this.f_96541_ != null) {
            this.f_96541_.m_91152_(null);
            return;
        }

        double ease = motion.presence();
        // Nearly invisible frames skip all drawing and hover tracking, so nothing under the cursor
        // changes during the last moments of a fade.
        if (ease <= 0.01) {
            return;
        }
        // Global open scale — slightly smaller than 1 while presence settles, so
        // the wheel "blooms" outward instead of just fading in.
        double scale = 0.90 + 0.10 * motion.presenceRaw();

        long now = Util.m_137550_();
        // Hover is frozen while closing, so the slice that was activated stays highlighted through
        // the fade.
        if (!motion.isClosing()) {
            updateHover(now, mouseX, mouseY, scale);
        }

        double cx = centerX();
        double cy = centerY();
        double outer = WheelGeometry.outerRadius(this.f_96543_, this.f_96544_) * scale;
        // Inner radius is fixed at 40% of the scaled outer radius; e.g. outer 100 gives inner 40,
        // which clears CENTER_PANEL_MIN of 34 so the card sits in the hub.
        double inner = outer * WheelGeometry.INNER_RATIO;

        double sub = subPresence.unit();
        // Main ring shrinks to 88% and, because of the 1.3 factor, is fully transparent once the
        // submenu is about 77% present (1 / 1.3).
        double mainScale = 1.0 - 0.12 * sub;
        double mainAlpha = ease * Math.max(0.0, 1.0 - sub * 1.3);
        double optionAlpha = ease * sub;

        renderBackdrop(g, cx, cy, outer, ease);

        if (mainAlpha > 0.02) {
            renderRing(g, cx, cy, inner, outer, buildRingItems(mainHover), mainAlpha, false, mainScale, now);
        }
        if (submenuFor >= 0 && optionAlpha > 0.02) {
            renderRing(g, cx, cy, inner, outer, buildOptionItems(submenuFor),
                    optionAlpha, true, 1.0, now);
        }

        renderDwellProgress(g, cx, cy, outer, now, ease);
        // With a submenu present, the card follows the sub-wheel's fade; otherwise it uses the
        // full open ease.
        renderCenter(g, cx, cy, inner, outer, ease * (sub > 0.0 ? sub : 1.0));
        renderChrome(g, cx, cy, outer, ease, sub);

        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private void renderBackdrop(GuiGraphics g, double cx, double cy, double outer, double ease) {
        double glowRadius = outer * 2.9;
        int glow = GuiShapes.withAlpha(glowColor(), ease);
        boolean shaderGlow = WheelRenderTypes.drawGlow(g,
                cx - glowRadius / 2.0, cy - glowRadius / 2.0, glowRadius, 0.70, ease, glow);
        if (!shaderGlow) {
            GuiShapes.softGlow(g, cx, cy, outer * 1.5, glow, 7);
        }

        // Layered shadow: a soft dark ring plus a tighter crisp shadow under
        // the disc.
        WheelDraw.ring(g, cx, cy + 5.0, outer * 0.98, outer + 18.0,
                GuiShapes.withAlpha(0x50000000, ease), 0, true);
        WheelDraw.ring(g, cx, cy + 2.5, outer * 0.98, outer + 8.0,
                GuiShapes.withAlpha(0x66000000, ease), 0, true);

        UiStyle ui = style();
        boolean glass = ui.glassSurfaces() && BlurBackdrop.drawGlass(g,
                cx - outer, cy - outer, outer * 2.0, outer * 2.0, outer,
                ui.glassTint(), ModernUi.sheenPhase(), ui.panelMaterial(), ease);
        if (!glass) {
            WheelDraw.disc(g, cx, cy, outer,
                    GuiShapes.withAlpha(discTop(), ease),
                    GuiShapes.withAlpha(discBottom(), ease));
        }
        WheelDraw.ring(g, cx, cy, outer - 0.6, outer + 0.6,
                GuiShapes.withAlpha(textMain(), 0.30 * ease),
                GuiShapes.withAlpha(textMain(), 0.30 * ease), false);
        int innerRim = ui.light() ? 0x44000000 : 0x44FFFFFF;
        WheelDraw.ring(g, cx, cy, outer - 2.4, outer - 0.2,
                GuiShapes.withAlpha(innerRim, ease), 0, true);
    }

    /** A ring entry with a snapshot of its status taken when the ring is built. */
    private record RingItem(ResourceLocation icon, boolean enabled, boolean hovered) {}

    private List<RingItem> buildRingItems(int hover) {
        List<SkillWheel.Skill> source = SkillWheel.all();
        List<RingItem> out = new ArrayList<>(source.size());
        for (int i = 0; i < source.size(); i++) {
            SkillWheel.Skill s = source.get(i);
            out.add(new RingItem(s.icon(), s.status().get().enabled(), i == hover));
        }
        return out;
    }

    private List<RingItem> buildOptionItems(int skillIndex) {
        List<SkillWheel.Option> source = SkillWheel.optionsAt(skillIndex);
        List<RingItem> out = new ArrayList<>(source.size());
        for (int i = 0; i < source.size(); i++) {
            SkillWheel.Option o = source.get(i);
            out.add(new RingItem(o.icon(), o.status().get().enabled(), i == optionHover));
        }
        return out;
    }

    private void renderRing(GuiGraphics g, double cx, double cy, double inner, double outer,
                            List<RingItem> items, double alpha, boolean isSubmenu, double ringScale, long now) {
        int count = items.size();
        if (count <= 0 || alpha <= 0.01) {
            return;
        }
        // count is positive here, so the division is safe; e.g. 6 items gives sectors of 60
        // degrees.
        double sector = Math.PI * 2.0 / count;
        double mid = (inner + outer) / 2.0;
        // Icon size is an even number, roughly 30% of the outer radius, clamped to 14..32 in the
        // submenu and 16..32 on the main wheel; e.g. outer 90 gives 28.
        int iconSize = Mth.m_14045_((int) Math.round(outer * 0.15) * 2,
                isSubmenu ? 14 : 16, ICON_TEXTURE_PX);

        // Submenu cascade timing (only meaningful while we're actually in the
        // submenu view; otherwise every slice fades in together).
        boolean cascade = isSubmenu && submenuFor >= 0;
        double cascadeAge = cascade ? (now - submenuAt) / 1000.0 : 0.0;

        for (int i = 0; i < count; i++) {
            RingItem item = items.get(i);
            double center = WheelGeometry.sectorAngle(i, count);
            double ix = cx + Math.cos(center) * mid;
            double iy = cy + Math.sin(center) * mid;
            // Per-sector reveal delay — fans the submenu out slice-by-slice.
            double delay = cascade ? Anim.stagger(cascadeAge, i * 0.028, 0.24) : 1.0;
            double sliceAlpha = alpha * Anim.clamp01(delay);
            if (sliceAlpha <= 0.01) {
                continue;
            }

            if (item.hovered()) {
                int accent = item.enabled() ? accent() : warn();
                // Accent fill across the whole hovered slice, fading between
                // the two radial edges.
                WheelDraw.wedge(g, cx, cy, inner, outer,
                        center - sector / 2.0, center + sector / 2.0,
                        GuiShapes.withAlpha(accent, 0.34 * alpha),
                        GuiShapes.withAlpha(accent, 0.04 * alpha));
                // Bright accent rim along the outer band so focus reads even when
                // the fill is barely tinted.
                WheelDraw.wedge(g, cx, cy, outer - 2.2, outer,
                        center - sector * 0.4, center + sector * 0.4,
                        accent, accent);
            }

            // Pop scale combines the ring scale with the cascade reveal so a
            // staggered slice blooms in from 72% → 100%.
            double popScale = ringScale * (cascade ? (0.72 + 0.28 * delay) : 1.0);
            // The pose stack is pushed only when scaling is visible; each push is paired with the
            // pop below.
            boolean scaled = Math.abs(popScale - 1.0) > 0.002;
            if (scaled) {
                g.m_280168_().m_85836_();
                g.m_280168_().m_85837_(ix, iy, 0.0);
                g.m_280168_().m_85841_((float) popScale, (float) popScale, 1.0F);
                g.m_280168_().m_85837_(-ix, -iy, 0.0);
            }
            renderIcon(g, item, ix, iy, iconSize, sliceAlpha);
            if (scaled) {
                g.m_280168_().m_85849_();
            }
        }
    }

    private void renderIcon(GuiGraphics g, RingItem item, double x, double y, int size, double alpha) {
        double chip = size * 0.80;
        boolean hot = item.hovered();
        int chipTopColor = hot ? chipHoverTop() : chipTop();
        WheelDraw.disc(g, x, y, chip,
                GuiShapes.withAlpha(chipTopColor, alpha),
                GuiShapes.withAlpha(chipBottom(), alpha));
        if (hot) {
            // Tight outer ring to "set" the icon against the chip.
            WheelDraw.ring(g, x, y, chip - 0.7, chip + 0.7,
                    GuiShapes.withAlpha(item.enabled() ? accent() : warn(), 0.85 * alpha),
                    GuiShapes.withAlpha(item.enabled() ? accent() : warn(), 0.85 * alpha),
                    false);
        }
        ResourceLocation tex = item.icon();
        WheelDraw.ensureSmoothIcon(tex);
        // Icon position is rounded to whole pixels so the 32 px texture is drawn without sub-pixel
        // shifts.
        int sx = (int) Math.round(x - size / 2.0);
        int sy = (int) Math.round(y - size / 2.0);
        g.m_280411_(tex, sx, sy, size, size, 0.0F, 0.0F,
                ICON_TEXTURE_PX, ICON_TEXTURE_PX, ICON_TEXTURE_PX, ICON_TEXTURE_PX);

        if (!item.enabled()) {
            int veil = style().disabledVeil();
            WheelDraw.disc(g, x, y, size * 0.52,
                    GuiShapes.withAlpha(veil, alpha),
                    GuiShapes.withAlpha(veil, alpha));
        }
    }

    /** Arc along the rim of the dwelled slice showing how far the dwell timer has run. */
    private void renderDwellProgress(GuiGraphics g, double cx, double cy, double outer,
                                     long now, double ease) {
        // Progress is hidden while a submenu is open or fading, and whenever no dwell is in
        // progress.
        if (submenuFor >= 0 || dwellSector < 0 || dwellStart <= 0) {
            return;
        }
        double progress = Anim.clamp01((now - dwellStart) / (double) SUBMENU_DWELL_MS);
        if (progress <= 0.02) {
            return;
        }
        int count = SkillWheel.size();
        // Uses the main wheel's count because dwell only tracks main-wheel sectors.
        double sector = Math.PI * 2.0 / count;
        double center = WheelGeometry.sectorAngle(dwellSector, count);
        double start = center - sector / 2.0;
        WheelDraw.wedge(g, cx, cy, outer - 4.0, outer - 1.0,
                start, start + sector * progress,
                GuiShapes.withAlpha(accent(), ease),
                GuiShapes.withAlpha(accent(), ease));
    }

    private void renderCenter(GuiGraphics g, double cx, double cy, double inner, double outer, double alpha) {
        boolean inHub = inner >= CENTER_PANEL_MIN;
        double panelX = cx;
        // With a hub too small for the card, it moves below the wheel and is clamped to stay at
        // least 18 px above the bottom edge.
        double panelY = inHub ? cy : Math.min(cy + outer + 36.0, this.f_96544_ - 18.0);
        double panelWidth = inHub ? inner * CARD_WIDTH_RATIO
                : Math.max(60.0, Math.min(this.f_96543_ - 16.0, 320.0));

        List<Line> lines = new ArrayList<>(3);
        // optionHover is checked against the current options list because that list can be shorter
        // than it was when hover was computed.
        if (submenuOpen && submenuFor >= 0 && optionHover >= 0) {
            List<SkillWheel.Option> options = SkillWheel.optionsAt(submenuFor);
            if (optionHover < options.size()) {
                SkillWheel.Option o = options.get(optionHover);
                SkillWheel.Status st = o.status().get();
                lines.add(new Line(o.name(), textMain(), inHub ? 1.18f : 1.10f));
                lines.add(new Line(st.text(), st.color(), 1.0f));
                lines.add(new Line(o.hint(), textFaint(), 1.0f));
            }
        } else if (!submenuOpen && mainHover >= 0) {
            SkillWheel.Skill skill = SkillWheel.at(mainHover);
            if (skill != null) {
                SkillWheel.Status st = skill.status().get();
                lines.add(new Line(skill.name(), textMain(), inHub ? 1.18f : 1.10f));
                lines.add(new Line(st.text(), st.color(), 1.0f));
                lines.add(new Line(skill.hasOptions() ? Component.m_237115_(
                                "screen.fismycelium.skill_wheel.dwell_hint")
                        : skill.description(), textFaint(), 1.0f));
            }
        } else if (submenuOpen) {
            lines.add(new Line(Component.m_237115_("screen.fismycelium.skill_wheel.pick_mode"),
                    textMuted(), 1.0f));
        }

        if (lines.isEmpty()) {
            double hintY = inHub ? cy - this.f_96547_.f_92710_ / 2.0 : panelY - 6.0;
            GuiText.centeredFit(g, this.f_96547_, Component.m_237115_(
                            "screen.fismycelium.skill_wheel.hint"),
                    (int) Math.round(cx), (int) Math.round(hintY),
                    (int) Math.max(60.0, panelWidth), GuiShapes.withAlpha(textMuted(), alpha));
            return;
        }
        // At least one line (the name) is always kept, even if it still overflows; fit() later
        // truncates it.
        while (lines.size() > 1 && !linesFit(lines, panelWidth, inHub)) {
            lines.remove(lines.size() - 1);
        }
        renderCard(g, panelX, panelY, panelWidth, alpha, lines);
    }

    /**
     * Whether the lines fit the card width and, inside the hub, its height.
     * Callers drop lines from the end until they fit, so the priority is name,
     * status, description; very small hubs may only have room for the name.
     */
    private boolean linesFit(List<Line> lines, double panelWidth, boolean inHub) {
        // Height uses the same per-line 3 px spacing as renderCard, so the fit test matches what
        // is drawn.
        double height = 6.0;
        for (Line line : lines) {
            height += this.f_96547_.f_92710_ * line.scale() + 3.0;
        }
        double textWidth = 0.0;
        for (Line line : lines) {
            textWidth = Math.max(textWidth, this.f_96547_.m_92852_(line.text()) * line.scale());
        }
        if (textWidth + 18.0 > panelWidth) {
            return false;
        }
        // Inside the hub the card's height must also fit within 62% of its width, so it stays
        // inside the circular hub.
        return !inHub || height + 6.0 <= panelWidth * 0.62;
    }

    private void renderCard(GuiGraphics g, double cx, double cy, double maxWidth, double alpha,
                            List<Line> lines) {
        double contentWidth = 0.0;
        double height = 7.0;
        for (Line line : lines) {
            contentWidth = Math.max(contentWidth, this.f_96547_.m_92852_(line.text()) * line.scale());
            height += this.f_96547_.f_92710_ * line.scale() + 3.0;
        }
        // The card shrinks to its content plus 20 px of padding but never exceeds the width
        // allowed by the caller.
        double panelWidth = Math.min(maxWidth, contentWidth + 20.0);
        double left = cx - panelWidth / 2.0;
        double top = cy - height / 2.0;
        WheelDraw.roundRect(g, left, top, panelWidth, height,
                Math.min(9.0, height / 2.0),
                GuiShapes.withAlpha(cardTop(), alpha),
                GuiShapes.withAlpha(cardBottom(), alpha),
                GuiShapes.withAlpha(cardBorder(), alpha));
        double y = top + 3.5;
        for (Line line : lines) {
            Component text = GuiText.fit(this.f_96547_, line.text(),
                    (int) Math.max(8.0, (panelWidth - 12.0) / line.scale()));
            drawScaledCentered(g, text, cx, y, line.scale(),
                    GuiShapes.withAlpha(line.color(), alpha));
            y += this.f_96547_.f_92710_ * line.scale() + 3.0;
        }
    }

    /** Centered text drawn at {@code scale}× via a centred pose matrix. */
    private void drawScaledCentered(GuiGraphics g, Component text, double cx, double y,
                                    float scale, int color) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_85837_(cx, y, 0.0);
        g.m_280168_().m_85841_(scale, scale, 1.0F);
        g.m_280614_(this.f_96547_, text, -this.f_96547_.m_92852_(text) / 2, 0, color,
                GuiText.shadowOnSurface());
        g.m_280168_().m_85849_();
    }

    private void renderChrome(GuiGraphics g, double cx, double cy, double outer,
                              double ease, double sub) {
        // Title floats above the wheel, clamped inside the viewport.
        int title = Mth.m_14045_((int) Math.round(cy - outer - 30.0), 6, Math.max(6, this.f_96544_ - 12));
        GuiText.centeredFit(g, this.f_96547_, this.f_96539_, (int) Math.round(cx), title,
                Math.max(60, this.f_96543_ - 40), GuiShapes.withAlpha(accent(), ease));

        // Subtitle: instructions normally, breadcrumb while in the submenu;
        // only drawn when it stays clear of the wheel.
        Component subtitle = submenuOpen && submenuFor >= 0 && sub > 0.2
                ? Component.m_237110_("screen.fismycelium.skill_wheel.breadcrumb", submenuName())
                : Component.m_237115_("screen.fismycelium.skill_wheel.subtitle");
        int subY = title + this.f_96547_.f_92710_ + 3;
        // Subtitle is skipped when it would overlap the top of the wheel.
        if (subY + this.f_96547_.f_92710_ < cy - outer) {
            GuiText.centeredFit(g, this.f_96547_, subtitle, (int) Math.round(cx), subY,
                    Math.max(60, this.f_96543_ - 40), GuiShapes.withAlpha(textFaint(), ease));
        }

        // Footer pill under the wheel keeps the gesture reminder visible without
        // competing with hover text in the hub; only drawn when there is room.
        int footerY = this.f_96544_ - this.f_96547_.f_92710_ - 6;
        // Footer is drawn only if it clears the bottom of the wheel by more than 6 px.
        if (footerY > cy + outer + 6.0) {
            Component keyLabel = ClientKeybinds.SKILL_WHEEL.m_90863_();
            Component footer = Component.m_237110_("screen.fismycelium.skill_wheel.footer", keyLabel);
            Component fit = GuiText.fit(this.f_96547_, footer, Math.max(40, this.f_96543_ - 60));
            double pillW = this.f_96547_.m_92852_(fit) + 18.0;
            double pillH = this.f_96547_.f_92710_ + 7.0;
            ModernUi.pill(g, cx - pillW / 2.0, footerY - 3.5, pillW, pillH, ease);
            GuiText.centered(g, this.f_96547_, fit, (int) Math.round(cx), footerY,
                    GuiShapes.withAlpha(textFaint(), ease));
        }
    }

    private Component submenuName() {
        SkillWheel.Skill skill = SkillWheel.at(submenuFor);
        // Falls back to the screen title when the index no longer maps to a skill.
        return skill == null ? this.f_96539_ : skill.name();
    }

    /**
     * Activates the highlighted slot (on key release or click). With the
     * submenu open the highlighted option runs; otherwise the main skill under
     * the cursor runs.
     */
    public void onKeyReleased() {
        if (motion.isClosing()) {
            return;
        }
        int main = mainHover;
        int option = optionHover;
        // In the submenu, release only runs an option; it never falls back to the parent skill,
        // even when no option is hovered.
        boolean inSub = submenuOpen && submenuFor >= 0;
        if (inSub) {
            if (submenuFor >= 0 && option >= 0) {
                List<SkillWheel.Option> options = SkillWheel.optionsAt(submenuFor);
                if (option < options.size()) {
                    SkillWheel.Option selected = options.get(option);
                    // Disabled entries are ignored, but the wheel still starts closing below.
                    if (selected.status().get().enabled()) {
                        selected.action().run();
                    }
                }
            }
        } else if (main >= 0 && main < SkillWheel.size()) {
            SkillWheel.Skill skill = SkillWheel.at(main);
            if (skill != null && skill.status().get().enabled()) {
                skill.action().run();
            }
        }
        // Only start the close fade if this screen is still the active one.
        Minecraft mc = Minecraft.m_91087_();
        // Only starts the close fade if this is still the active screen, so a skill action that
        // opened another screen is not overridden.
        if (mc.f_91080_ == this) {
            motion.beginClose();
        }
    }

    /** Cancels any in-progress close. */
    public void cancelClose() {
        motion.cancelClose();
    }

    public boolean isClosing() {
        return motion.isClosing();
    }

    @Override
    public void m_7379_() {
        // Repeated close requests are ignored so the fade is not restarted.
        if (motion.isClosing()) {
            return;
        }
        motion.beginClose();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (motion.isClosing()) {
            // Swallow clicks during the close fade so a slice cannot be
            // activated while the wheel is already dissolving.
            return true;
        }
        if (button == 0) {
            // With the submenu open, every left-click is consumed, even one that hits no enabled
            // option, so it never reaches the default handling.
            if (submenuOpen && submenuFor >= 0) {
                if (optionHover >= 0) {
                    List<SkillWheel.Option> options = SkillWheel.optionsAt(submenuFor);
                    if (optionHover < options.size()
                            && options.get(optionHover).status().get().enabled()) {
                        onKeyReleased();
                    }
                }
                return true;
            }
            // Clicks on disabled or empty main slices fall through to default handling instead of
            // closing the wheel.
            if (mainHover >= 0 && mainHover < SkillWheel.size() && mainSkillEnabled()) {
                onKeyReleased();
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    private boolean mainSkillEnabled() {
        SkillWheel.Skill skill = SkillWheel.at(mainHover);
        return skill != null && skill.status().get().enabled();
    }

    /**
     * Returning false keeps the game running while the wheel is open.
     */
    @Override
    public boolean m_7043_() {
        return false;
    }

    private record Line(Component text, int color, float scale) {}
}
