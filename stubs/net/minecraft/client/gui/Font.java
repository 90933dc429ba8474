// Stand-in for Minecraft's Font: a fixed line height and a fixed advance per character.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Each code point is 6 units wide here, unlike Minecraft, whose Font measures each glyph's own
 * width, so measuring, trimming and wrapping all use that fixed step.
 */
public class Font {
    private static final int ADVANCE = 6;
    public final int f_92710_ = 9;

    public int m_92895_(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * ADVANCE;
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    public String m_92834_(String text, int maxWidth) {
        int n = Math.max(0, Math.min(text.codePointCount(0, text.length()), maxWidth / ADVANCE));
        return text.substring(0, text.offsetByCodePoints(0, n));
    }

    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (m_92895_(candidate) <= maxWidth) {
                    line.setLength(0);
                    line.append(candidate);
                    continue;
                }
                if (line.length() > 0) lines.add(FormattedCharSequence.forward(line.toString()));
                line.setLength(0);
                while (m_92895_(word) > maxWidth && maxWidth >= ADVANCE) {
                    String head = m_92834_(word, maxWidth);
                    lines.add(FormattedCharSequence.forward(head));
                    word = word.substring(head.length());
                }
                line.append(word);
            }
            lines.add(FormattedCharSequence.forward(line.toString()));
        }
        return lines;
    }
}
