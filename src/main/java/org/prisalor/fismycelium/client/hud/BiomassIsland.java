/*
 * Draws a rounded HUD bar at the top centre of the screen after each GUI render, but only while
 * the client reports a symbiote. The bar shows current biomass against the phase maximum as a
 * ring, a number and ten phase dots. Frame time comes from the level tick counter plus partial
 * tick, and the appear, fill and bump springs all advance by that same dt. Layout.compute turns
 * measured text widths into offsets before anything is drawn. The render pass stores the gear
 * centre in static fields, which gearRect, isGearHovered and the chat-screen click handler read
 * back, so the gear can't be hovered or clicked until a frame has drawn it.
 */
package org.prisalor.fismycelium.client.hud;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.client.BlurBackdrop;
import org.prisalor.fismycelium.client.ClientBiomass;
import org.prisalor.fismycelium.client.ClientSymbiote;
import org.prisalor.fismycelium.client.gui.Anim;
import org.prisalor.fismycelium.client.gui.GuiShapes;
import org.prisalor.fismycelium.client.gui.UiStyle;
import org.prisalor.fismycelium.client.gui.WheelDraw;

/**
 * The layered {@code RenderGuiEvent.Post} composer for the biomass island: glow
 * module → drop shadow → glass chassis (optionally backdrop-blurred) → accent ring
 * → value+max → pips → gear module. Also owns the gear hit-test + click → settings
 * screen, and draws a "+N / -N" gain/loss flash on biomass-total deltas.
 *
 * <p>Gear hit-testing: we record the gear's on-screen rect the frame it draws, then
 * hit-test it directly against the cursor on click.
 */
