package org.prisalor.fismycelium.client.gui;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Anti-aliased shape fills for the GUI: rings, wedges, rounded plates, and soft glows. Every edge
 * is scanline coverage: a 1D anti-aliased span per row with linear fractional-pixel coverage, with
 * analytic per-row boundaries for curves (circle/wedge) and closed-form corner insets for rounded
 * rects.
 *
 * <p>Colors are packed ARGB ({@code 0xAARRGGBB}); gradients cost one {@code mix} per row.
 */
public final class GuiShapes {

  // Partial-coverage slivers at or below this fraction are not drawn.
  private static final double MIN_COVERAGE = 0.004;

  // Reusable buffer for per-row wedge spans: up to two [from, to) pairs.
  private static final double[] SPANS = new double[4];

  private GuiShapes() {
  }

  public static int withAlpha(int argb, double factor) {
    // Scales only the existing alpha; the factor is clamped, so the result never exceeds the
    // original alpha.
    int a = (int) Math.round(((argb >>> 24) & 0xFF) * Math.max(0.0, Math.min(1.0, factor)));
    return (a << 24) | (argb & 0x00FFFFFF);
  }

  /** Linear per-channel mix of two ARGB colors; {@code t} clamps to [0,1]. */
  public static int mix(int a, int b, double t) {
    double k = Math.max(0.0, Math.min(1.0, t));
    int aa = (a >>> 24) & 0xFF;
    // Signed shifts are fine here because the mask drops the sign bits; only alpha needs >>>.
    int ar = (a >> 16) & 0xFF;
    int ag = (a >> 8) & 0xFF;
    int ab = a & 0xFF;
    int ba = (b >>> 24) & 0xFF;
    int br = (b >> 16) & 0xFF;
    int bg = (b >> 8) & 0xFF;
    int bb = b & 0xFF;
    int ra = (int) Math.round(aa + (ba - aa) * k);
    int rr = (int) Math.round(ar + (br - ar) * k);
    int rg = (int) Math.round(ag + (bg - ag) * k);
    int rb = (int) Math.round(ab + (bb - ab) * k);
    return (ra << 24) | (rr << 16) | (rg << 8) | rb;
  }

  // --- Scanline coverage primitives ---

  /**
   * Fill one row's horizontal extent {@code [x0, x1)} (fractional screen x) at row {@code y}: a
   * solid hline for the body, and the boundary fractions as coverage-faded slivers on whatever
   * sides the extent isn't pixel-aligned on. Sub-pixel extents become a single partial pixel.
   */
  public static void span(GuiGraphics guiGraphics, double x0, double x1, int y, int argb) {
    if (x1 <= x0 || (argb >>> 24) == 0) {
      return;
    }
    int a = (argb >>> 24) & 0xFF;
    int rgb = argb & 0x00FFFFFF;
    // The epsilon keeps float error from turning a near-integer edge into a one-pixel sliver.
    int coreFrom = (int) Math.ceil(x0 - 1.0e-6);
    int coreTo = (int) Math.floor(x1 + 1.0e-6);
    if (coreTo <= coreFrom) {
      // Sub-pixel extent: a single pixel carrying the overlap fraction.
      int px = (int) Math.floor(x0);
      // Example: x0 3.2, x1 3.7 gives coverage 0.5 on pixel 3, so half the alpha.
      double coverage = Math.min(x1, px + 1.0) - x0;
      if (coverage > MIN_COVERAGE) {
        int v = (int) Math.round(a * Math.min(1.0, coverage));
        if (v > 0) {
          guiGraphics.m_280509_(px, y, px + 1, y + 1, (v << 24) | rgb);
        }
      }
      return;
    }
    guiGraphics.m_280509_(coreFrom, y, coreTo, y + 1, argb);
    // Uncovered fraction left of coreFrom; e.g. x0 2.3 gives 0.7 coverage on pixel 2.
    double leftCoverage = coreFrom - x0;
    if (leftCoverage > MIN_COVERAGE) {
      int v = (int) Math.round(a * Math.min(1.0, leftCoverage));
      if (v > 0) {
        guiGraphics.m_280509_(coreFrom - 1, y, coreFrom, y + 1, (v << 24) | rgb);
      }
    }
    double rightCoverage = x1 - coreTo;
    if (rightCoverage > MIN_COVERAGE) {
      int v = (int) Math.round(a * Math.min(1.0, rightCoverage));
      if (v > 0) {
        guiGraphics.m_280509_(coreTo, y, coreTo + 1, y + 1, (v << 24) | rgb);
      }
    }
  }

