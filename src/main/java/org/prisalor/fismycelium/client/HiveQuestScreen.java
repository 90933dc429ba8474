/*
 * Draws a client-side board of hive quests, reading quest definitions from HiveQuests and the
 * synced state from ClientHiveQuests on every frame rather than caching it. That state is the
 * active quest index, progress and cooldown end times. Rows are scrolled by whole rows, and the
 * same geometry helpers drive drawing, hover detection and click hit-testing, so all three agree.
 * A left click on a row's button sends an accept or claim packet to the server, logs the event and
 * shows a short toast whose expiry is measured in game time. ScreenMotion fades the screen in and
 * out; closing only starts the fade, and the render pass removes the screen once the fade has
 * finished.
 */
package org.prisalor.fismycelium.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.fismycelium.client.ai.ClientEventLog;
import org.prisalor.fismycelium.client.ai.HiveMindChatScreen;
import org.prisalor.fismycelium.client.gui.Anim;
import org.prisalor.fismycelium.client.gui.BlurBackground;
import org.prisalor.fismycelium.client.gui.GuiShapes;
import org.prisalor.fismycelium.client.gui.GuiText;
import org.prisalor.fismycelium.client.gui.ModernUi;
import org.prisalor.fismycelium.client.gui.ScreenMotion;
import org.prisalor.fismycelium.client.gui.UiStyle;
import org.prisalor.fismycelium.client.gui.WheelDraw;
import org.prisalor.fismycelium.networking.HiveQuestAcceptC2SPacket;
import org.prisalor.fismycelium.networking.HiveQuestClaimC2SPacket;
import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.utils.HiveQuests;

/** Hive Quest board: a centered, blurred HUD panel listing every quest as a row card. */
@OnlyIn(Dist.CLIENT)
public class HiveQuestScreen extends Screen implements BlurBackground {

    // Row card geometry (also used by the panel layout and button hit-testing).
    private static final int ROW_H = 58;
    private static final int ROW_GAP = 8;
    /**
     * ROW_STEP is the pitch between row tops; the 8-pixel gap between cards belongs to no row, so
     * hovering or clicking there hits nothing.
     */
    private static final int ROW_STEP = ROW_H + ROW_GAP;
    private static final int PANEL_W = 264;
    private static final int BTN_W = 68;
    private static final int BTN_H = 20;
    /** Content band (below the centered title) holding the quest rows. */
    private static final int CONTENT_TOP = 44;
    /**
     * Rows fill the band from CONTENT_TOP down to 30 pixels above the screen bottom.
     */
    private static final int CONTENT_BOTTOM_MARGIN = 30;
    private static final int MARGIN = 12;

    /**
     * Toast lifetime in game ticks, added to the current game time when a quest is accepted or
     * claimed.
     */
    private static final long STATUS_TICKS = 60L;
    /**
     * Game time at which the toast disappears; -1 means no toast, and init resets it to that.
     */
    private long statusUntil = -1L;
    private Component statusText = Component.m_237119_();
    /**
     * Index of the first row shown, kept within 0..maxScroll() by the wheel handler.
     */
    private int scroll = 0;
    private final ScreenMotion motion = new ScreenMotion();
    private final ModernUi.HoverFade hoverFade = new ModernUi.HoverFade();

    /** Top-right "open chat" button. */
    private ModernUi.Button chatButton;

    /**
     * Public copies of the row size for code outside this screen.
     */
    public static final int ROW_HEIGHT = ROW_H;
    public static final int ROW_WIDTH = PANEL_W;

    public HiveQuestScreen() {
        super(Component.m_237115_("screen.fismycelium.hive_quest"));
    }

