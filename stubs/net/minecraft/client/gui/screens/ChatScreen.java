// Stand-in for Minecraft's ChatScreen: the chat input screen (the mod only checks whether it is open).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    /**
     * The initial text is ignored here; the game fills the input box with it.
     */
    public ChatScreen(String initial) {
        super(Component.m_237115_("chat_screen.title"));
    }
}
