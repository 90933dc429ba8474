// Stand-in for Minecraft's ChatFormatting: the text colours the mod uses, with their section-sign codes.
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN('2', 0x00AA00), DARK_RED('4', 0xAA0000), GOLD('6', 0xFFAA00), GRAY('7', 0xAAAAAA), DARK_GRAY('8', 0x555555),
    GREEN('a', 0x55FF55), RED('c', 0xFF5555), LIGHT_PURPLE('d', 0xFF55FF), WHITE('f', 0xFFFFFF);

    private final char code;
    private final int color;

    ChatFormatting(char code, int color) {
        this.code = code;
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
