package org.prisalor.fismycelium.client.gui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Small {@link Font} presentation helpers for the GUI: shadow policy and fit-to-width clamping. */
public final class GuiText {

  private static final String ELLIPSIS = "\u2026";

  private GuiText() {
  }

  /**
   * The longest prefix of {@code text} that fits {@code maxWidth} px with a trailing ellipsis — the
   * text stays the same object when it already fits, and an empty component is returned for empty
   * text or a non-positive width.
   */
  public static Component fit(Font font, Component text, int maxWidth) {
    String raw = text.getString();
    // Empty text gives an empty component, not a lone ellipsis.
    if (maxWidth <= 0 || raw.isEmpty()) {
      return Component.m_237119_();
    }
    if (font.m_92895_(raw) <= maxWidth) {
      // The original component is returned unchanged, keeping its styling; truncated results are
      // plain literals and lose any style.
      return text;
    }
    int ellipsisWidth = font.m_92895_(ELLIPSIS);
    // When not even the ellipsis fits, it is returned alone and may still be wider than maxWidth.
    if (maxWidth <= ellipsisWidth) {
      return Component.m_237113_(ELLIPSIS);
    }
    // The width limit leaves room for the ellipsis that is appended next.
    String cut = font.m_92834_(raw, maxWidth - ellipsisWidth);
    return Component.m_237113_(cut + ELLIPSIS);
  }

  /** Whether text on the screen's own background wants a shadow, per {@link UiStyle#textShadow()}. */
  public static boolean shadowOnSurface() {
    return UiStyle.current().textShadow();
  }

  /** Text centered on {@code centerX} at row {@code y}, shadowed per {@link #shadowOnSurface()}. */
  public static void centered(GuiGraphics guiGraphics, Font font, Component text, int centerX, int y, int color) {
    centered(guiGraphics, font, text, centerX, y, color, shadowOnSurface());
  }

  public static void centered(GuiGraphics guiGraphics, Font font, Component text, int centerX, int y, int color, boolean shadow) {
    // Integer halving can shift odd-width text one pixel left of true center.
    guiGraphics.m_280614_(font, text, centerX - font.m_92852_(text) / 2, y, color, shadow);
  }

  /** {@link #centered} with the text first clamped to {@code maxWidth} via {@link #fit}. */
  public static void centeredFit(GuiGraphics guiGraphics, Font font, Component text, int centerX, int y, int maxWidth, int color) {
    centeredFit(guiGraphics, font, text, centerX, y, maxWidth, color, shadowOnSurface());
  }

  public static void centeredFit(GuiGraphics guiGraphics, Font font, Component text, int centerX, int y, int maxWidth, int color, boolean shadow) {
    centered(guiGraphics, font, fit(font, text, maxWidth), centerX, y, color, shadow);
  }
}
