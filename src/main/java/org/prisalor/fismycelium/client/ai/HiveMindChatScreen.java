/*
 * Runs a chat screen that loads a conversation from per-player memory, sends new user text to the
 * chat client asynchronously, and draws the replies in a scrollable card. Sending sets a pending
 * flag that blocks further sends until onReply, handleToolCalls or onError clears it. A grant_tip
 * tool call sends a tip packet to the server, records a client event, and makes a follow-up
 * request carrying the tool result before any text reply is shown. Layout positions are recomputed
 * from the screen fields on every call, and a motion helper drives the fade-in and a delayed
 * close.
 */
package org.prisalor.fismycelium.client.ai;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;
import org.prisalor.fismycelium.client.BlurBackdrop;
import org.prisalor.fismycelium.client.gui.Anim;
import org.prisalor.fismycelium.client.gui.BlurBackground;
import org.prisalor.fismycelium.client.gui.GuiShapes;
import org.prisalor.fismycelium.client.gui.GuiText;
import org.prisalor.fismycelium.client.gui.ModernUi;
import org.prisalor.fismycelium.client.gui.ScreenMotion;
import org.prisalor.fismycelium.client.gui.UiStyle;
import org.prisalor.fismycelium.networking.AiTipC2SPacket;
import org.prisalor.fismycelium.networking.ModMessages;

/**
 * 蜂巢意识对话界面：显示对话历史，发送消息给 AI 并处理发放小费的工具调用；“设置”按钮打开配置界面。
 */
@OnlyIn(Dist.CLIENT)
public class HiveMindChatScreen extends Screen implements BlurBackground {

    /**
     * Layout constants in GUI pixels, shared by the position helpers below; the header band is
     * TOP_H tall, and the header buttons sit at y=7 inside it.
     */
    private static final int MARGIN = 10;
    private static final int TOP_H = 34;
    private static final int INPUT_H = 20;
    private static final int BTN_W = 58;
    private static final int BTN_H = 16;

    private int panelTop() { return TOP_H; }

    /**
     * The card ends 10 pixels above inputY(), and the status line uses that gap.
     */
    private int panelBottom() { return this.f_96544_ - INPUT_H - 18; }

    /**
     * Messages are inset 7 pixels inside the card at top and bottom; the clip rectangle, the
     * scroll range and the scrollbar all use these bounds.
     */
    private int messagesTop() { return panelTop() + 7; }

    private int messagesBottom() { return panelBottom() - 7; }

    private int inputX() { return MARGIN; }

    private int inputY() { return this.f_96544_ - INPUT_H - 8; }

    /**
     * Leaves room for three margins and the send button, but never goes below 40 pixels, so the
     * box stays usable in tiny windows.
     */
    private int inputW() { return Math.max(40, this.f_96543_ - MARGIN * 3 - BTN_W); }

    private ModernUi.Button clearButton() {
        // Placed left of the settings button, separated by one margin plus 6 pixels.
        return ModernUi.buttonRect(this.f_96543_ - MARGIN * 2 - BTN_W * 2 - 6, 7, BTN_W, BTN_H);
    }

    private ModernUi.Button settingsButton() {
        return ModernUi.buttonRect(this.f_96543_ - MARGIN - BTN_W, 7, BTN_W, BTN_H);
    }

    private ModernUi.Button sendButton() {
        return ModernUi.buttonRect(this.f_96543_ - MARGIN - BTN_W, inputY(), BTN_W, INPUT_H);
    }

    // ===== 消息模型 =====
    private record Entry(String role, String text) {
    }

    /**
     * Built lazily by the first init call that finds a player, so later init calls (such as on
     * resize) keep the same memory; it holds the context sent to the model, while entries holds
     * what is drawn.
     */
    private HiveMindMemory memory;
    /**
     * Display list; besides user and assistant it can hold a hint entry, which is drawn with a dot
     * label and the faint color.
     */
    private final List<Entry> entries = new ArrayList<>();
    private EditBox input;
    /**
     * True from send() until a reply, an empty result or an error arrives; while true, the send
     * button is disabled, send() returns early and the thinking status is shown.
     */
    private boolean pending = false;
    private String statusText = null;
    private boolean statusError = false;
    /**
     * Kept within [0, contentHeight minus the visible height] by the wheel handler and by
     * scrollToBottom().
     */
    private int scroll = 0; // 从顶起算的像素滚动量
    private final ScreenMotion motion = new ScreenMotion();

    public HiveMindChatScreen() {
        super(Component.m_237115_("screen.fismycelium.hive_chat"));
    }

