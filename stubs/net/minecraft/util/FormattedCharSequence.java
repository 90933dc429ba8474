// Stand-in for Minecraft's FormattedCharSequence: one laid-out line of text (the stand-in font keeps its plain characters).
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }
}
