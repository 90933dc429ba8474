/*
 * Lets the player choose a gear option to incubate in one incubator entity. Each card shows the
 * item icon, name, biomass cost and incubation time. A left click on an affordable card sends a
 * GearAssignC2SPacket carrying the incubator id and option index, then starts the closing
 * animation. openForIncubator is the entry point; layout() sizes the AdaptiveGrid and style
 * button, and drawing and clicks both address GearOptions by grid slot index. A ScreenMotion
 * drives the fades and the delayed close, while the footer shows biomass or a refusal message,
 * plus repair and scroll hints when there is room.
 */
package org.prisalor.fismycelium.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.fismycelium.client.gui.AdaptiveGrid;
import org.prisalor.fismycelium.client.gui.Anim;
import org.prisalor.fismycelium.client.gui.BlurBackground;
import org.prisalor.fismycelium.client.gui.GuiShapes;
import org.prisalor.fismycelium.client.gui.GuiText;
import org.prisalor.fismycelium.client.gui.ModernUi;
import org.prisalor.fismycelium.client.gui.ScreenMotion;
import org.prisalor.fismycelium.client.hud.StyleSettingsScreen;
import org.prisalor.fismycelium.networking.GearAssignC2SPacket;
import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.utils.GearOptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Incubation selector for an incubator entity: each gear option costs biomass and
 * takes time to incubate. Clicking an option sends it to the server together with
 * the incubator entity id.
 */
@OnlyIn(Dist.CLIENT)
public class GearScreen extends Screen implements BlurBackground {

    /**
     * Size bounds for AdaptiveGrid.compute; these cards are wider and shorter than square, holding
     * four stacked rows of content.
     */
    private static final int PREF_SLOT_W = 170;
    private static final int PREF_SLOT_H = 84;
    private static final int MIN_SLOT_W = 92;
    private static final int MIN_SLOT_H = 54;
    private static final int GAP = 12;
    private static final int MAX_COLS = 4;
    private static final int MARGIN = 12;
    /**
     * Item icon edge in pixels, used as the first row height in stackLines and to centre the item
     * horizontally.
     */
    private static final int ICON = 16;

    private static final Logger LOGGER = LoggerFactory.getLogger("fismycelium-gear");

    /**
     * Entity id of the target incubator, sent unchanged with every assignment packet.
     */
    private final int incubatorEntityId;
    private AdaptiveGrid grid;
    private int titleY;
    private int footerY;

    private static final Component STYLE_LABEL =
            Component.m_237115_("screen.fismycelium.ui_style.button");
    private ModernUi.Button styleButton;

    private final ModernUi.HoverFade hoverFade = new ModernUi.HoverFade();
    private final ScreenMotion motion = new ScreenMotion();
    private Component status = Component.m_237119_();
    private long statusUntil = -1L;

    public GearScreen(int incubatorEntityId) {
        super(Component.m_237115_("screen.fismycelium.gear_incubate"));
        this.incubatorEntityId = incubatorEntityId;
    }