    @Override
    protected void m_7856_() {
        // Init runs again whenever the screen is resized, so scroll and the toast are reset and
        // the chat button is re-anchored to the new width, sized to its label plus 6.
        statusUntil = -1L;
        scroll = 0;
        chatButton = ModernUi.topRightButton(this.f_96543_, MARGIN, 6,
                6 + this.f_96547_.m_92852_(Component.m_237115_("screen.fismycelium.hive_chat_open")), this.f_96547_.f_92710_);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.motion.update();
        // When the blur backdrop is not drawn, the vanilla background plus the style's overlay
        // tint is used instead.
        if (!BlurBackdrop.draw(g, motion.presence())) {
            this.m_280273_(g);
            g.m_280509_(0, 0, this.f_96543_, this.f_96544_, UiStyle.current().overlay());
        }
        // Finishing the close fade is what actually closes the screen; nothing below is drawn on
        // that frame.
        if (motion.shouldClose() && this.f_96541_ != null) { this.f_96541_.m_91152_(null); return; }
        double presence = motion.presence();
        // Fully faded out, so the rest of the frame is skipped.
        if (presence <= 0.01) return;

        // chrome delays the title, subtitle and chat button slightly after opening; their alpha is
        // presence times chrome.
        double chrome = Anim.stagger(motion.elapsed(), 0.05, 0.22);

        int cx = this.f_96543_ / 2;
        GuiText.centeredFit(g, this.f_96547_, this.f_96539_, cx, MARGIN - 4, this.f_96543_ - MARGIN * 2,
                GuiShapes.withAlpha(ModernUi.accent(), presence * chrome), true);
        GuiText.centeredFit(g, this.f_96547_,
                Component.m_237115_("screen.fismycelium.hive_quest_subtitle"), cx, MARGIN - 4 + this.f_96547_.f_92710_ + 2,
                this.f_96543_ - MARGIN * 2,
                GuiShapes.withAlpha(ModernUi.textMuted(), presence * chrome), true);

        boolean closing = motion.isClosing();
        boolean cHover = !closing && chatButton.contains(mouseX, mouseY);
        ModernUi.drawButton(g, this.f_96547_, chatButton,
                Component.m_237115_("screen.fismycelium.hive_chat_open"), cHover, presence * chrome);

        int panelX = panelStartX();
        int first = scroll;
        int last = Math.min(ClientHiveQuests.size(), scroll + visibleRows());
        // While closing no row counts as hovered, so highlights fade with the screen; the fade
        // tracker gets the hovered index or -1 every frame.
        int hovered = closing ? -1 : rowIndexAt(mouseX, mouseY);
        this.hoverFade.update(hovered);
        // Rows are clipped to the content band, and the clip is removed right after the loop so
        // the scrollbar and toast are not cut.
        g.m_280588_(panelX - 4, contentTop(), panelX + PANEL_W + 8, contentBottom());
        for (int i = first; i < last; i++) {
            renderRow(g, i, panelX, rowY(i), mouseX, mouseY, this.hoverFade.valueFor(i), presence);
        }
        g.m_280618_();
        renderScrollbar(g, panelX, presence);

        // Toast status (bottom), fading with presence.
        Minecraft mc = Minecraft.m_91087_();
        // The toast shows only while a world is loaded and its deadline has not passed; its width
        // is capped at 24 pixels less than the screen.
        if (mc.f_91073_ != null && statusUntil >= 0 && mc.f_91073_.m_46467_() < statusUntil) {
            double pillH = this.f_96547_.f_92710_ + 8, pillW = Math.min(this.f_96543_ - 24, this.f_96547_.m_92852_(statusText) + 24);
            double pillX = this.f_96543_ / 2.0 - pillW / 2, pillY = this.f_96544_ - pillH - 8;
            ModernUi.pill(g, pillX, pillY, pillW, pillH, presence);
            GuiText.centeredFit(g, this.f_96547_, statusText, this.f_96543_ / 2, (int) Math.round(pillY + 4), (int) pillW - 10,
                    GuiShapes.withAlpha(ModernUi.accent(), presence));
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /**
     * Panel centred horizontally; e.g. width 480 gives x = (480 - 264) / 2 = 108.
     */
    private int panelStartX() { return (this.f_96543_ - PANEL_W) / 2; }
    private int contentTop() { return CONTENT_TOP; }
    private int contentBottom() { return this.f_96544_ - CONTENT_BOTTOM_MARGIN; }

    /**
     * Whole rows that fit in the band, never fewer than one; e.g. screen height 300 gives (270 -
     * 44) / 66 = 3 rows.
     */
    private int visibleRows() {
        return Math.max(1, (contentBottom() - contentTop()) / ROW_STEP);
    }

    /**
     * E.g. 8 quests with 3 visible rows allow scroll 0..5; 0 when all quests fit.
     */
    private int maxScroll() { return Math.max(0, ClientHiveQuests.size() - visibleRows()); }

    /**
     * Row tops are relative to the first visible row; e.g. scroll 2 puts row 3 at 44 + 66 = 110.
     */
    private int rowY(int i) { return contentTop() + (i - scroll) * ROW_STEP; }

    /**
     * Returns the visible row under the point, or -1 outside the panel's horizontal span, in a
     * gap, or below the last row.
     */
    private int rowIndexAt(double mx, double my) {
        int panelX = panelStartX();
        if (mx < panelX || mx > panelX + PANEL_W) return -1;
        int first = scroll;
        int last = Math.min(ClientHiveQuests.size(), scroll + visibleRows());
        for (int i = first; i < last; i++) {
            int y = rowY(i);
            if (my >= y && my < y + ROW_H) return i;
        }
        return -1;
    }

    /** The Claim/Accept button rect of a row (row origin {@code x},{@code y}). Shared with render + hit
     *  testing. */
    public static ModernUi.Button questButtonRect(double x, double y) {
        // The button sits 10 pixels in from the card's right edge and 9 up from its bottom, i.e. a
        // 68 by 20 rect at x + 186, y + 29.
        return ModernUi.buttonRect(x + PANEL_W - BTN_W - 10, y + ROW_H - BTN_H - 9, BTN_W, BTN_H);
    }

    private void renderScrollbar(GuiGraphics g, int panelX, double presence) {
        int total = ClientHiveQuests.size(), visible = visibleRows();
        // No scrollbar when every quest fits.
        if (total <= visible) return;
        int trackTop = contentTop(), trackBot = contentBottom(), trackH = trackBot - trackTop;
        // Thumb height is the visible share of the track, at least 16; e.g. track 226 with 3 of 8
        // rows visible gives 226 * 3 / 8 = 84.
        int thumbH = Math.max(16, trackH * visible / total);
        int maxScroll = maxScroll();
        // The thumb moves over the free track in step with scroll; in that example, scroll 2 of 5
        // puts its top at 44 + 142 * 2 / 5 = 100.
        int thumbY = maxScroll > 0 ? trackTop + (trackH - thumbH) * scroll / maxScroll : trackTop;
        ModernUi.scrollbar(g, panelX + PANEL_W + 2.0, trackTop, trackH, thumbY, thumbH, presence);
    }

    private void renderRow(GuiGraphics g, int i, int x, int y, int mouseX, int mouseY, double hover, double presence) {
        HiveQuests.HiveQuest q = HiveQuests.quest(i);
        Minecraft mc = Minecraft.m_91087_();
        // Without a world, game time is taken as 0 for the cooldown check.
        long gameTime = mc.f_91073_ != null ? mc.f_91073_.m_46467_() : 0L;
        int active = ClientHiveQuests.getActiveQuest();
        int progress = ClientHiveQuests.getProgress(i);
        // Only the active quest can be running or completed; a quest can be started only when no
        // quest is active at all.
        boolean isActive = active == i;
        boolean completed = isActive && progress >= q.target();
        boolean canStart = active == -1;
        // Per-quest cooldown only matters while no quest is active.
        boolean cooling = canStart && (ClientHiveQuests.getCooldownUntil(i) - gameTime) > 0;
        // Accent styling marks rows with something to do: a claimable quest or a startable one.
        boolean accent = completed || (canStart && !cooling);

        // Per-row appear, staggered by index.
        double rowAppear = motion.itemAppear(i);
        double a = presence * Anim.clamp01(rowAppear);
        // Rows not yet revealed by the staggered entrance, or fully faded, are skipped.
        if (a <= 0.01) return;

        // Non-accent rows react to hover at half strength.
        ModernUi.card(g, x, y, PANEL_W, ROW_H, 9, accent ? hover : 0.5 * hover, accent, a);

        UiStyle st = UiStyle.current();
        int acc = ModernUi.accent();
        // Title colour in priority order: accent when claimable, info colour while running, main
        // text when startable, faint when locked or cooling.
        int titleColor = completed ? acc : (isActive ? st.infoColor() : (canStart && !cooling ? ModernUi.textMain() : ModernUi.textFaint()));
        g.m_280614_(this.f_96547_, Component.m_237115_(q.titleKey()), x + 10, y + 7,
                GuiShapes.withAlpha(titleColor, a), GuiText.shadowOnSurface());

        // Live progress for the active quest (top-right, above the bar); per-quest cooldown otherwise.
        if (isActive) {
            Component prog = Component.m_237113_(progress + "/" + q.target());
            // Progress text and the cooldown timer share one 56-pixel slot left of the button
            // column.
            GuiText.centeredFit(g, this.f_96547_, prog, x + PANEL_W - BTN_W - 24, y + 7, 56,
                    GuiShapes.withAlpha(completed ? acc : ModernUi.textMuted(), a));
        } else if (cooling) {
            Component cd = Component.m_237110_("screen.fismycelium.quest_cooldown",
                    formatTime(ClientHiveQuests.getCooldownUntil(i) - gameTime));
            GuiText.centeredFit(g, this.f_96547_, cd, x + PANEL_W - BTN_W - 24, y + 7, 56,
                    GuiShapes.withAlpha(st.infoColor(), a));
        }

        // Description on its own line so it never collides with the progress text above it.
        Component desc = Component.m_237110_(q.descKey(), q.target());
        // The description is translated with the target as its argument, then flattened to literal
        // text before fitting; it is faded for rows that are neither active nor startable.
        GuiText.centeredFit(g, this.f_96547_, Component.m_237113_(desc.getString()), x + PANEL_W / 2 - 34, y + 19, PANEL_W - 98,
                GuiShapes.withAlpha(isActive || canStart ? ModernUi.textMuted() : ModernUi.textFaint(), a));

        // Progress bar (full for completed, live for active, hidden otherwise).
        if (isActive) {
            double barX = x + 10, barY = y + 35, barW = PANEL_W - 96, barH = 7;
            WheelDraw.roundRect(g, barX, barY, barW, barH, barH / 2.0,
                    GuiShapes.withAlpha(st.panelBorder(), a), GuiShapes.withAlpha(st.panelBorder(), a * 0.7), 0);
            // Fill fraction is progress over target, with target at least 1 to avoid dividing by
            // zero; e.g. 3 of 10 fills 0.3 * 168 = 50.4 pixels.
            double frac = completed ? 1.0 : (double) progress / Math.max(1, q.target());
            double fw = barW * Anim.clamp01(frac);
            // A fill under half a pixel is not drawn.
            if (fw > 0.5) {
                int fillC = completed ? acc : st.infoColor();
                WheelDraw.roundRect(g, barX, barY, fw, barH, barH / 2.0,
                        GuiShapes.withAlpha(fillC, a), GuiShapes.withAlpha(fillC, a), 0);
            }
        }
        Component reward = Component.m_237110_("screen.fismycelium.quest_reward", (long) q.reward());
        GuiText.centeredFit(g, this.f_96547_, reward, x + 10 + (PANEL_W - 98) / 2, y + 45, PANEL_W - 98,
                GuiShapes.withAlpha(st.infoColor(), a));

        // Action button states:
        //  - completed     -> "Claim"
        //  - running       -> "In Progress" (disabled)
        //  - cooling down  -> "On Cooldown"
        //  - free to start -> "Accept"
        //  - another quest running -> "Locked"
        ModernUi.Button btn = questButtonRect(x, y);
        // Hover is a half-open rectangle test against the shared button rect.
        boolean bHover = mouseX >= btn.x() && mouseX < btn.x() + btn.w() && mouseY >= btn.y() && mouseY < btn.y() + btn.h();
        Component btnText; ModernUi.Tone tone;
        // Branch order matters: completed is checked before running, and cooling before
        // free-to-start, since a cooling quest also has canStart true.
        if (completed) { btnText = Component.m_237115_("screen.fismycelium.quest_claim"); tone = ModernUi.Tone.PRIMARY; }
        else if (isActive) { btnText = Component.m_237115_("screen.fismycelium.quest_in_progress"); tone = ModernUi.Tone.NEUTRAL; }
        else if (cooling) { btnText = Component.m_237115_("screen.fismycelium.quest_cooldown_btn"); tone = ModernUi.Tone.NEUTRAL; }
        else if (canStart) { btnText = Component.m_237115_("screen.fismycelium.quest_accept"); tone = ModernUi.Tone.PRIMARY; }
        else { btnText = Component.m_237115_("screen.fismycelium.quest_locked"); tone = ModernUi.Tone.NEUTRAL; }
        ModernUi.button(g, this.f_96547_, btn, btnText, tone, accent, bHover, a);
    }

    private static String formatTime(long ticks) {
        // Ticks convert at 20 per second and round up, so a partial second shows as a full one;
        // e.g. 1250 ticks gives 63 s, shown as 1:03.
        int totalSeconds = (int) Math.ceil(ticks / 20.0);
        int m = totalSeconds / 60, s = totalSeconds % 60;
        return m + ":" + (s < 10 ? "0" + s : s);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each wheel event moves exactly one row whatever the delta's size, up for positive delta,
        // clamped to 0..maxScroll; the event is consumed only when there is something to scroll.
        if (maxScroll() > 0) { scroll = Math.max(0, Math.min(scroll - (int) Math.signum(delta), maxScroll())); return true; }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Clicks during the close fade are consumed and ignored.
        if (motion.isClosing()) return true;
        if (button != 0) return super.m_6375_(mouseX, mouseY, button);
        // The chat button opens the chat screen only while a world is loaded, but the click is
        // consumed either way.
        if (chatButton.contains(mouseX, mouseY)) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null) {
                mc.m_91152_(new HiveMindChatScreen());
            }
            return true;
        }
        Minecraft mc = Minecraft.m_91087_();
        int panelX = panelStartX();
        int active = ClientHiveQuests.getActiveQuest();
        long gameTime = mc.f_91073_ != null ? mc.f_91073_.m_46467_() : 0L;
        int first = scroll;
        int last = Math.min(ClientHiveQuests.size(), scroll + visibleRows());
        for (int i = first; i < last; i++) {
            ModernUi.Button btn = questButtonRect(panelX, rowY(i));
            if (!btn.contains(mouseX, mouseY)) continue;
            // Without a world the click is not consumed and falls through to the default handler.
            if (mc.f_91073_ == null) continue;
            boolean isActive = active == i;
            boolean completed = isActive && ClientHiveQuests.getProgress(i) >= HiveQuests.quest(i).target();
            // A completed active quest is claimed; the toast, log entry and packet all refer to
            // the quest by index.
            if (isActive && completed) {
                statusText = Component.m_237110_("screen.fismycelium.quest_claimed_status", (long) HiveQuests.quest(i).reward());
                statusUntil = gameTime + STATUS_TICKS;
                ClientEventLog.record(Component.m_237110_("event.fismycelium.quest_claimed",
                        I18n.m_118938_(HiveQuests.quest(i).titleKey()), (long) HiveQuests.quest(i).reward()).getString());
                ModMessages.CHANNEL.sendToServer(new HiveQuestClaimC2SPacket(i));
                return true;
            }
            // Accepting needs no active quest and an elapsed cooldown, the same conditions under
            // which the row shows Accept.
            if (active == -1 && ClientHiveQuests.getCooldownUntil(i) <= gameTime) {
                statusText = Component.m_237110_("screen.fismycelium.quest_accepted_status", Component.m_237115_(HiveQuests.quest(i).titleKey()));
                statusUntil = gameTime + STATUS_TICKS;
                ClientEventLog.record(Component.m_237110_("event.fismycelium.quest_accepted",
                        I18n.m_118938_(HiveQuests.quest(i).titleKey())).getString());
                ModMessages.CHANNEL.sendToServer(new HiveQuestAcceptC2SPacket(i));
                return true;
            }
            return true; // locked/cooling: swallow the click
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * The game is not paused, so game time keeps advancing and cooldown timers and the toast keep
     * counting down while the board is open.
     */
    @Override public boolean m_7043_() { return false; }

    @Override
    public void m_7379_() {
        // Closing only starts the fade-out, and repeat requests during it are ignored; render
        // closes the screen when the fade ends.
        if (motion.isClosing()) return;
        motion.beginClose();
    }
}
