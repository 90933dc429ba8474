// Stand-in for Minecraft's Style: the formatting applied to a component (kept, not drawn).
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null);
    private final ChatFormatting color;

    private Style(ChatFormatting color) {
        this.color = color;
    }

    /**
     * Any format, even bold, becomes the sole color here; Minecraft merges it into the existing
     * style.
     */
    public Style applyFormat(ChatFormatting format) {
        return new Style(format);
    }

    public ChatFormatting getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && color == s.color;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(color);
    }
}