  /** Anti-aliased filled disc with a vertical ARGB gradient across its bounds. */
  public static void fillCircle(GuiGraphics guiGraphics, double centerX, double centerY, double radius, int argbTop, int argbBottom) {
    if (radius <= 0.5) {
      return;
    }
    int yFrom = (int) Math.floor(centerY - radius);
    int yTo = (int) Math.ceil(centerY + radius);
    double top = centerY - radius;
    double height = radius * 2.0;
    for (int y = yFrom; y < yTo; ++y) {
      // Rows are sampled at their pixel center, so each row's chord is measured at y + 0.5.
      double dy = y + 0.5 - centerY;
      double halfSq = radius * radius - dy * dy;
      if (halfSq <= 0.0) {
        continue;
      }
      double half = Math.sqrt(halfSq);
      // The gradient parameter runs from 0 at the top of the disc to 1 at its bottom.
      double t = (y + 0.5 - top) / height;
      span(guiGraphics, centerX - half, centerX + half, y, mix(argbTop, argbBottom, t));
    }
  }

  /** Solid-color AA disc. */
  public static void fillCircle(GuiGraphics guiGraphics, double centerX, double centerY, double radius, int argb) {
    fillCircle(guiGraphics, centerX, centerY, radius, argb, argb);
  }

  /**
   * Anti-aliased ring (annulus) between {@code rInner} and {@code rOuter}: per-row chord crossings
   * give the exact x-interval inside the band; outer/inner edges are coverage fractions.
   */
  public static void fillRing(GuiGraphics guiGraphics, double centerX, double centerY, double rInner, double rOuter, int argbInner, int argbOuter) {
    if (rOuter <= rInner || rOuter <= 0.5) {
      return;
    }
    int yFrom = (int) Math.floor(centerY - rOuter);
    int yTo = (int) Math.ceil(centerY + rOuter);
    double band = rOuter - rInner;
    for (int y = yFrom; y < yTo; ++y) {
      double dy = y + 0.5 - centerY;
      double outerSq = rOuter * rOuter - dy * dy;
      if (outerSq <= 0.0) {
        continue;
      }
      double outerHalf = Math.sqrt(outerSq);
      double innerSq = rInner * rInner - dy * dy;
      // Rows past the inner radius have no hole and become one solid span.
      double innerHalf = innerSq > 0.0 ? Math.sqrt(innerSq) : 0.0;
      // Gradient keyed to the mid-band radius so both spans of a row share one color.
      double midHalf = (innerHalf + outerHalf) * 0.5;
      double midRadius = Math.sqrt(dy * dy + midHalf * midHalf);
      double t = band > 0.0 ? (midRadius - rInner) / band : 0.0;
      int color = mix(argbInner, argbOuter, t);
      span(guiGraphics, innerHalf > 0.0 ? centerX + innerHalf : centerX - outerHalf, centerX + outerHalf, y, color);
      // With no hole, the span above already covers the whole row, so no left span is drawn.
      if (innerHalf > 0.0) {
        span(guiGraphics, centerX - outerHalf, centerX - innerHalf, y, color);
      }
    }
  }

  /** Anti-aliased stroke centered on the geometric circle (ring of {@code thickness}). */
  public static void strokeCircle(GuiGraphics guiGraphics, double centerX, double centerY, double radius, double thickness, int argb) {
    double half = Math.max(0.5, thickness / 2.0);
    fillRing(guiGraphics, centerX, centerY, Math.max(0.0, radius - half), radius + half, argb, argb);
  }

  /**
   * Anti-aliased wedge (annular sector) between angles {@code a0} and {@code a1}; per-row spans come
   * from {@link WheelGeometry#wedgeRowSpans}.
   */
  public static void fillWedge(GuiGraphics guiGraphics, double centerX, double centerY, double rInner, double rOuter, double a0, double a1, int argbInner,
      int argbOuter) {
    if (rOuter <= rInner || rOuter <= 0.5) {
      return;
    }
    int yFrom = (int) Math.floor(centerY - rOuter);
    int yTo = (int) Math.ceil(centerY + rOuter);
    double band = rOuter - rInner;
    // The buffer is shared and static, so this is meant for a single render thread and is not
    // reentrant.
    double[] spans = SPANS;
    for (int y = yFrom; y < yTo; ++y) {
      double dy = y + 0.5 - centerY;
      int count = WheelGeometry.wedgeRowSpans(dy, rInner, rOuter, a0, a1, spans);
      for (int i = 0; i < count; ++i) {
        double from = spans[i * 2];
        double to = spans[i * 2 + 1];
        double mid = (from + to) * 0.5;
        double midRadius = Math.sqrt(dy * dy + mid * mid);
        double t = band > 0.0 ? (midRadius - rInner) / band : 0.0;
        span(guiGraphics, centerX + from, centerX + to, y, mix(argbInner, argbOuter, t));
      }
    }
  }

