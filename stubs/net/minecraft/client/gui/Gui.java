// Stand-in for Minecraft's Gui: the chat lines and the action-bar message the client player was shown.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class Gui {
    private final List<Component> chat = new ArrayList<>();
    private Component overlayMessage;

    public void show(Component message, boolean actionBar) {
        if (actionBar) overlayMessage = message;
        else chat.add(message);
    }

    public List<Component> chat() {
        return chat;
    }

    public Component overlayMessage() {
        return overlayMessage;
    }
}