    @Override
    protected void m_7856_() {
        Minecraft mc = Minecraft.m_91087_();
        // Only the first init call with a player fills memory and entries, so repeated init calls
        // do not duplicate the history.
        if (this.memory == null && mc.f_91074_ != null) {
            this.memory = new HiveMindMemory(mc.f_91074_.m_20148_());
            // An empty context shows a single hint entry; otherwise each stored message is
            // replayed in order as a display entry.
            if (this.memory.context().isEmpty()) {
                this.entries.add(new Entry("hint",
                        Component.m_237115_("screen.fismycelium.hive_chat_hint").getString()));
            } else {
                for (DeepSeekClient.ApiMessage m : this.memory.context()) {
                    this.entries.add(new Entry(m.role(), m.content()));
                }
            }
        }
        // The input box is rebuilt on every init call at the current layout positions, and its
        // text starts empty.
        this.input = new EditBox(this.f_96547_, inputX(), inputY(), inputW(), INPUT_H,
                Component.m_237115_("screen.fismycelium.hive_chat_placeholder"));
        this.input.m_94182_(false);
        this.input.m_94199_(256);
        this.input.m_94144_("");
        this.m_142416_(this.input);
        this.m_7522_(this.input);
        this.input.m_93692_(true);
        // Opens with the newest message in view.
        scrollToBottom();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Motion advances once per frame, before anything reads its presence.
        this.motion.update();
        // If the blur backdrop cannot draw, the default background plus a themed overlay fill is
        // used instead.
        if (!BlurBackdrop.draw(guiGraphics, motion.presence())) {
            this.m_280273_(guiGraphics);
            guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, UiStyle.current().overlay());
        }
        // Once the motion helper reports that the close is done, the client is handed a null
        // screen and nothing more is drawn this frame.
        if (this.motion.shouldClose() && this.f_96541_ != null) {
            this.f_96541_.m_91152_(null);
            return;
        }
        double p = this.motion.presence();
        // Below 1% presence nothing would be visible, so the rest of the frame is skipped.
        if (p <= 0.01) return;
        // Header text, header buttons and status use presence multiplied by this stagger factor,
        // so they fade in behind the card and the messages.
        double stagger = Anim.stagger(this.motion.elapsed(), 0.05, 0.22);
        boolean closing = this.motion.isClosing();

        // The fit width leaves out both header buttons and a 20 pixel gap, so the centred title
        // does not run under them.
        GuiText.centeredFit(guiGraphics, this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8,
                this.f_96543_ - MARGIN * 2 - BTN_W * 2 - 20, GuiShapes.withAlpha(ModernUi.accent(), p * stagger), true);
        GuiText.centeredFit(guiGraphics, this.f_96547_, Component.m_237115_("screen.fismycelium.hive_chat_subtitle"),
                this.f_96543_ / 2, 8 + this.f_96547_.f_92710_ + 2,
                this.f_96543_ - MARGIN * 2 - BTN_W * 2 - 20, GuiShapes.withAlpha(ModernUi.textMuted(), p * stagger), true);

        ModernUi.Button clearBtn = clearButton();
        ModernUi.Button settingsBtn = settingsButton();
        // Hover highlighting is turned off while closing, so buttons do not react during the
        // fade-out.
        ModernUi.button(guiGraphics, this.f_96547_, clearBtn, Component.m_237115_("screen.fismycelium.hive_chat_clear"),
                ModernUi.Tone.NEUTRAL, true, !closing && clearBtn.contains(mouseX, mouseY), p * stagger);
        ModernUi.button(guiGraphics, this.f_96547_, settingsBtn, Component.m_237115_("screen.fismycelium.hive_chat_settings"),
                ModernUi.Tone.NEUTRAL, true, !closing && settingsBtn.contains(mouseX, mouseY), p * stagger);

        ModernUi.card(guiGraphics, MARGIN, panelTop(), this.f_96543_ - MARGIN * 2d,
                panelBottom() - panelTop(), 9, 0, true, p);

        // The scrollbar draws over the clipped messages, and the status line sits in the gap below
        // the card.
        renderMessages(guiGraphics, p);
        renderScrollbar(guiGraphics, p);
        renderStatus(guiGraphics, p * stagger);