  /**
   * Anti-aliased rounded-rect plate: per-row straight spans between closed-form corner insets.
   * {@code argbTop/Bottom} is a vertical fill gradient; a nonzero {@code borderArgb} draws a
   * hairline via {@link #strokeRoundedRect}.
   */
  public static void roundedRect(GuiGraphics guiGraphics, double x, double y, double w, double h, double radius, int argbTop, int argbBottom,
      int borderArgb) {
    if (w <= 1.0 || h <= 1.0) {
      return;
    }
    // The radius is capped at half the shorter side so opposite corners never overlap.
    double r = Math.max(0.0, Math.min(radius, Math.min(w, h) / 2.0));
    int yFrom = (int) Math.floor(y);
    int yTo = (int) Math.ceil(y + h);
    for (int py = yFrom; py < yTo; ++py) {
      double dy = py + 0.5 - y;
      double inset = 0.0;
      if (r > 0.0) {
        if (dy < r) {
          double k = r - dy;
          // Circle inset for the top corner rows: 0 where dy reaches r, and close to r at the very
          // top edge.
          inset = r - Math.sqrt(Math.max(0.0, r * r - k * k));
        } else if (dy > h - r) {
          double k = dy - (h - r);
          inset = r - Math.sqrt(Math.max(0.0, r * r - k * k));
        }
      }
      // Inset is symmetric, so each row stays centered in the rect.
      span(guiGraphics, x + inset, x + w - inset, py, mix(argbTop, argbBottom, dy / h));
    }
    if (borderArgb != 0) {
      strokeRoundedRect(guiGraphics, x, y, w, h, r, borderArgb);
    }
  }

  /** Anti-aliased inside hairline for a rounded rect (curved corner rows plus straight side lines). */
  public static void strokeRoundedRect(GuiGraphics guiGraphics, double x, double y, double w, double h, double radius, int argb) {
    double r = Math.max(0.0, Math.min(radius, Math.min(w, h) / 2.0));
    // About one stroked row per pixel of radius, at least one, so even square corners get a top
    // and bottom line.
    int rows = (int) Math.max(1.0, Math.round(r));
    for (int i = 0; i < rows; ++i) {
      double t = i + 0.5;
      double inset = r - Math.sqrt(Math.max(0.0, r * r - (r - t) * (r - t)));
      span(guiGraphics, x + inset, x + w - inset, (int) Math.floor(y + i), argb);
      span(guiGraphics, x + inset, x + w - inset, (int) Math.floor(y + h - 1.0 - i), argb);
    }
    int yFrom = (int) Math.ceil(y + r);
    int yTo = (int) Math.floor(y + h - r);
    if (yTo > yFrom) {
      // The side lines run only between the corner arcs, one pixel wide, at integer-floored x.
      guiGraphics.m_280509_((int) Math.floor(x), yFrom, (int) Math.floor(x) + 1, yTo, argb);
      guiGraphics.m_280509_((int) Math.floor(x + w) - 1, yFrom, (int) Math.floor(x + w), yTo, argb);
    }
  }

  /**
   * Radial glow approximated by {@code layers} concentric discs, drawn outermost first with the
   * outer layers at reduced alpha.
   */
  public static void softGlow(GuiGraphics guiGraphics, double centerX, double centerY, double radius, int argb, int layers) {
    if (radius <= 1.0 || layers <= 0) {
      return;
    }
    // Alpha is split across layers and boosted by 1.7, since overlapping discs stack toward the
    // center.
    double peak = ((argb >>> 24) & 0xFF) / (double) layers * 1.7;
    int rgb = argb & 0x00FFFFFF;
    for (int i = layers; i >= 1; --i) {
      double r = radius * i / layers;
      // The innermost layer gets full weight and the outermost layer gets 1/layers.
      double falloff = 1.0 - (i - 1.0) / layers;
      // Very faint outer layers round to 0 and are skipped.
      int a = (int) Math.round(peak * falloff);
      if (a > 0) {
        fillCircle(guiGraphics, centerX, centerY, r, (a << 24) | rgb);
      }
    }
  }
}
