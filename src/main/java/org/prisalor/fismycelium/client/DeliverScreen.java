/*
 * Shows a scrollable grid of delivery options, each drawn as a card with a spinning entity
 * preview, a name and a biomass cost. A left click on an affordable card sends that option's index
 * to the server in a DeliverC2SPacket and starts the closing animation. m_7856_ builds one preview
 * per DeliverOptions entry, in option order, then calls layout() to size the AdaptiveGrid and
 * style button. Drawing and clicks both address previews and DeliverOptions by grid slot index, so
 * the two must stay aligned. A ScreenMotion drives fade-in, per-card appearance and the delayed
 * close, and a short-lived refusal message can replace the biomass readout in the footer.
 */
package org.prisalor.fismycelium.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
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
import org.prisalor.fismycelium.networking.DeliverC2SPacket;
import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.utils.DeliverOptions;

/**
 * Delivery selector: each option shows a rotating entity preview and its biomass cost.
 * Clicking an affordable option sends it to the server; a style button opens the UI style settings.
 */
@OnlyIn(Dist.CLIENT)
public class DeliverScreen extends Screen implements BlurBackground {

    /**
     * Preferred and minimum slot sizes, gap and column cap are passed unchanged to
     * AdaptiveGrid.compute in layout().
     */
    private static final int PREF_SLOT_W = 96;
    private static final int PREF_SLOT_H = 128;
    private static final int MIN_SLOT_W = 68;
    private static final int MIN_SLOT_H = 64;
    private static final int GAP = 12;
    private static final int MAX_COLS = 5;
    private static final int MARGIN = 12;
    /**
     * Entity scale for a slot exactly PREF_SLOT_W wide; renderSlot scales it in proportion to the
     * actual slot width.
     */
    private static final float PREF_ENTITY_SCALE = 26.0F;
    /**
     * Multiplier on game time for the preview spin; the product goes through Mth.m_14177_ and is
     * then divided by 20.
     */
    private static final float ROT_SPEED = 4.0F;

    /**
     * Holds one entry per DeliverOptions option, in option order, with null where the created
     * entity is not a LivingEntity; renderSlot then skips the model but still draws name and cost.
     */
    private final List<LivingEntity> previews = new ArrayList<>();
    private AdaptiveGrid grid;
    private int titleY;
    private int footerY;

    private static final Component STYLE_LABEL =
            Component.m_237115_("screen.fismycelium.ui_style.button");
    private ModernUi.Button styleButton;

    private final ModernUi.HoverFade hoverFade = new ModernUi.HoverFade();
    private final ScreenMotion motion = new ScreenMotion();
    /**
     * Refusal message for the footer; statusUntil is the game time when it stops showing, and -1
     * means none has been set.
     */
    private Component status = Component.m_237119_();
    private long statusUntil = -1L;

    public DeliverScreen() {
        super(Component.m_237115_("screen.fismycelium.deliver"));
    }

    @Override
    protected void m_7856_() {
        // Clearing first keeps previews indexed in step with DeliverOptions if this method runs
        // more than once on the same screen.
        previews.clear();
        if (f_96541_ != null && f_96541_.f_91073_ != null) {
            for (DeliverOptions.Option opt : DeliverOptions.all()) {
                // A fresh entity is created from each option's type for display only; a null entry
                // keeps the index position when no LivingEntity results.
                Entity entity = opt.type().m_20615_(f_96541_.f_91073_);
                if (entity instanceof LivingEntity living) {
                    previews.add(living);
                } else {
                    previews.add(null);
                }
            }
        }
        layout();
    }

