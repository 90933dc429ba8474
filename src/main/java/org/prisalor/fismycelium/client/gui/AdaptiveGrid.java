package org.prisalor.fismycelium.client.gui;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Slot grid that fits any item count and viewport: columns and slot size are capped by the
 * viewport, content is centered when it fits, rows that don't fit scroll, and a scrollbar appears
 * only when needed.
 */
public final class AdaptiveGrid {
  private static final int SCROLLBAR_W = 4;
  private static final int SCROLLBAR_GAP = 2;

  private final int count;
  private final int cols;
  private final int rows;
  private final int slotW;
  private final int slotH;
  private final int gap;
  private final int startX;
  private final int startY;
  private final int viewLeft;
  private final int viewRight;
  private final int viewTop;
  private final int viewBottom;
  private final int contentH;

  private int scroll;

  private AdaptiveGrid(
      int count, int cols, int rows, int slotW, int slotH, int gap,
      int startX, int startY, int viewLeft, int viewRight, int viewTop, int viewBottom, int contentH) {
    this.count = count;
    this.cols = cols;
    this.rows = rows;
    this.slotW = slotW;
    this.slotH = slotH;
    this.gap = gap;
    this.startX = startX;
    this.startY = startY;
    this.viewLeft = viewLeft;
    this.viewRight = viewRight;
    this.viewTop = viewTop;
    this.viewBottom = viewBottom;
    this.contentH = contentH;
    this.scroll = 0;
  }

  /**
   * @param prefSlotW ideal cell width (shrunk only if the viewport forces it)
   * @param prefSlotH ideal cell height
   * @param minSlotW  smallest cell width
   * @param minSlotH  smallest cell height
   * @param maxCols   column cap
   */
  public static AdaptiveGrid compute(
      int count,
      int viewLeft, int viewRight, int viewTop, int viewBottom,
      int prefSlotW, int prefSlotH, int minSlotW, int minSlotH, int gap, int maxCols) {
    // The first pass uses the full width; when nothing needs to scroll, no room is reserved for a
    // scrollbar.
    AdaptiveGrid grid = build(count, viewLeft, viewRight, viewTop, viewBottom,
        prefSlotW, prefSlotH, minSlotW, minSlotH, gap, maxCols);
    if (!grid.scrollable()) {
      return grid;
    }
    // The scrollbar would steal width and re-flow columns; re-solve once with it reserved so the
    // columns still fit when the bar appears.
    AdaptiveGrid reserved = build(count, viewLeft, viewRight - (SCROLLBAR_GAP + SCROLLBAR_W), viewTop, viewBottom,
        prefSlotW, prefSlotH, minSlotW, minSlotH, gap, maxCols);
    // If reserving the bar's width makes everything fit without scrolling, the full-width layout
    // is used instead, so a grid never reserves space for a bar it will not draw.
    return reserved.scrollable() ? reserved : build(count, viewLeft, viewRight, viewTop, viewBottom,
        prefSlotW, prefSlotH, minSlotW, minSlotH, gap, maxCols);
  }

  private static AdaptiveGrid build(
      int count,
      int viewLeft, int viewRight, int viewTop, int viewBottom,
      int prefSlotW, int prefSlotH, int minSlotW, int minSlotH, int gap, int maxCols) {
    // Negative counts are treated as empty; an empty grid still lays out one column and one row.
    count = Math.max(0, count);
    int availW = Math.max(1, viewRight - viewLeft);
    int availH = Math.max(1, viewBottom - viewTop);

    // How many columns fit horizontally before cells would drop below the minimum size.
    int cols = Math.max(1, Math.min(maxCols, count));
    // Drops columns until cells of at least minSlotW fit. A single column is kept even when it is
    // narrower than minSlotW.
    while (cols > 1 && cols * minSlotW + (cols - 1) * gap > availW) {
      cols--;
    }

    // Slot size: the preferred width, shrunk to fit the column; the height scales with it and is
    // clamped between the minimum and the preferred height.
    int perCol = (availW - (cols - 1) * gap) / cols;
    int slotW = Math.max(1, Math.min(prefSlotW, perCol));
    // Height follows the width ratio, e.g. pref 40x30 shrunk to width 20 gives 15, then is clamped
    // up to minSlotH.
    int slotH = clamp(Math.round(prefSlotH * ((float) slotW / prefSlotW)), minSlotH, prefSlotH);

    int rows = Math.max(1, (count + cols - 1) / cols);
    int contentH = rows * slotH + Math.max(0, rows - 1) * gap;
    // If the height does not fit, split the available height evenly across rows — floored at
    // minSlotH.
    if (contentH > availH) {
      // Example: availH 100, 3 rows, gap 4 gives (100 - 8) / 3 = 30 per row.
      int fitH = (availH - Math.max(0, rows - 1) * gap) / rows;
      if (fitH >= minSlotH) {
        slotH = fitH;
        contentH = rows * slotH + (rows - 1) * gap;
      }
      // else: even the minimum cannot fit — accept overflow and scroll.
    }

    int totalW = cols * slotW + (cols - 1) * gap;
    // Horizontal centering; when the content is wider than the viewport it starts at the left
    // edge.
    int startX = viewLeft + Math.max(0, (availW - totalW) / 2);
    // Content is centered vertically only when it fits; overflowing content is pinned to the top
    // so it can scroll.
    int startY = contentH <= availH ? viewTop + (availH - contentH) / 2 : viewTop;

    return new AdaptiveGrid(count, cols, rows, slotW, slotH, gap, startX, startY,
        viewLeft, viewRight, viewTop, viewBottom, contentH);
  }