    /**
     * Only logs a warning when mc.f_91074_ is null; otherwise replaces the current screen with a
     * new GearScreen for that id.
     */
    public static void openForIncubator(int incubatorEntityId) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            LOGGER.warn("[FISMYC-INC] openForIncubator skipped: no client player (entityId="
                    + incubatorEntityId + ")");
            return;
        }
        LOGGER.info("[FISMYC-INC] client opening GearScreen entityId=" + incubatorEntityId);
        mc.m_91152_(new GearScreen(incubatorEntityId));
    }

    @Override
    protected void m_7856_() {
        layout();
    }

    private void layout() {
        int pad = 12;
        titleY = 8;
        footerY = f_96544_ - pad - f_96547_.f_92710_;

        int top = titleY + f_96547_.f_92710_ + 8;
        int bottom = footerY - 8;
        // When the band between title and footer is under 24 px, a centred 24 px band is used
        // instead, clamped to start at 0.
        if (bottom - top < 24) {
            top = Math.max(0, (f_96544_ - 24) / 2);
            bottom = top + 24;
        }

        grid = AdaptiveGrid.compute(
                GearOptions.size(),
                pad,
                f_96543_ - pad,
                top,
                bottom,
                PREF_SLOT_W,
                PREF_SLOT_H,
                MIN_SLOT_W,
                MIN_SLOT_H,
                GAP,
                MAX_COLS);

        styleButton = ModernUi.topRightButton(f_96543_, pad, titleY - 3,
                f_96547_.m_92852_(STYLE_LABEL), f_96547_.f_92710_);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        motion.update();
        if (!BlurBackdrop.draw(guiGraphics, motion.presence())) {
            m_280273_(guiGraphics);
        }
        if (motion.shouldClose() && f_96541_ != null) {
            f_96541_.m_91152_(null);
            return;
        }
        double presence = motion.presence();
        if (presence <= .01D) {
            return;
        }

        double biomass = ClientBiomass.getBiomass();
        Component repairHint = Component.m_237115_("screen.fismycelium.gear_repair_hint");
        // The repair hint is shown only if the inner footer width leaves 220 px beyond its text;
        // e.g. width 400 gives 376, which fits a hint up to 156 px wide.
        boolean repairHintVisible = f_96543_ - MARGIN * 2 >= f_96547_.m_92852_(repairHint) + 220;
        int repairHintWidth = repairHintVisible ? f_96547_.m_92852_(repairHint) + 12 : 0;
        Component scrollHint = Component.m_237113_("滚轮查看更多");
        boolean scrollable = grid != null && grid.scrollable();
        int scrollHintW = scrollable ? f_96547_.m_92852_(scrollHint) + 12 : 0;
        if (grid != null) {
            // Hover is forced off while closing so cards fade out without reacting to the cursor.
            int hoverIndex = motion.isClosing() ? -1 : grid.indexAt(mouseX, mouseY);
            hoverFade.update(hoverIndex);
            grid.beginClip(guiGraphics);
            // Only slots in view are drawn, inside the grid clip; affordability compares
            // client-side biomass with each option's cost.
            for (int i = grid.firstIndex(); i < grid.lastIndexExclusive(); i++) {
                renderSlot(guiGraphics, i, grid.slotX(i), grid.slotY(i), grid.slotW(), grid.slotH(),
                        hoverFade.valueFor(i), biomass >= GearOptions.cost(i));
            }
            grid.endClip(guiGraphics);
        }

        double chrome = Anim.stagger(motion.elapsed(), .06D, .24D);
        GuiText.centeredFit(guiGraphics, f_96547_, f_96539_, f_96543_ / 2, titleY,
                (int) ModernUi.titleWidth(f_96543_, MARGIN, styleButton), GuiShapes.withAlpha(ModernUi.accent(), presence * chrome), true);
        ModernUi.drawButton(guiGraphics, f_96547_, styleButton, STYLE_LABEL,
                styleButton.contains(mouseX, mouseY), presence * chrome);

        double pillY = footerY - 4.0D;
        double pillH = f_96547_.f_92710_ + 8.0D;
        ModernUi.pill(guiGraphics, MARGIN, pillY, f_96543_ - MARGIN * 2.0D, pillH, presence * chrome);

        int pillTextY = (int) Math.round(pillY + 4.0D);
        if (repairHintVisible) {
            guiGraphics.m_280614_(f_96547_, repairHint, MARGIN + 6, pillTextY,
                    GuiShapes.withAlpha(ModernUi.textFaint(), presence * chrome), GuiText.shadowOnSurface());
        }
        if (scrollable) {
            guiGraphics.m_280614_(f_96547_, scrollHint, f_96543_ - MARGIN - 6 - f_96547_.m_92852_(scrollHint),
                    pillTextY, GuiShapes.withAlpha(ModernUi.textFaint(), presence * chrome), GuiText.shadowOnSurface());
        }
        // Center the status text between the repair hint and the scroll hint
        int statusX = MARGIN + 6 + repairHintWidth
                + Math.max(0, (f_96543_ - MARGIN * 2 - MARGIN - repairHintWidth - scrollHintW) / 2);
        // Width excludes both hints, both margins and one extra MARGIN, floored at 24. E.g. width
        // 400 with a 112 px repair hint and no scroll hint gives 252, so statusX = 18 + 112 + 126
        // = 256.
        int statusW = Math.max(24, f_96543_ - MARGIN * 2 - MARGIN - repairHintWidth - scrollHintW);
        boolean showStatus = statusActive();
        Component statusText = showStatus
                ? status
                : Component.m_237113_("当前生物质：" + (long) biomass);
        GuiText.centeredFit(guiGraphics, f_96547_, statusText,
                statusX, pillTextY, statusW, GuiShapes.withAlpha(showStatus ? ModernUi.danger() : ModernUi.textMuted(), presence * chrome));

        if (grid != null) {
            grid.renderScrollbar(guiGraphics);
        }
        // The superclass pass runs last, above the custom content.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderSlot(GuiGraphics guiGraphics, int index, int x, int y, int w, int h,
                            double hoverT, boolean affordable) {
        // Appearance progress sets alpha and grows the card from 0.92 to full scale about its
        // centre.
        double appear = motion.itemAppear(index);
        double alpha = motion.presence() * Anim.clamp01(appear);
        if (alpha <= .01D) {
            return;
        }
        double scale = .92D + .08D * appear;
        boolean scaled = Math.abs(scale - 1.0D) > .002D;
        // The push and pop are both gated on this flag, so the pose stack stays balanced.
        if (scaled) {
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_85837_(x + w / 2.0D, y + h / 2.0D, 0.0D);
            guiGraphics.m_280168_().m_85841_((float) scale, (float) scale, 1.0F);
            guiGraphics.m_280168_().m_85837_(-(x + w / 2.0D), -(y + h / 2.0D), 0.0D);
        }
        ModernUi.card(guiGraphics, x, y, w, h, 9.0D, hoverT, affordable, alpha);

        GearOptions.GearOption opt = GearOptions.get(index);
        ItemStack stack = opt.stack();
        // Here available only changes the name colour, to the faint colour when false.
        boolean available = opt.available();

        // Four rows (icon, name, cost, time) are spread evenly down the card inside 3 px insets.
        int[] rowHeights = {ICON, f_96547_.f_92710_, f_96547_.f_92710_, f_96547_.f_92710_};
        int[] lineY = stackLines(y + 3, y + h - 3, rowHeights);
        int iconY = lineY[0];
        int nameY = lineY[1];
        int costY = lineY[2];
        int timeY = lineY[3];

        // An empty stack draws neither the plate nor the item, leaving the icon row blank.
        if (!stack.m_41619_()) {
            ModernUi.iconPlate(guiGraphics, x + w / 2.0D, iconY + ICON / 2.0D,
                    24.0D, hoverT, alpha);
            guiGraphics.m_280480_(stack, x + (w - ICON) / 2, iconY);
        }

        GuiText.centeredFit(guiGraphics, f_96547_, GearOptions.name(index), x + w / 2, nameY,
                w - 10, GuiShapes.withAlpha(available ? ModernUi.textMain() : ModernUi.textFaint(), alpha));

        Component costLabel = Component.m_237113_((long) GearOptions.cost(index) + " 生物质");
        GuiText.centeredFit(guiGraphics, f_96547_, costLabel, x + w / 2, costY,
                w - 10, GuiShapes.withAlpha(affordable ? ModernUi.accent() : ModernUi.danger(), alpha));

        // The incubation time comes from GearOptions ticks, formatted by formatDuration.
        Component timeLabel = Component.m_237113_("孵化 " + formatDuration(GearOptions.incubateTicks(index)));
        GuiText.centeredFit(guiGraphics, f_96547_, timeLabel, x + w / 2, timeY,
                w - 10, GuiShapes.withAlpha(ModernUi.info(), alpha));
        if (scaled) {
            guiGraphics.m_280168_().m_85849_();
        }
    }

    /**
     * Returns the top y of each row, splitting leftover height into heights.length + 1 equal gaps.
     * E.g. top 3, bottom 81 and rows 16, 9, 9, 9 leave 35, so spacing is 7 and rows start at 10,
     * 33, 49 and 65. If the rows overflow, spacing becomes 0 and they stack from the top.
     */
    private static int[] stackLines(int top, int bottom, int[] heights) {
        int totalHeight = 0;
        for (int height : heights) {
            totalHeight += height;
        }
        int gap = Math.max(0, bottom - top - totalHeight);
        int spacing = gap / (heights.length + 1);
        int[] lines = new int[heights.length];
        int cursor = top + spacing;
        for (int i = 0; i < heights.length; i++) {
            lines[i] = cursor;
            cursor += heights[i] + spacing;
        }
        return lines;
    }

    /**
     * Converts at 20 ticks per second, showing whole minutes from 60 s up with the remainder
     * dropped; e.g. 2500 ticks is 125 s and shows 2 minutes, while 1100 ticks shows 55 seconds.
     */
    private static String formatDuration(int ticks) {
        int sec = ticks / 20;
        if (sec >= 60) {
            return (sec / 60) + "分";
        }
        return sec + "秒";
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Every click is swallowed while closing, so no second assignment can be sent.
        if (motion.isClosing()) {
            return true;
        }
        if (button == 0 && styleButton != null && styleButton.contains(mouseX, mouseY)) {
            if (f_96541_ != null) {
                f_96541_.m_91152_(new StyleSettingsScreen(this));
            }
            return true;
        }
        if (button == 0 && grid != null) {
            int index = grid.indexAt(mouseX, mouseY);
            if (index >= 0) {
                double cost = GearOptions.cost(index);
                // Refused clicks show the status for 60 game ticks and send nothing.
                if (ClientBiomass.getBiomass() < cost) {
                    showStatus(Component.m_237110_(
                            "message.fismycelium.not_enough_biomass", (long) cost));
                    return true;
                }
                if (f_96541_ != null) {
                    // The server receives the incubator id and the option index, so GearOptions
                    // order must match on both sides; the screen then animates closed.
                    ModMessages.CHANNEL.sendToServer(
                            new GearAssignC2SPacket(incubatorEntityId, index));
                    motion.beginClose();
                }
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_7379_() {
        if (motion.isClosing()) {
            return;
        }
        motion.beginClose();
    }

    private void showStatus(Component text) {
        status = text;
        statusUntil = gameTime() + 60L;
    }

    private boolean statusActive() {
        // statusUntil starts at -1, so no message shows until showStatus has run.
        return statusUntil >= 0L && gameTime() < statusUntil;
    }

    private long gameTime() {
        return f_96541_ != null && f_96541_.f_91073_ != null
                ? f_96541_.f_91073_.m_46467_() : 0L;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // The grid consumes scrolling first; anything it does not handle goes to the superclass.
        if (grid != null && grid.mouseScrolled(delta)) {
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