    /**
     * Puts the title at y 8 and the footer text one font line plus 12 px above the bottom; the
     * grid gets the band between them with 8 px of spacing.
     */
    private void layout() {
        int pad = 12;
        titleY = 8;
        footerY = f_96544_ - pad - f_96547_.f_92710_;

        int top = titleY + f_96547_.f_92710_ + 8;
        int bottom = footerY - 8;
        // If the band is under 24 px a centred 24 px band is used instead; e.g. height 40 with a 9
        // px font gives top 25 and bottom 11, so the band becomes 8 to 32.
        if (bottom - top < 24) {
            int need = 24;
            top = Math.max(0, (f_96544_ - need) / 2);
            bottom = top + need;
        }

        grid = AdaptiveGrid.compute(
                DeliverOptions.size(),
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
        // The style button sits at the top right, 3 px above the title line, sized from the
        // label's text width.
        styleButton = ModernUi.topRightButton(f_96543_, pad, titleY - 3, f_96547_.m_92852_(STYLE_LABEL), f_96547_.f_92710_);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Motion is advanced before anything is drawn so presence and the close check reflect this
        // frame.
        motion.update();
        // Falls back to the standard background when BlurBackdrop.draw reports that it drew
        // nothing.
        if (!BlurBackdrop.draw(guiGraphics, motion.presence())) {
            m_280273_(guiGraphics);
        }
        // Once the closing animation has finished, the screen is replaced with null and nothing
        // more is drawn.
        if (motion.shouldClose() && f_96541_ != null) {
            f_96541_.m_91152_(null);
            return;
        }
        double presence = motion.presence();
        if (presence <= .01D) {
            return;
        }

        double biomass = ClientBiomass.getBiomass();
        Component hint = Component.m_237113_("滚轮查看更多");
        boolean scrollable = grid != null && grid.scrollable();
        // Footer width reserved for the scroll hint, its text width plus 12 px, or 0 when the grid
        // does not scroll.
        int scrollHintW = scrollable ? f_96547_.m_92852_(hint) + 12 : 0;
        if (grid != null) {
            // Hover is forced off while closing, so cards fade out instead of reacting to the
            // cursor.
            int hoverIndex = motion.isClosing() ? -1 : grid.indexAt(mouseX, mouseY);
            hoverFade.update(hoverIndex);
            grid.beginClip(guiGraphics);
            // Only the indices the grid reports as in view are drawn, inside its clip;
            // affordability compares the client-side biomass with each option's cost.
            for (int i = grid.firstIndex(); i < grid.lastIndexExclusive(); i++) {
                renderSlot(guiGraphics, i, grid.slotX(i), grid.slotY(i), grid.slotW(), grid.slotH(),
                        hoverFade.valueFor(i), biomass >= DeliverOptions.cost(i), partialTick);
            }
            grid.endClip(guiGraphics);
        }

        // Title, style button, footer pill and footer text all multiply presence by this one
        // chrome factor, so they fade together.
        double chrome = Anim.stagger(motion.elapsed(), .06D, .24D);
        GuiText.centeredFit(guiGraphics, f_96547_, f_96539_, f_96543_ / 2, titleY,
                (int) ModernUi.titleWidth(f_96543_, MARGIN, styleButton), GuiShapes.withAlpha(ModernUi.accent(), presence * chrome), true);
        ModernUi.drawButton(guiGraphics, f_96547_, styleButton, STYLE_LABEL,
                styleButton.contains(mouseX, mouseY), presence * chrome);

        double pillY = footerY - 4.0D;
        double pillH = f_96547_.f_92710_ + 8.0D;
        ModernUi.pill(guiGraphics, MARGIN, pillY, f_96543_ - MARGIN * 2.0D, pillH, presence * chrome);

        int pillTextY = (int) Math.round(pillY + 4.0D);
        if (scrollable) {
            guiGraphics.m_280614_(f_96547_, hint, f_96543_ - MARGIN - 6 - f_96547_.m_92852_(hint),
                    pillTextY, GuiShapes.withAlpha(ModernUi.textFaint(), presence * chrome), GuiText.shadowOnSurface());
        }
        // Center the status text in the pill area left of the scroll hint
        int statusX = MARGIN + 6 + Math.max(0, (f_96543_ - MARGIN * 2 - MARGIN - scrollHintW) / 2);
        // Status width excludes both margins, one extra MARGIN and the hint, floored at 24; e.g.
        // width 300 with no scroll hint gives 264, and statusX is 18 + 132 = 150, the screen
        // centre.
        int statusW = Math.max(24, f_96543_ - MARGIN * 2 - MARGIN - scrollHintW);
        boolean showStatus = statusActive();
        // A live refusal message replaces the biomass readout and is drawn in the danger colour;
        // otherwise the biomass is shown truncated to a whole number.
        Component statusText = showStatus
                ? status
                : Component.m_237113_("当前生物质：" + (long) biomass);
        GuiText.centeredFit(guiGraphics, f_96547_, statusText,
                statusX, pillTextY, statusW, GuiShapes.withAlpha(showStatus ? ModernUi.danger() : ModernUi.textMuted(), presence * chrome));

        if (grid != null) {
            grid.renderScrollbar(guiGraphics);
        }
        // The superclass pass runs last, so anything it draws sits above the custom content.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderSlot(GuiGraphics guiGraphics, int index, int x, int y, int w, int h,
                            double hoverT, boolean affordable, float partialTick) {
        // Per-card appearance progress drives both the alpha and a scale that reaches 1.0 when
        // appear is 1, starting from 0.92 at 0.
        double appear = motion.itemAppear(index);
        double alpha = motion.presence() * Anim.clamp01(appear);
        if (alpha <= .01D) {
            return;
        }
        double scale = .92D + .08D * appear;
        // The pose push and transforms are skipped when the scale is within 0.002 of 1; the pop at
        // the end uses the same flag, so the two always pair up.
        boolean scaled = Math.abs(scale - 1.0D) > .002D;
        if (scaled) {
            // Scales about the card centre: translate the centre to the origin, scale, then
            // translate back.
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_85837_(x + w / 2.0D, y + h / 2.0D, 0.0D);
            guiGraphics.m_280168_().m_85841_((float) scale, (float) scale, 1.0F);
            guiGraphics.m_280168_().m_85837_(-(x + w / 2.0D), -(y + h / 2.0D), 0.0D);
        }
        ModernUi.card(guiGraphics, x, y, w, h, 9.0D, hoverT, affordable, alpha);

        // Cost sits 4 px above the card bottom and the name one line plus 2 px above that; the
        // preview fills the space above the name.
        int lineH = f_96547_.f_92710_ + 2;
        int costY = y + h - 4 - f_96547_.f_92710_;
        int nameY = costY - lineH;

        LivingEntity preview = previews.get(index);
        if (preview != null) {
            int renderCenterY = nameY - 6;
            // Entity size is the smaller of a height fit and a width fit, each at least 4; e.g. a
            // 68 px slot gives round(26 * 68 / 96) = 18 for the width fit.
            int byHeight = Math.max(4, (renderCenterY - (y + 4)) / 2);
            int byWidth = Math.max(4, Math.round(PREF_ENTITY_SCALE * (w / (float) PREF_SLOT_W)));
            int entityScale = Math.min(byWidth, byHeight);

            // World game time plus partialTick keeps the spin smooth between ticks; the angle
            // stays at 0 without a world.
            float gameTime = f_96541_ != null && f_96541_.f_91073_ != null
                    ? f_96541_.f_91073_.m_46467_() + partialTick : 0.0F;
            float spinAngle = Mth.m_14177_(gameTime * ROT_SPEED) / 20.0F;

            // The scissor region runs from the card interior down to 3 px above the cost line. It
            // is skipped for cards 8 px or smaller, where the 6.3 px insets would cross, and is
            // cleared right after the entity draw.
            boolean canScissor = w > 8 && h > 8;
            if (canScissor) {
                double floatInset = 6.3D;
                int sx0 = (int) Math.round(x + floatInset);
                int sy0 = (int) Math.round(y + floatInset);
                int sx1 = (int) Math.round(x + w - floatInset);
                int sy1 = costY - 3;
                guiGraphics.m_280588_(sx0, sy0, sx1, sy1);
            }
            InventoryScreen.renderEntityInInventoryFollowsAngle(
                    guiGraphics, x + w / 2, renderCenterY, entityScale, spinAngle, 0.4F, preview);
            if (canScissor) {
                guiGraphics.m_280618_();
            }
        }

        GuiText.centeredFit(guiGraphics, f_96547_, DeliverOptions.name(index), x + w / 2, nameY,
                w - 10, GuiShapes.withAlpha(ModernUi.textMain(), alpha));

        Component costLabel = Component.m_237113_((long) DeliverOptions.cost(index) + " 生物质");
        GuiText.centeredFit(guiGraphics, f_96547_, costLabel, x + w / 2, costY,
                w - 10, GuiShapes.withAlpha(affordable ? ModernUi.accent() : ModernUi.danger(), alpha));
        // Pops only when the matching push above happened.
        if (scaled) {
            guiGraphics.m_280168_().m_85849_();
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Every click is swallowed while closing, so a second option cannot be sent.
        if (motion.isClosing()) {
            return true;
        }
        // The style screen receives this screen as its argument.
        if (button == 0 && styleButton != null && styleButton.contains(mouseX, mouseY)) {
            if (f_96541_ != null) {
                f_96541_.m_91152_(new StyleSettingsScreen(this));
            }
            return true;
        }
        if (button == 0 && grid != null) {
            int index = grid.indexAt(mouseX, mouseY);
            if (index >= 0) {
                double cost = DeliverOptions.cost(index);
                // Refused clicks show the status for a short time and send nothing.
                if (ClientBiomass.getBiomass() < cost) {
                    showStatus(Component.m_237110_("message.fismycelium.not_enough_biomass", (long) cost));
                    return true;
                }
                if (f_96541_ != null) {
                    // The packet carries only the option index, so client and server must agree on
                    // DeliverOptions order; the screen then animates closed rather than closing at
                    // once.
                    ModMessages.CHANNEL.sendToServer(new DeliverC2SPacket(index));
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
        // The message lasts 60 game ticks from now.
        statusUntil = gameTime() + 60L;
    }

    private boolean statusActive() {
        return statusUntil >= 0L && gameTime() < statusUntil;
    }

    private long gameTime() {
        return f_96541_ != null && f_96541_.f_91073_ != null ? f_96541_.f_91073_.m_46467_() : 0L;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // The grid consumes the scroll first; scrolls it does not handle fall through to the
        // superclass.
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