  private static int clamp(int value, int min, int max) {
    return Math.max(min, Math.min(max, value));
  }

  public int count() {
    return count;
  }

  public int cols() {
    return cols;
  }

  public int rows() {
    return rows;
  }

  public int slotW() {
    return slotW;
  }

  public int slotH() {
    return slotH;
  }

  public int gap() {
    return gap;
  }

  public int viewLeft() {
    return viewLeft;
  }

  public int viewRight() {
    return viewRight;
  }

  public int viewTop() {
    return viewTop;
  }

  public int viewBottom() {
    return viewBottom;
  }

  // --- Slot geometry (screen coords) ---

  public int slotX(int index) {
    return startX + (index % cols) * (slotW + gap);
  }

  public int slotY(int index) {
    // scroll counts whole rows, so rows above the scroll position get a y above viewTop.
    return startY + (index / cols - scroll) * (slotH + gap);
  }

  // --- Scrolling ---

  public int visibleRows() {
    int step = slotH + gap;
    if (step <= 0) {
      return rows;
    }
    // Adding one gap counts the last row's missing trailing gap, e.g. height 100, slot 30, gap 4
    // gives 104 / 34 = 3 rows.
    return Math.max(1, (viewBottom - viewTop + gap) / step);
  }

  public int maxScroll() {
    return Math.max(0, rows - visibleRows());
  }

  public boolean scrollable() {
    return maxScroll() > 0;
  }

  public int scroll() {
    return scroll;
  }

  public void scrollBy(int deltaRows) {
    // Also re-clamps an out-of-range scroll value back into [0, maxScroll].
    scroll = clamp(scroll + deltaRows, 0, maxScroll());
  }

  /** Natural direction: wheel up toward the top. */
  public boolean mouseScrolled(double mouseScrollY) {
    if (!scrollable()) {
      return false;
    }
    // One row per wheel event, whatever the delta's size.
    scrollBy(mouseScrollY > 0 ? -1 : 1);
    return true;
  }

  public int firstIndex() {
    return Math.min(count, scroll * cols);
  }

  public int lastIndexExclusive() {
    // Only whole rows that fit are counted, so a partly visible bottom row is excluded from hit
    // tests.
    return Math.min(count, (scroll + visibleRows()) * cols);
  }

  /** Index of the visible cell under the cursor, or -1 if the cursor is off the grid / in a gap. */
  public int indexAt(double mouseX, double mouseY) {
    // The viewport test comes first so scrolled-off cells drawn under the clip cannot be hit.
    if (mouseX < viewLeft || mouseX >= viewRight || mouseY < viewTop || mouseY >= viewBottom) {
      return -1;
    }
    for (int i = firstIndex(); i < lastIndexExclusive(); i++) {
      int x = slotX(i);
      int y = slotY(i);
      if (mouseX >= x && mouseX < x + slotW && mouseY >= y && mouseY < y + slotH) {
        return i;
      }
    }
    return -1;
  }

  /** Clips drawing to the viewport so scrolled rows don't paint outside the grid. */
  public void beginClip(GuiGraphics guiGraphics) {
    if (viewRight > viewLeft && viewBottom > viewTop) {
      guiGraphics.m_280588_(viewLeft, viewTop, viewRight, viewBottom);
    }
  }

  public void endClip(GuiGraphics guiGraphics) {
    guiGraphics.m_280618_();
  }

  /** Scrollbar along the right edge; only drawn when scrolling is possible. */
  public void renderScrollbar(GuiGraphics guiGraphics) {
    int visible = visibleRows();
    if (rows <= visible) {
      return;
    }
    double trackX = viewRight - SCROLLBAR_W;
    double trackTop = viewTop;
    double trackH = viewBottom - viewTop;
    if (trackH <= 0) {
      return;
    }
    // The thumb is at least 16 px tall so it stays grabbable when there are many rows.
    double thumbH = Math.max(16.0, trackH * visible / rows);
    int max = maxScroll();
    double thumbY = max > 0 ? trackTop + (trackH - thumbH) * scroll / max : trackTop;
    ModernUi.scrollbar(guiGraphics, trackX, trackTop, trackH, thumbY, thumbH, 1.0);
  }
}
