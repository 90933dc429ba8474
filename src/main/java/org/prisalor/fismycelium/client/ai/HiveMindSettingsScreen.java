/*
 * Settings screen with three text fields for the model's base URL, model name and API key, plus
 * save, clear-memory and back buttons. The fields are created in m_7856_ from the cached
 * ClientConfig values. Every position comes from helpers recomputed from the screen size, so the
 * rendered buttons and the click tests in m_6375_ always agree. Saving writes trimmed values both
 * to the config entries and to the cached static fields, and clearing deletes the stored chat
 * history for the current player and world. Closing is animated: m_7379_ only starts the motion,
 * and render switches back to the previous screen once the motion says to close.
 */
package org.prisalor.fismycelium.client.ai;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.fismycelium.ClientConfig;
import org.prisalor.fismycelium.client.BlurBackdrop;
import org.prisalor.fismycelium.client.gui.Anim;
import org.prisalor.fismycelium.client.gui.BlurBackground;
import org.prisalor.fismycelium.client.gui.GuiShapes;
import org.prisalor.fismycelium.client.gui.GuiText;
import org.prisalor.fismycelium.client.gui.ModernUi;
import org.prisalor.fismycelium.client.gui.ScreenMotion;
import org.prisalor.fismycelium.client.gui.UiStyle;
import org.lwjgl.glfw.GLFW;

/**
 * 模型设置面板：编辑 config 中的 base_url / model / api_key。
 *
 * "保存"写回客户端配置；"清空记忆"抹去本地对话。
 */
@OnlyIn(Dist.CLIENT)
public class HiveMindSettingsScreen extends Screen implements BlurBackground {

    /**
     * This screen is restored when the close animation finishes.
     */
    private final Screen previous;
    private EditBox baseUrlBox;
    private EditBox modelBox;
    private EditBox keyBox;
    /**
     * An empty status draws nothing; a message stays until another save or clear replaces it.
     */
    private String status = "";
    /**
     * The motion drives the fade amount, the title stagger and the closing state that render and
     * input check.
     */
    private final ScreenMotion motion = new ScreenMotion();

    private static final int PANEL_W = 320;
    private static final int FIELD_W = 300;
    private static final int FIELD_H = 20;
    private static final int ROW_STEP = 46;
    private static final int BTN_H = 20;
    private static final int MARGIN = 10;

    public HiveMindSettingsScreen(Screen previous) {
        super(Component.m_237115_("screen.fismycelium.hive_settings_title"));
        this.previous = previous;
    }

    // ---- 布局 ----
    private int panelX() { return this.f_96543_ / 2 - PANEL_W / 2; }
    /**
     * With a fixed height of 192, the panel spans from height/2 - 92 to height/2 + 100. At a
     * height of 240 the top is 28.
     */
    private int panelTop() { return this.f_96544_ / 2 - 92; }
    private int panelH() { return 192; }
    private int fieldX() { return this.f_96543_ / 2 - FIELD_W / 2; }
    /**
     * Rows are 46 apart from 24 below the panel top: top+24, top+70 and top+116.
     */
    private int fieldY(int row) { return panelTop() + 24 + row * ROW_STEP; }
    /**
     * This works out to top+168, so a 20-high button row ends at top+188, inside the 192-high
     * panel.
     */
    private int buttonsY() { return fieldY(0) + 138 + 6; }

    /**
     * The three 96-wide buttons start at centre-150, centre-48 and centre+54, leaving 6-pixel
     * gaps. Together they span centre-150 to centre+150, the same width as the 300-wide fields.
     */
    private ModernUi.Button saveButton() {
        return ModernUi.buttonRect(this.f_96543_ / 2 - 150, buttonsY(), 96.0, BTN_H);
    }
    private ModernUi.Button clearButton() {
        return ModernUi.buttonRect(this.f_96543_ / 2 - 48, buttonsY(), 96.0, BTN_H);
    }
    private ModernUi.Button backButton() {
        return ModernUi.buttonRect(this.f_96543_ / 2 + 54, buttonsY(), 96.0, BTN_H);
    }

    @Override
    protected void m_7856_() {
        // All three boxes are configured the same way and prefilled from the cached config value.
        // They are registered so the base class renders them and routes input to them.
        baseUrlBox = new EditBox(this.f_96547_, fieldX(), fieldY(0), FIELD_W, FIELD_H,
                Component.m_237115_("screen.fismycelium.hive_settings_base"));
        baseUrlBox.m_94182_(false);
        baseUrlBox.m_94199_(256);
        baseUrlBox.m_94144_(ClientConfig.aiApiBaseUrl);
        m_142416_(baseUrlBox);

        modelBox = new EditBox(this.f_96547_, fieldX(), fieldY(1), FIELD_W, FIELD_H,
                Component.m_237115_("screen.fismycelium.hive_settings_model"));
        modelBox.m_94182_(false);
        modelBox.m_94199_(256);
        modelBox.m_94144_(ClientConfig.aiModel);
        m_142416_(modelBox);

        keyBox = new EditBox(this.f_96547_, fieldX(), fieldY(2), FIELD_W, FIELD_H,
                Component.m_237115_("screen.fismycelium.hive_settings_key"));
        keyBox.m_94182_(false);
        keyBox.m_94199_(256);
        keyBox.m_94144_(ClientConfig.aiApiKey);
        m_142416_(keyBox);
    }