        ModernUi.field(guiGraphics, inputX(), inputY(), inputW(), INPUT_H, this.input != null && this.input.m_93696_(), p);
        // The text colour is reapplied every frame, so a style change shows without another init
        // call.
        if (this.input != null) this.input.m_94202_(ModernUi.textMain());
        // Enabled only when nothing is pending and the screen is not closing, which matches the
        // early returns in the click handler and in send().
        ModernUi.button(guiGraphics, this.f_96547_, sendButton(), Component.m_237115_("screen.fismycelium.hive_chat_send"),
                ModernUi.Tone.PRIMARY, !this.pending && !closing,
                !closing && sendButton().contains(mouseX, mouseY), p);

        // Called last, so the edit box draws on top of the field background drawn above.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick); // 输入框光标 / widget
    }

    /** 消息正文（可滚动）。 */
    private void renderMessages(GuiGraphics g, double p) {
        // Limits drawing to the message area; this must be paired with the disable call at the end
        // of the method.
        g.m_280588_(MARGIN + 4, messagesTop(), this.f_96543_ - MARGIN * 2, messagesBottom());
        // Every line is shifted up by the scroll amount, so scroll 30 moves all text 30 pixels up.
        int y = messagesTop() - this.scroll + 2;
        // Must equal the wrap width in contentHeight(), or the scroll range and scrollbar will not
        // match what is drawn.
        int maxWidth = this.f_96543_ - MARGIN * 2 - 24;
        for (int i = 0; i < this.entries.size(); i++) {
            Entry entry = this.entries.get(i);
            // Roles other than assistant and user, such as hint, get the faint colours and a dot
            // label.
            boolean assistant = "assistant".equals(entry.role());
            boolean user = "user".equals(entry.role());
            int roleColor = assistant ? ModernUi.accent() : (user ? ModernUi.textMain() : ModernUi.textFaint());
            int bodyColor = assistant ? ModernUi.textMain() : (user ? ModernUi.textMuted() : ModernUi.textFaint());
            String roleLabel = assistant
                    ? Component.m_237115_("screen.fismycelium.hive_chat_name").getString()
                    : (user ? Component.m_237115_("screen.fismycelium.hive_chat_you").getString() : "·");
            // 角色行
            if (y >= messagesTop() - this.f_96547_.f_92710_ && y <= messagesBottom()) {
                // A line is drawn only when its top lies between one line height above the view
                // and the view's bottom, so partly visible lines still render inside the clip.
                g.m_280056_(this.f_96547_, roleLabel, MARGIN * 2, y, GuiShapes.withAlpha(roleColor, p),
                        GuiText.shadowOnSurface());
            }
            // y advances even for skipped lines, so later entries keep their positions.
            y += this.f_96547_.f_92710_ + 1;
            // 正文换行
            List<FormattedCharSequence> lines = this.f_96547_.m_92923_(
                    Component.m_237113_(entry.text().replace("\n", " ")), maxWidth);
            // Newlines were flattened to spaces before wrapping, so each entry wraps as a single
            // paragraph.
            for (FormattedCharSequence line : lines) {
                if (y >= messagesTop() - this.f_96547_.f_92710_ && y <= messagesBottom()) {
                    // Body lines are indented 8 pixels past the role label.
                    g.m_280649_(this.f_96547_, line, MARGIN * 2 + 8, y, GuiShapes.withAlpha(bodyColor, p),
                            GuiText.shadowOnSurface());
                }
                y += this.f_96547_.f_92710_ + 1;
            }
            // A 6 pixel gap separates entries; contentHeight() adds the same amount.
            y += 6;
        }
        // Ends the clip started at the top of this method.
        g.m_280618_();
    }

    /** 消息列表滚动条（仅当内容超出可视区时绘制）——面板右缘的细条 + 滑块。 */
    private void renderScrollbar(GuiGraphics g, double p) {
        int viewH = messagesBottom() - messagesTop();
        int contentH = contentHeight();
        // Nothing is drawn when all content fits in the view.
        if (contentH <= viewH) return;
        int trackH = viewH;
        // Thumb length is proportional to the visible fraction, with a floor of 16: a view of 100
        // over content of 400 gives 25.
        int thumbH = Math.max(16, trackH * viewH / Math.max(1, contentH));
        int maxScroll = Math.max(1, contentH - viewH);
        // With track 100, thumb 25 and scroll 150 of a maximum 300, the thumb starts (75*150)/300
        // = 37 pixels down; the min keeps an oversized scroll from pushing the thumb past the
        // track.
        int thumbY = messagesTop() + (trackH - thumbH) * Math.min(this.scroll, maxScroll) / maxScroll;
        ModernUi.scrollbar(g, this.f_96543_ - MARGIN - 6.0, messagesTop(), trackH, thumbY, thumbH, p);
    }

    private void renderStatus(GuiGraphics g, double alpha) {
        Component status = null;
        int color = ModernUi.textMuted();
        // A pending request takes priority over any stored status text.
        if (this.pending) {
            status = Component.m_237115_("screen.fismycelium.hive_chat_thinking");
            color = ModernUi.info();
        } else if (this.statusText != null) {
            // Long texts, such as raw error reasons, are cut to 90 characters before being fitted.
            String text = this.statusText.length() > 90 ? this.statusText.substring(0, 90) : this.statusText;
            status = Component.m_237113_(text);
            color = this.statusError ? ModernUi.danger() : ModernUi.accent();
        }
        if (status == null) return;
        int lineY = panelBottom() + 4;
        // If the line would overlap the input box, it is moved up so that it ends one pixel above
        // the box.
        if (lineY + this.f_96547_.f_92710_ > inputY()) lineY = inputY() - this.f_96547_.f_92710_ - 1;
        GuiText.centeredFit(g, this.f_96547_, status, this.f_96543_ / 2, lineY, this.f_96543_ - MARGIN * 2,
                GuiShapes.withAlpha(color, alpha));
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // The maximum scroll is content height minus the visible height; a wheel delta of 1 lowers
        // scroll by 12 pixels, toward the top.
        int maxScroll = contentHeight() - (messagesBottom() - messagesTop());
        // When the content fits, the event goes to the parent instead of being consumed.
        if (maxScroll > 0) {
            this.scroll = Math.max(0, Math.min(this.scroll - (int) (delta * 12), maxScroll));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Mirrors the layout in renderMessages: 2 pixels of top padding, then per entry a label line,
     * each wrapped body line (line height plus 1 each) and a 6 pixel gap. Wrapping is redone on
     * every call, and the scrollbar calls it every frame.
     */
    private int contentHeight() {
        int h = 2;
        int maxWidth = this.f_96543_ - MARGIN * 2 - 24;
        for (Entry entry : this.entries) {
            h += this.f_96547_.f_92710_ + 1;
            h += this.f_96547_.m_92923_(Component.m_237113_(entry.text().replace("\n", " ")), maxWidth).size()
                    * (this.f_96547_.f_92710_ + 1);
            h += 6;
        }
        return h;
    }

    /**
     * Sets scroll to its maximum, or to 0 when the content fits; it runs on init and after every
     * entry change.
     */
    private void scrollToBottom() {
        this.scroll = Math.max(0, contentHeight() - (messagesBottom() - messagesTop()));
    }

    // ===== 输入 =====

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter or keypad Enter is consumed and calls send() when the input box check passes;
        // other keys go to the parent.
        if ((keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) && this.input != null && this.input.m_93696_()) {
            send();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    private void send() {
        // Returns early while a request is pending, so Enter and the button cannot start
        // overlapping requests.
        if (this.pending || this.input == null) return;
        String text = this.input.m_94155_().trim();
        // Whitespace-only input is dropped without clearing the box or changing any state.
        if (text.isEmpty()) return;
        this.input.m_94144_("");
        this.statusText = null;
        this.statusError = false;
        // The user text goes into both the display list and memory before the request, so the
        // context sent below includes it.
        addEntry("user", text);
        this.memory.append("user", text);
        this.pending = true;

        // Each request is built from a fresh system prompt followed by the stored context; the
        // system prompt itself is never stored in memory.
        List<DeepSeekClient.ApiMessage> messages = new ArrayList<>();
        messages.add(DeepSeekClient.ApiMessage.plain("system", HiveMindContext.buildSystemPrompt()));
        messages.addAll(this.memory.context());
        // Results come back through onReply and errors through onError; pending stays true until
        // one of them clears it.
        DeepSeekClient.requestAsync(messages, true, this::onReply, this::onError);
    }

    private void onReply(DeepSeekClient.ChatResult result) {
        // Tool calls take priority over any reply text in the same result.
        if (!result.toolCalls().isEmpty()) {
            handleToolCalls(result.toolCalls());
        } else if (result.reply() == null || result.reply().isBlank()) {
            this.pending = false;
            this.statusText = Component.m_237115_("screen.fismycelium.hive_chat_empty").getString();
            this.statusError = true;
        } else {
            finish(result.reply().trim());
        }
    }

    private void handleToolCalls(List<DeepSeekClient.ToolCall> toolCalls) {
        // Only the first grant_tip call is acted on, since the method returns after it; a list
        // without one ends as an empty-response error.
        for (DeepSeekClient.ToolCall tc : toolCalls) {
            if ("grant_tip".equals(tc.name())) {
                // The parsed amount is already limited to 1..20 before the packet is sent.
                int amount = parseTipAmount(tc.arguments());
                ModMessages.CHANNEL.sendToServer(new AiTipC2SPacket(amount));
                ClientEventLog.record(Component.m_237110_("event.fismycelium.tip_granted", amount).getString());

                List<DeepSeekClient.ApiMessage> messages = new ArrayList<>();
                messages.add(DeepSeekClient.ApiMessage.plain("system", HiveMindContext.buildSystemPrompt()));
                messages.addAll(this.memory.context());
                // The follow-up adds the assistant tool-call message and a tool result tied to the
                // call id, so the model can answer in text; neither message is stored in memory.
                messages.add(DeepSeekClient.ApiMessage.assistantWithToolCalls(List.of(tc)));
                messages.add(DeepSeekClient.ApiMessage.toolResult(tc.id(),
                        "已发放 " + amount + " 点贡献点小费给共生体玩家"));

                // This call passes false where send() passes true; its result again goes through
                // onReply while pending stays true.
                DeepSeekClient.requestAsync(messages, false, this::onReply, this::onError);
                return;
            }
        }
        this.pending = false;
        this.statusText = Component.m_237115_("screen.fismycelium.hive_chat_empty").getString();
        this.statusError = true;
    }

    /**
     * Reads amount from the JSON arguments and limits it to 1..20: 35 becomes 20, while 0 or -3
     * become 1. A missing key, bad JSON or a non-number value also gives 1.
     */
    private static int parseTipAmount(String arguments) {
        try {
            JsonObject obj = JsonParser.parseString(arguments).getAsJsonObject();
            if (!obj.has("amount")) return 1;
            int amount = obj.get("amount").getAsInt();
            return Math.max(1, Math.min(20, amount));
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Stores the answer in both the display list and memory, then clears the pending flag and the
     * status.
     */
    private void finish(String answer) {
        addEntry("assistant", answer);
        this.memory.append("assistant", answer);
        this.pending = false;
        this.statusText = null;
        this.statusError = false;
    }

    /**
     * Maps known reason codes to translated messages; a reason that starts with HTTP 401 gets the
     * bad-key message, and any other reason is shown inside the generic error message.
     */
    private void onError(String reason) {
        this.pending = false;
        this.statusError = true;
        this.statusText = switch (reason) {
            case "NO_KEY" -> Component.m_237115_("screen.fismycelium.hive_chat_no_key").getString();
            case "EMPTY_RESPONSE" -> Component.m_237115_("screen.fismycelium.hive_chat_empty").getString();
            default -> {
                if (reason.startsWith("HTTP 401")) {
                    yield Component.m_237115_("screen.fismycelium.hive_chat_bad_key").getString();
                }
                yield Component.m_237110_("screen.fismycelium.hive_chat_error", reason).getString();
            }
        };
    }

    /**
     * Resets memory and the display to a single hint entry and shows a cleared status; pending is
     * reset too, which enables sending again.
     */
    private void clearConversation() {
        if (this.memory != null) this.memory.clear();
        this.entries.clear();
        this.entries.add(new Entry("hint",
                Component.m_237115_("screen.fismycelium.hive_chat_hint").getString()));
        this.statusText = Component.m_237115_("screen.fismycelium.hive_chat_cleared").getString();
        this.statusError = false;
        this.pending = false;
        scrollToBottom();
    }

    /**
     * Every new entry scrolls the view to the bottom.
     */
    private void addEntry(String role, String text) {
        this.entries.add(new Entry(role, text));
        scrollToBottom();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // While closing, every click is swallowed.
        if (this.motion.isClosing()) return true;
        // Only button 0 reaches the header and send buttons; other buttons and clicks that miss
        // them go to the parent.
        if (button == 0) {
            if (clearButton().contains(mouseX, mouseY)) {
                clearConversation();
                return true;
            }
            if (settingsButton().contains(mouseX, mouseY)) {
                // Opens the settings screen and passes it this screen.
                Minecraft.m_91087_().m_91152_(new HiveMindSettingsScreen(this));
                return true;
            }
            // A click on send while a request is pending is not consumed here and falls through to
            // the parent.
            if (!this.pending && sendButton().contains(mouseX, mouseY)) {
                send();
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_7379_() {
        // Starts the close animation only once instead of closing at once; the render method
        // finishes the close when the motion helper says so.
        if (this.motion.isClosing()) return;
        this.motion.beginClose();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
