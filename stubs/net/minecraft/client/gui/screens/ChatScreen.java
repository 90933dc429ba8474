// Stand-in for Minecraft's ChatScreen: the chat input screen, opened with an initial text.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    private final String initial;
    private EditBox input;

    public ChatScreen(String initial) {
        super(Component.m_237115_("chat_screen.title"));
        this.initial = initial;
    }

    public EditBox input() {
        return input;
    }

    @Override
    protected void m_7856_() {
        input = new EditBox(f_96547_, 4, f_96544_ - 12, f_96543_ - 4, 12, Component.m_237115_("chat.editBox"));
        input.m_94199_(256);
        input.m_94144_(initial);
        m_142416_(input);
        m_7522_(input);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