    private void save() {
        // Each config entry is set and saved in turn.
        ClientConfig.AI_API_BASE_URL.set(baseUrlBox.m_94155_().trim());
        ClientConfig.AI_API_BASE_URL.save();
        ClientConfig.AI_MODEL.set(modelBox.m_94155_().trim());
        ClientConfig.AI_MODEL.save();
        ClientConfig.AI_API_KEY.set(keyBox.m_94155_().trim());
        ClientConfig.AI_API_KEY.save(); // 与 base_url/model 一致，改完当场落盘
        // 同步内存字段
        ClientConfig.aiApiBaseUrl = baseUrlBox.m_94155_().trim();
        ClientConfig.aiModel = modelBox.m_94155_().trim();
        ClientConfig.aiApiKey = keyBox.m_94155_().trim();
        status = Component.m_237115_("screen.fismycelium.hive_settings_saved").getString();
    }

    /**
     * The history is loaded and then cleared for the current world key, so only this world's or
     * server's file for this player is deleted. Without a player nothing happens and no status is
     * shown.
     */
    private void clearMemory() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            new HiveMindMemory(mc.f_91074_.m_20148_()).clear();
            status = Component.m_237115_("screen.fismycelium.hive_settings_cleared").getString();
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        motion.update();
        // If the blur backdrop is not drawn, the plain background plus a theme overlay is drawn
        // instead.
        if (!BlurBackdrop.draw(g, motion.presence())) {
            this.m_280273_(g);
            g.m_280509_(0, 0, this.f_96543_, this.f_96544_, UiStyle.current().overlay());
        }

        // The close check comes after the background, so the final frame still has a backdrop. The
        // method returns right after switching screens.
        if (motion.shouldClose() && this.f_96541_ != null) {
            this.f_96541_.m_91152_(previous);
            return;
        }

        double p = motion.presence();
        // Nearly invisible frames skip the panel entirely.
        if (p <= 0.01) return; // Transparent start/end frames

        // The title alpha is the fade amount multiplied by this staggered value, so the title
        // appears slightly after the panel.
        double open = Anim.stagger(motion.elapsed(), 0.05, 0.22);
        boolean closing = motion.isClosing();

        int px = panelX(), ptop = panelTop();
        GuiText.centeredFit(g, this.f_96547_, this.f_96539_,
                this.f_96543_ / 2, ptop - 24, this.f_96543_ - 20,
                GuiShapes.withAlpha(ModernUi.accent(), p * open), true);

        ModernUi.card(g, px, ptop, PANEL_W, panelH(), 9.0, 0.0, true, p);

        String[] labels = new String[]{
                Component.m_237115_("screen.fismycelium.hive_settings_base").getString(),
                Component.m_237115_("screen.fismycelium.hive_settings_model").getString(),
                Component.m_237115_("screen.fismycelium.hive_settings_key").getString()
        };
        for (int i = 0; i < 3; i++) {
            g.m_280056_(this.f_96547_, labels[i], fieldX(), fieldY(i) - this.f_96547_.f_92710_ - 1,
                    GuiShapes.withAlpha(ModernUi.textMuted(), p), GuiText.shadowOnSurface());
            // The null checks cover any render before m_7856_ has created the boxes. The focused
            // field gets the highlighted frame.
            boolean focused = (i == 0 && baseUrlBox != null && baseUrlBox.m_93696_())
                    || (i == 1 && modelBox != null && modelBox.m_93696_())
                    || (i == 2 && keyBox != null && keyBox.m_93696_());
            ModernUi.field(g, fieldX(), fieldY(i), FIELD_W, FIELD_H, focused, p);
        }

        // The text colour is reapplied every frame so that a theme change takes effect
        // immediately.
        int fieldText = ModernUi.textMain();
        if (baseUrlBox != null) baseUrlBox.m_94202_(fieldText);
        if (modelBox != null) modelBox.m_94202_(fieldText);
        if (keyBox != null) keyBox.m_94202_(fieldText);

        ModernUi.Button save = saveButton();
        ModernUi.Button clear = clearButton();
        ModernUi.Button back = backButton();
        // Hover highlighting is turned off while closing, which matches the clicks that m_6375_
        // ignores then.
        ModernUi.button(g, this.f_96547_, save,
                Component.m_237115_("screen.fismycelium.hive_settings_save"), ModernUi.Tone.PRIMARY, true,
                !closing && save.contains(mouseX, mouseY), p);
        ModernUi.button(g, this.f_96547_, clear,
                Component.m_237115_("screen.fismycelium.hive_settings_clear"), ModernUi.Tone.DANGER, true,
                !closing && clear.contains(mouseX, mouseY), p);
        ModernUi.button(g, this.f_96547_, back,
                Component.m_237115_("screen.fismycelium.hive_settings_back"), ModernUi.Tone.NEUTRAL, true,
                !closing && back.contains(mouseX, mouseY), p);

        if (!status.isEmpty()) {
            GuiText.centeredFit(g, this.f_96547_, Component.m_237113_(status),
                    this.f_96543_ / 2, ptop + panelH() + 6, this.f_96543_ - 20,
                    GuiShapes.withAlpha(ModernUi.accent(), p));
        }

        // The base class draws the registered boxes last, on top of the frames drawn above.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Clicks are consumed during the close animation so nothing reacts mid-fade.
        if (motion.isClosing()) return true;
        if (button == 0) {
            // The buttons are tested before the base class, so a click on them never reaches the
            // text boxes.
            if (saveButton().contains(mouseX, mouseY)) { save(); return true; }
            if (clearButton().contains(mouseX, mouseY)) { clearMemory(); return true; }
            if (backButton().contains(mouseX, mouseY)) { this.m_7379_(); return true; }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter saves from any field and leaves the screen open.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            save();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        // Repeated close requests are ignored. The actual screen switch happens in render once the
        // motion finishes.
        if (motion.isClosing()) return;
        motion.beginClose();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