@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public final class BiomassIsland {
    private BiomassIsland() {}

    // 版面常量(像素)。
    private static final int TOP_MARGIN = 4;
    private static final int HEIGHT = 26;
    private static final int SIDE_PADDING = 10;
    private static final double RING_THICKNESS = 3.4;
    private static final int RING_RADIUS = 9;
    private static final int PIP_RADIUS = 2;
    /**
     * Centre-to-centre pip spacing: 2 * 2 + 0.6 = 4.6 px.
     */
    private static final double PIP_STEP = PIP_RADIUS * 2 + 0.6;
    private static final int GAP = 9;
    /**
     * Used both for the square click area and for placing the gear centre 6.5 px inside the right
     * padding.
     */
    private static final double GEAR_SIZE = 13.0;

    // 兜底玻璃色。
    private static final int GLASS_FALLBACK_TOP = 0x8A1A211C;
    private static final int GLASS_FALLBACK_BOTTOM = 0x8A0D120E;

    // 增量提示持续时间(tick)与触发阈值(生物量点)。
    private static final double DELTA_TICKS = 26.0;
    /**
     * lastBiomass is refreshed every frame, so a slow drift of under 0.5 per frame never starts a
     * flash, however large it grows over time.
     */
    private static final double DELTA_EPSILON = 0.5;

    // 动画 spring。
    private static final Anim.Spring appear = new Anim.Spring(0.0, 0.30, 0.80);
    private static final Anim.Spring fill = new Anim.Spring(0.0, 0.40, 0.90);
    private static final Anim.Spring bump = new Anim.Spring(0.0, 0.20, 0.50);

    /**
     * -1 is a sentinel for both fields: on the first frame dt is 0, and on the first visible frame
     * the fill snaps to the current value and no delta flash starts.
     */
    private static double lastTicks = -1.0;
    private static double lastBiomass = -1.0;

    /** 最近一次生物量总量变化的增量(真实生物量点),用于"+N"提示。 */
    private static double deltaAmount;

    /** 增量提示起止时间(游戏 tick,可小数帧插值)。 */
    private static double deltaStartTicks;
    private static double deltaEndTicks;

    // 填充环渐变色。
    private static final int RING_LOW = 0xFFFF5C6E;
    private static final int RING_MID_LOW = 0xFFFFA24D;
    private static final int RING_MID_HIGH = 0xFFFFD75E;
    private static final int RING_HIGH = 0xFF7FE07F;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91066_.f_92062_) {
            return;
        }

        double nowTicks = mc.f_91073_.m_46467_() + event.getPartialTick();
        // dt is in seconds (ticks / 20), clamped to 0..0.1. A 100-tick jump yields 0.1, and time
        // running backwards yields 0, so the springs never take a huge or negative step.
        double dt = lastTicks < 0 ? 0.0 : Math.min(0.1, Math.max(0.0, (nowTicks - lastTicks) / 20.0));
        lastTicks = nowTicks;

        boolean symbiote = ClientSymbiote.isSymbiote();
        appear.setTarget(symbiote ? 1.0 : 0.0);
        appear.update(dt);
        // A is the overall opacity that every layer multiplies into its alpha; below 0.01 nothing
        // is drawn.
        double A = Anim.clamp01(appear.value());
        if (A <= 0.01) {
            // 淡出后重置,重新出现时填充直接对齐当前值。
            lastBiomass = -1.0;
            return;
        }

        // —— 模型数据 ——
        double total = ClientBiomass.getBiomass();
        int phase = ClientSymbiote.getPhase();
        // The floor of 1 keeps total / max finite when the config returns 0 or a negative value.
        double max = Math.max(1.0, Config.getBiomassMaxForPhase(phase));

        // 总量变化 → 数字增量提示 + 缩放弹跳。
        if (lastBiomass >= 0 && Math.abs(total - lastBiomass) >= DELTA_EPSILON) {
            deltaAmount = total - lastBiomass;
            deltaStartTicks = nowTicks;
            deltaEndTicks = nowTicks + DELTA_TICKS;
            bump.snap(1.0);
            bump.setTarget(0.0);
        }
        // After a reset the fill jumps straight to the current ratio instead of sweeping up from
        // empty.
        if (lastBiomass < 0) {
            fill.snap(Anim.clamp01(total / max));
        }
        lastBiomass = total;
        fill.setTarget(Anim.clamp01(total / max));

        fill.update(dt);
        bump.update(dt);
        double bumpE = Anim.clamp01(bump.value());
        // At most a 5% enlargement, when bumpE is 1.
        double scale = 1.0 + 0.05 * bumpE;
        // appear at 0 places the bar 14 px higher, and at 1 places it at TOP_MARGIN, so the bar
        // slides down as it fades in.
        double slide = (1.0 - Anim.clamp01(appear.value())) * -14.0;

        // —— 版面参考系 ——
        GuiGraphics g = event.getGuiGraphics();
        Window w = mc.m_91268_();
        final double cx = w.m_85445_() / 2.0;
        final double top = TOP_MARGIN + slide;

        Font font = mc.f_91062_;
        // Rounds first, so 1234.6 prints as 1,235, with the grouping separator of the default
        // locale.
        String numText = format(Math.round(total));
        String maxText = " / " + format(Math.round(max));
        Component valueComp = Component.m_237113_(numText);
        Component maxComp = Component.m_237113_(maxText);

        double screenW = w.m_85445_();
        Layout layout = Layout.compute(screenW, font.m_92852_(valueComp), font.m_92852_(maxComp));
        double width = layout.width();
        double x = cx - width / 2.0;

        // 弹跳缩放,以岛中心为原点。
        boolean scaledTransform = Math.abs(scale - 1.0) > 0.002;
        if (scaledTransform) {
            g.m_280168_().m_85836_();
            // Translating to the bar centre, scaling, then translating back grows the bar in place
            // rather than from the screen origin.
            g.m_280168_().m_85837_(cx, top + HEIGHT / 2.0, 0);
            g.m_280168_().m_85841_((float) scale, (float) scale, 1f);
            g.m_280168_().m_85837_(-cx, -(top + HEIGHT / 2.0), 0);
        }

        UiStyle style = UiStyle.current();
        UiStyle.Palette p = style.palette();
        int accent = p.accent(RING_HIGH);
        // 按 gearRect 检测悬停。
        boolean gearHot = isGearHovered(mc);

        // Oscillates between 0 and 1 with a period of 2π / 0.0785, about 80 ticks.
        double breathe = 0.5 + 0.5 * Math.sin(nowTicks * 0.0785);

        // Follows the animated fill rather than the raw total, so the colour moves with the arc.
        int ringColor = ringColor(fill.value(), style);

        // —— 1) 背光 ——
        double backAlpha = A * (0.06 + 0.04 * breathe + 0.45 * bumpE) * p.glowScale();
        if (backAlpha > 0.01) {
            WheelDraw.roundRect(g, x - 3, top - 3, width + 6, HEIGHT + 6, (HEIGHT + 6) / 2.0,
                    GuiShapes.withAlpha(ringColor, backAlpha * 0.3), 0, 0);
        }

        // —— 2) 投影 ——
        WheelDraw.roundRect(g, x, top + 1.5, width, HEIGHT, HEIGHT / 2.0,
                GuiShapes.withAlpha(0x55000000, A), GuiShapes.withAlpha(0, A), 0);

        // —— 3) 材质底色 ——
        boolean blurred = false;
        if (p.glass() && style.glassUsable()) {
            // 柔光扫过:约每 80 tick 循环一次。
            double sweepPos = p.sheen() ? (nowTicks * 0.018) % 1.45 - 0.220 : 0.5;
            // drawGlass reports whether it drew; false falls through to the gradient below.
            blurred = BlurBackdrop.drawGlass(g, x, top, width, HEIGHT, HEIGHT / 2.0,
                    p.glassTint(), sweepPos, style.glassMaterial(), A);
        }
        if (!blurred) {
            // Glass palettes fall back to the fixed GLASS_FALLBACK pair, and other palettes use
            // their own background colours.
            int fallTop = p.glass() ? GLASS_FALLBACK_TOP : p.bgTop();
            int fallBot = p.glass() ? GLASS_FALLBACK_BOTTOM : p.bgBottom();
            WheelDraw.roundRect(g, x, top, width, HEIGHT, HEIGHT / 2.0,
                    GuiShapes.withAlpha(fallTop, A), GuiShapes.withAlpha(fallBot, A), 0);
        }

        // —— 4) 描边(弹跳或悬停时染 borderHot) ——
        double edge = Math.max(bumpE, gearHot ? 1.0 : 0.0);
        int border = GuiShapes.mix(p.border(), p.borderHot(), edge);
        WheelDraw.roundRect(g, x, top, width, HEIGHT, HEIGHT / 2.0, 0, 0, GuiShapes.withAlpha(border, A));

        // —— 5) 环形填充 ——
        double ringCx = x + layout.ringOffsetX();
        double ringCy = top + HEIGHT / 2.0;
        // 底环 track
        WheelDraw.ring(g, ringCx, ringCy, RING_RADIUS - RING_THICKNESS, RING_RADIUS,
                GuiShapes.withAlpha(p.track(), A), GuiShapes.withAlpha(p.track(), A), false);
        // 填充弧:顶部 12 点钟起,顺时针。
        double fillRatio = Anim.clamp01(fill.value());
        // Arcs under 0.1% are skipped. Example: fill 0.25 gives a1 = -π/2 + π/2 = 0, which sweeps
        // from straight up to the right-hand side.
        if (fillRatio > 0.001) {
            double a0 = -Math.PI / 2.0;
            double a1 = a0 + Math.PI * 2.0 * fillRatio;
            WheelDraw.wedge(g, ringCx, ringCy, RING_RADIUS - RING_THICKNESS, RING_RADIUS,
                    a0, a1, GuiShapes.withAlpha(ringColor, A), GuiShapes.withAlpha(ringColor, A));
        }

        // —— 6) 数值 + / max ——
        double textX = x + layout.textOffsetX();
        // Centres the font's line height on the ring's centre line.
        int textY = (int) Math.round(ringCy - font.f_92710_ / 2.0);
        g.m_280614_(font, valueComp, (int) Math.round(textX), textY, GuiShapes.withAlpha(p.text(), A), style.textShadow());
        if (layout.showMax()) {
            // The " / max" part starts exactly where the value text ends.
            g.m_280614_(font, maxComp, (int) Math.round(textX + font.m_92852_(valueComp)), textY,
                    GuiShapes.withAlpha(p.textDim(), A), style.textShadow());
        }

        // —— 7) 阶段格点 ——
        if (layout.showPips()) {
            // A 1 px wide, 12 px tall divider at 16% text opacity separates the text from the
            // pips.
            double pipBase = x + layout.dividerOffsetX();
            int divX = (int) Math.round(pipBase);
            g.m_280509_(divX, (int) Math.round(ringCy - 6), divX + 1,
                    (int) Math.round(ringCy + 6), GuiShapes.withAlpha(p.text(), 0.16 * A));

            double pipX = x + layout.pipOffsetX();
            // The count of ten is fixed: phase 0 lights none, and a phase above 10 lights all ten
            // but gets no halo, because phase - 1 is never reached.
            for (int i = 0; i < 10; i++) {
                boolean lit = i < phase;
                double cxPip = pipX + i * PIP_STEP;
                int pipColor = lit ? accent : p.pipEmpty();
                WheelDraw.disc(g, cxPip, ringCy, PIP_RADIUS, GuiShapes.withAlpha(pipColor, A),
                        GuiShapes.withAlpha(pipColor, A));
                // Only the highest lit pip gets a halo, at 0.35 to 0.80 times A depending on the
                // bump.
                if (lit && i == phase - 1) {
                    WheelDraw.ring(g, cxPip, ringCy, PIP_RADIUS, PIP_RADIUS + 2.5,
                            GuiShapes.withAlpha(accent, A * (0.35 + 0.45 * bumpE)), 0, true);
                }
            }
        }

        // —— 8) 右缘齿轮(悬停态染 accent) ——
        double gearCx = x + layout.gearOffsetX();
        // This is stored after gearHot was computed, so each frame's hover check uses the centre
        // from the previous frame.
        rememberGearCenter(gearCx, ringCy);
        renderGear(g, gearCx, ringCy, A, gearHot, accent, p);

        if (gearHot) {
            // The translatable hint is centred just below the bar.
            Component hint = Component.m_237115_("screen.fismycelium.island_gear_hint");
            int hx = (int) Math.round(cx - font.m_92852_(hint) / 2.0);
            int hy = (int) Math.round(top + HEIGHT + 2.0);
            g.m_280614_(font, hint, hx, hy, GuiShapes.withAlpha(p.textDim(), A), true);
        }

        // —— 9) "+N" 数字增量浮升 ——
        if (nowTicks >= deltaStartTicks && nowTicks < deltaEndTicks) {
            double lifeT = Anim.clamp01((nowTicks - deltaStartTicks) / DELTA_TICKS);
            double rise = 8.0 * Anim.easeOutCubic(lifeT);
            // The label stays fully opaque for 55% of its life and then fades linearly; for
            // example, lifeT 0.775 gives (0.775 - 0.55) / 0.45 = 0.5, so alpha is A * 0.5.
            double alpha = A * (1.0 - Math.max(0.0, (lifeT - 0.55) / 0.45));
            // Only gains get an explicit "+"; losses carry the minus sign from format.
            Component deltaComp = Component.m_237113_((deltaAmount > 0 ? "+" : "") + format(Math.round(deltaAmount)));
            // A delta of exactly 0 can't reach here, because the flash needs a magnitude of at
            // least 0.5.
            int deltaColor = deltaAmount >= 0 ? accent : style.danger();
            int deltaX = (int) Math.round(cx - font.m_92852_(deltaComp) / 2.0);
            int deltaY = (int) Math.round(top + HEIGHT + 2.0 + rise);
            g.m_280614_(font, deltaComp, deltaX, deltaY, GuiShapes.withAlpha(deltaColor, alpha), true);
        }

        if (scaledTransform) {
            g.m_280168_().m_85849_();
        }
    }

    /** 齿轮:一圈齿点 + 中心环。悬停染 accent。 */
    private static void renderGear(
            GuiGraphics g, double cx, double cy, double A, boolean hot, int accent, UiStyle.Palette p) {
        // outer is 6.5, and it sets the hover halo's inner edge.
        final double outer = GEAR_SIZE / 2.0;
        double ringR = 3.9;
        // The mix factor is only ever 0 or 1, so the gear takes either textDim or accent, never a
        // blend.
        int base = GuiShapes.mix(p.textDim(), accent, hot ? 1.0 : 0.0);
        int color = GuiShapes.withAlpha(base, A);

        // 齿:极坐标采样 8 个齿尖。
        final int teeth = 8;
        for (int i = 0; i < teeth; i++) {
            // Eight teeth at 45° steps, each a 1.495 px dot placed 3.9 * 1.45 ≈ 5.66 px from the
            // centre.
            double angle = (Math.PI * i) / (teeth / 2.0);
            double tx = cx + Math.cos(angle) * ringR * 1.45;
            double ty = cy + Math.sin(angle) * ringR * 1.45;
            WheelDraw.disc(g, tx, ty, 1.495, color, color);
        }
        WheelDraw.ring(g, cx, cy, ringR - 1.1, ringR, color, color, false);

        if (hot) {
            WheelDraw.ring(g, cx, cy, outer, outer + 3.0, GuiShapes.withAlpha(accent, A * 0.35), 0, true);
        }
    }

    /**
     * 填充环渐变:红 → 橙 → 黄 → 绿,跟随整体进度。
     *
     * @param progress 0..1 填充比例
     */
    public static int ringColor(double progress) {
        // Three linear segments split at 0.35 and 0.70. Example: 0.5 falls in the middle segment
        // with mix factor (0.5 - 0.35) / 0.35 ≈ 0.43.
        double pr = Anim.clamp01(progress);
        if (pr <= 0.35) {
            return GuiShapes.mix(RING_LOW, RING_MID_LOW, pr / 0.35);
        }
        if (pr <= 0.70) {
            return GuiShapes.mix(RING_MID_LOW, RING_MID_HIGH, (pr - 0.35) / 0.35);
        }
        return GuiShapes.mix(RING_MID_HIGH, RING_HIGH, (pr - 0.70) / 0.30);
    }

    /** 按当前方案微调环形渐变:浅色方案下整体向黑色混合 38%。 */
    public static int ringColor(double progress, UiStyle style) {
        int color = ringColor(progress);
        if (style != null && style.light()) {
            return GuiShapes.mix(color, 0xFF000000, 0.38);
        }
        return color;
    }

    /** 兜底 accent(与满环颜色一致)。 */
    public static int defaultAccent() {
        return UiStyle.DEFAULT_ACCENT;
    }

    private static String format(long value) {
        return String.format("%,d", value);
    }

    /**
     * 岛内元素相对岛左缘的位置(GUI 坐标),纯数学。
     */
    public record Layout(
            double width,
            boolean showMax,
            boolean showPips,
            double ringOffsetX,
            double textOffsetX,
            double dividerOffsetX,
            double pipOffsetX,
            double gearOffsetX) {

        /**
         * Ring diameter 18 plus 4 px.
         */
        static final int RING_BLOCK = RING_RADIUS * 2 + 4;
        static final double GEAR_BLOCK = 22.0;

        public static Layout compute(double screenWidth, double valueWidth, double maxWidth) {
            // Leaves 4 px on each side of the screen, but never narrows below 52.
            double cap = Math.max(52.0, screenWidth - 8.0);
            boolean showMax = true;
            boolean showPips = true;
            // 19: the ring's left edge sits exactly at the padding.
            double ringOffset = SIDE_PADDING + RING_RADIUS;
            double textOffset = SIDE_PADDING + RING_BLOCK + GAP;

            // 放不下时依次降级:先去格点,再去 max,最后截到上限。
            double textSum = valueWidth + maxWidth;
            // 10 个格点:9 段步长 + 首尾半径。
            double pipsWidth = 45.4;
            // Example: value text 30 wide and max text 40 wide give 20 + 22 + 9 + 70 + 9 + 1 + 9 +
            // 45.4 + 22 = 207.4, which fits any cap above that. The 45.4 pip width is 9 * 4.6 + 2
            // * 2.
            double full = SIDE_PADDING * 2 + RING_BLOCK + GAP + textSum + GAP + 1.0 + GAP + pipsWidth + GEAR_BLOCK;
            if (full > cap) {
                showPips = false;
                full = SIDE_PADDING * 2 + RING_BLOCK + GAP + textSum + GEAR_BLOCK;
            }
            if (full > cap) {
                showMax = false;
                textSum = valueWidth;
                full = SIDE_PADDING * 2 + RING_BLOCK + GAP + textSum + GEAR_BLOCK;
            }
            // The last resort clamps only the width; the content offsets are not reduced.
            if (full > cap) {
                full = cap;
            }
            // Computed even when the pips are hidden, in which case it goes unused.
            double dividerOffset = textOffset + textSum + GAP;
            // Places the first pip's centre one radius past the divider and its gap.
            double pipOffset = dividerOffset + 1.0 + GAP + PIP_RADIUS;
            // The gear is anchored to the right edge, so it stays inside the bar even after
            // clamping.
            double gearOffset = full - SIDE_PADDING - GEAR_SIZE / 2.0;
            return new Layout(full, showMax, showPips, ringOffset, textOffset, dividerOffset, pipOffset, gearOffset);
        }
    }


    // =====================================================================
    //  齿轮点击 → 风格设置页。
    // =====================================================================

    // 齿轮中心(GUI 坐标),每帧由 render 写入;未渲染前为 NaN。
    private static double gearCenterX = Double.NaN;
    private static double gearCenterY = Double.NaN;

    private static void rememberGearCenter(double cx, double cy) {
        gearCenterX = cx;
        gearCenterY = cy;
    }

    /**
     * 齿轮可点击矩形 {x,y,w,h}(GUI 坐标),未渲染则返回 null。
     */
    public static double[] gearRect() {
        // NaN marks that no frame has placed the gear yet.
        if (Double.isNaN(gearCenterX)) {
            return null;
        }
        double hit = GEAR_SIZE;
        return new double[] {gearCenterX - hit / 2.0, gearCenterY - hit / 2.0, hit, hit};
    }

    /**
     * 鼠标是否悬停在岛的齿轮上;仅在 {@link ChatScreen} 打开时成立。
     */
    public static boolean isGearHovered(Minecraft mc) {
        if (!(mc.f_91080_ instanceof ChatScreen)) {
            return false;
        }
        double[] r = gearRect();
        if (r == null) {
            return false;
        }
        // Scales the raw cursor position by the layout width over the other window width (and the
        // same for heights); the floor of 1 avoids dividing by zero on a zero-size window.
        double mx = mc.f_91067_.m_91589_() * mc.m_91268_().m_85445_()
                / Math.max(1.0, mc.m_91268_().m_85443_());
        double my = mc.f_91067_.m_91594_() * mc.m_91268_().m_85446_()
                / Math.max(1.0, mc.m_91268_().m_85444_());
        // Half-open bounds: the left and top edges hit, and the right and bottom edges don't.
        return mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3];
    }

    /** 聊天界面内左键命中齿轮 → 开设置页 + 吞事件。 */
    @SubscribeEvent
    public static void onScreenClick(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!(event.getScreen() instanceof ChatScreen)) {
            return;
        }
        // Only button 0 counts.
        if (event.getButton() != 0) {
            return;
        }
        double[] r = gearRect();
        if (r == null) {
            return;
        }
        double mx = event.getMouseX();
        double my = event.getMouseY();
        if (mx < r[0] || mx >= r[0] + r[2] || my < r[1] || my >= r[1] + r[3]) {
            return;
        }

        // Cancelling keeps the chat screen from also handling this click; the current screen is
        // passed to the settings screen's constructor.
        event.setCanceled(true);
        Minecraft.m_91087_().m_91152_(new StyleSettingsScreen(Minecraft.m_91087_().f_91080_));
    }
}
