package org.prisalor.fismycelium.client.gui;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared vector skill-icon rasterizer.
 *
 * <p>Each glyph is an implicit signed-distance field in a normalized
 * {@code [-1, 1] x [-1, 1]} space (y grows downward; angles measured with
 * {@code atan2} where 0 = +X and increasing angle goes clockwise on screen).
 * The rasterizer samples the SDF once per pixel and draws an outline plus a
 * vertical gradient of the skill's accent color ({@link #ACCENTS}) over a
 * transparent background.</p>
 */
public final class SkillIconRaster {

    public static final int SIZE = 64;

    @FunctionalInterface
    public interface Glyph {
        double sdf(double x, double y);
    }

    private static final double TAU = Math.PI * 2.0;

    private static final Map<String, Glyph> GLYPHS = new HashMap<>();
    private static final Map<String, Integer> ACCENTS = new HashMap<>();

    static {
        registerGlyphs();
    }

    private SkillIconRaster() {
    }

    public static String[] ids() {
        // The order follows HashMap iteration and is unspecified. Each call returns a new array.
        return GLYPHS.keySet().toArray(new String[0]);
    }

    /**
     * Rasterize a skill glyph to {@code size} x {@code size} (non-premultiplied) ARGB.
     * Unknown ids return an all-transparent buffer.
     */
    public static int[] rasterize(String id, int size) {
        return rasterize(id, size, false);
    }

    /**
     * Rasterize a skill glyph. {@code light} selects a darker gradient meant for
     * light backgrounds instead of the brighter default one.
     */
    public static int[] rasterize(String id, int size, boolean light) {
        Glyph glyph = GLYPHS.get(id);
        // A size of 0 yields an empty array. A negative size makes the array allocation throw
        // NegativeArraySizeException.
        int[] out = new int[size * size];
        if (glyph == null) {
            return out;
        }
        int accent = ACCENTS.getOrDefault(id, 0xFFFFFFFF);
        // Channels are scaled and clamped separately. For example, accent 0x5FE3FF times 1.35
        // gives red 95 -> 128, while green 227 -> 306 and blue 255 -> 344 both clamp to 255, which
        // shifts the hue toward white.
        int top = scaleRgb(accent, light ? 1.00 : 1.35);
        int bottom = scaleRgb(accent, light ? 0.58 : 0.72);

        // Symmetric mapping: fixed scale + symmetric [-1..1] domain, so origin-
        // centered glyphs are exactly point/vertical-reflection symmetric.
        double half = size / 2.0;

        for (int py = 0; py < size; py++) {
            // Samples at pixel centers. For size 64, row 0 gives ny = -0.984375 and the last row
            // gives +0.984375, so the domain is symmetric about 0.
            double ny = ((py + 0.5) / size) * 2.0 - 1.0;
            // The gradient weight runs from about 0 at the top row to about 1 at the bottom row.
            // For size 64, row 0 gets t = 0.0078.
            int base = mix(top, bottom, (ny + 1.0) / 2.0) | 0xFF000000;
            for (int px = 0; px < size; px++) {
                double nx = ((px + 0.5) / size) * 2.0 - 1.0;
                // d is in pixels, so the anti-aliased edge is about one pixel
                // wide at any size.
                double d = glyph.sdf(nx, ny) * half;
                // Coverage is a linear ramp one pixel wide centered on the shifted edge. At d =
                // OUTLINE_PX = 2 the coverage is 0.5; it is 1 at d <= 1.5 and 0 at d >= 2.5.
                double outlineCoverage = clamp01(0.5 - (d - OUTLINE_PX));
                double glyphCoverage = clamp01(0.5 - d);
                int color = 0;
                color = over(color, OUTLINE_COLOR, outlineCoverage);
                color = over(color, base, glyphCoverage);
                // The outline is composited first and the glyph fill over it, so the fill covers
                // the inner part of the stroke. Only a band about OUTLINE_PX wide outside the
                // glyph edge shows the outline color.
                out[py * size + px] = color;
            }
        }
        return out;
    }

    /** Outline stroke width in pixels. */
    private static final double OUTLINE_PX = 2.0;
    private static final int OUTLINE_COLOR = 0xC0080B08;

    private static double circle(double x, double y, double cx, double cy, double r) {
        return Math.hypot(x - cx, y - cy) - r;
    }

    private static double ring(double x, double y, double cx, double cy, double rIn, double rOut) {
        double d = Math.hypot(x - cx, y - cy);
        // Negative only where rIn < d < rOut, which makes the annulus.
        return Math.max(rIn - d, d - rOut);
    }

    private static double segment(double x, double y, double ax, double ay, double bx, double by, double t) {
        double pax = x - ax;
        double pay = y - ay;
        double bax = bx - ax;
        double bay = by - ay;
        double len2 = bax * bax + bay * bay;
        // Clamping h to [0, 1] measures distance to the nearest endpoint beyond the ends, which
        // gives rounded caps. A zero-length segment falls back to a disc around a.
        double h = len2 < 1e-12 ? 0.0 : clamp((pax * bax + pay * bay) / len2, 0.0, 1.0);
        return Math.hypot(pax - bax * h, pay - bay * h) - t / 2.0;
    }

    /**
     * Stroke of an arc sweeping clockwise (screen coordinates) from angle {@code a0}
     * to {@code a1}. Half-disc (opening up) is
     * {@code 0} -> {@code pi}; a smile is {@code 0.28*pi} -> {@code 0.72*pi};
     * the full ring is {@code arc(x, y, cx, cy, r, t, 0, TAU)}.
     */
    private static double arc(double x, double y, double cx, double cy, double r, double t, double a0, double a1) {
        double dx = x - cx;
        double dy = y - cy;
        double d = Math.hypot(dx, dy);
        double band = Math.abs(d - r) - t / 2.0;
        double ang = Math.atan2(dy, dx);
        double rel = ang - a0;
        // floor-based wrapping keeps rel in [0, 2pi) even for negative angles; Java's % would
        // leave negative remainders.
        rel -= Math.floor(rel / TAU) * TAU; // modulo -> [0, 2pi)
        // negative inside the angular span; outside, the angular overshoot is
        // scaled by the radius to approximate a distance.
        double outside = Math.max(-rel, rel - (a1 - a0));
        // Multiplying radians by the radius turns the angular overshoot into an arc-length
        // distance. The 0.001 floor keeps the center point from reading as exactly 0.
        return Math.max(band, outside * Math.max(d, 0.001));
    }

    private static double union(double a, double b) {
        return Math.min(a, b);
    }

    private static double intersect(double a, double b) {
        return Math.max(a, b);
    }

    private static double subtract(double a, double b) {
        // max(a, -b) keeps the part of a outside b. Passing a plain coordinate as b, as in
        // mode_both with x, cuts along a half plane.
        return Math.max(a, -b);
    }

    private static void registerGlyphs() {
        // drain: lightning-bolt zigzag
        put("drain", 0x5FE3FF,
                (x, y) -> union(segment(x, y, 0.26, -0.72, -0.10, 0.06, 0.26),
                        union(segment(x, y, -0.10, 0.06, 0.12, 0.06, 0.26),
                                segment(x, y, 0.12, 0.06, -0.26, 0.72, 0.26))));

        // spore storm: two partial arcs swirling around a core
        put("spore_storm", 0xC58BFF,
                (x, y) -> union(arc(x, y, 0, 0, 0.64, 0.17, -1.0995574287564276, 2.4504422698000385),
                        union(arc(x, y, 0, 0, 0.36, 0.17, 2.0420352248333655, 5.654866776461628),
                                circle(x, y, 0, 0, 0.10))));

        // hook: stem, lower half-arc and a short return stroke
        put("mycelium_chain", 0x8BE87B,
                (x, y) -> union(segment(x, y, 0.34, -0.78, 0.34, 0.02, 0.22),
                        union(arc(x, y, 0.0, 0.02, 0.34, 0.22, 0.0, Math.PI),
                                segment(x, y, -0.34, 0.02, -0.34, -0.30, 0.20))));

        // down arrow onto a base bar
        put("deliver", 0xFFB055,
                (x, y) -> union(segment(x, y, 0.0, -0.72, 0.0, 0.20, 0.24),
                        union(polygon(x, y, -0.46, 0.08, 0.46, 0.08, 0.0, 0.62),
                                segment(x, y, -0.60, 0.82, 0.60, 0.82, 0.16))));

        // three-lobe blob with holes cut out
        put("tumor", 0xFF6B8A,
                (x, y) -> {
                    double blob = union(circle(x, y, -0.20, -0.12, 0.42),
                            union(circle(x, y, 0.28, 0.08, 0.34), circle(x, y, -0.04, 0.34, 0.36)));
                    double holes = union(circle(x, y, 0.02, -0.40, 0.30),
                            circle(x, y, 0.18, 0.22, 0.13));
                    return subtract(subtract(blob, holes), circle(x, y, -0.30, -0.20, 0.11));
                });

        // upward arrow
        put("buff", 0xFFD75E,
                (x, y) -> union(segment(x, y, 0.0, 0.78, 0.0, -0.08, 0.26),
                        polygon(x, y, -0.48, -0.02, 0.48, -0.02, 0.0, -0.74)));

        // eye: lens-shaped outline with a pupil
        put("night_vision", 0x6BB8FF,
                (x, y) -> union(subtract(intersect(circle(x, y, 0.0, -0.52, 0.94), circle(x, y, 0.0, 0.52, 0.94)),
                        intersect(circle(x, y, 0.0, -0.52, 0.76), circle(x, y, 0.0, 0.52, 0.76))),
                        circle(x, y, 0.0, 0.0, 0.22)));

        // Mode glyphs

        // crossed strokes
        put("mode_attack", 0xFF8A6B,
                (x, y) -> union(segment(x, y, -0.62, -0.62, 0.62, 0.62, 0.20),
                        segment(x, y, 0.62, -0.62, -0.62, 0.62, 0.20)));

        // inward chevrons around a core
        put("mode_drain", 0x5FE3FF,
                (x, y) -> union(
                        union(segment(x, y, -0.72, -0.54, -0.18, 0.0, 0.18),
                                segment(x, y, -0.18, 0.0, -0.72, 0.54, 0.18)),
                        union(union(segment(x, y, 0.72, -0.54, 0.18, 0.0, 0.18),
                                segment(x, y, 0.18, 0.0, 0.72, 0.54, 0.18)),
                                circle(x, y, 0.0, 0.0, 0.16))));

        // ring with its right half filled
        put("mode_both", 0x8BE87B,
                (x, y) -> union(ring(x, y, 0.0, 0.0, 0.60, 0.80),
                        subtract(circle(x, y, 0, 0, 0.66), x)));

        // food drop
        put("mode_feed", 0xFFB055,
                (x, y) -> subtract(
                        union(circle(x, y, 0.0, 0.22, 0.46),
                                polygon(x, y, -0.40, 0.06, 0.40, 0.06, 0.0, -0.78)),
                        circle(x, y, 0.0, 0.30, 0.20)));

        // interlocked ring pair
        put("mode_link", 0xC58BFF,
                (x, y) -> union(ring(x, y, -0.30, 0.0, 0.40, 0.60),
                        ring(x, y, 0.30, 0.0, 0.40, 0.60)));
    }

    private static void put(String id, int accent, Glyph glyph) {
        // GLYPHS and ACCENTS are always filled together here. This keeps an accent for every
        // registered id, and a repeated id replaces both.
        GLYPHS.put(id, glyph);
        ACCENTS.put(id, accent);
    }

    /** Convex polygon via per-edge half planes; inside = the centroid's side of every edge. */
    private static double polygon(double x, double y, double... pts) {
        int n = pts.length / 2;
        // Fewer than three points form no area; 1.0 reports the point as outside everywhere.
        if (n < 3) {
            return 1.0;
        }
        // The sign is chosen so that the centroid's side of every edge is negative. This makes the
        // result independent of the vertex winding order.
        double sign = centroidSide(pts) > 0.0 ? -1.0 : 1.0;
        double d = -1.0e30;
        for (int i = 0; i < n; i++) {
            double ax = pts[i * 2];
            double ay = pts[i * 2 + 1];
            double bx = pts[((i + 1) % n) * 2];
            double by = pts[((i + 1) % n) * 2 + 1];
            double ex = bx - ax;
            double ey = by - ay;
            double len = Math.hypot(ex, ey);
            if (len < 1e-9) {
                continue;
            }
            // This is the signed distance to the edge's line, normalized by edge length. Taking
            // the max over all edges is exact inside the polygon and a lower bound outside it near
            // corners.
            d = Math.max(d, sign * (ex * (y - ay) - ey * (x - ax)) / len);
        }
        return d;
    }

    /** Sum of the centroid's signed distances to each edge line; its sign gives the winding. */
    private static double centroidSide(double[] pts) {
        // polygon calls this only with n >= 3, so the divisions by n never see zero.
        int n = pts.length / 2;
        double cx = 0.0;
        double cy = 0.0;
        for (int i = 0; i < n; i++) {
            cx += pts[i * 2];
            cy += pts[i * 2 + 1];
        }
        cx /= n;
        cy /= n;
        double sum = 0.0;
        for (int i = 0; i < n; i++) {
            double ax = pts[i * 2];
            double ay = pts[i * 2 + 1];
            double bx = pts[((i + 1) % n) * 2];
            double by = pts[((i + 1) % n) * 2 + 1];
            double ex = bx - ax;
            double ey = by - ay;
            double len = Math.hypot(ex, ey);
            if (len < 1e-9) {
                continue;
            }
            sum += (ex * (cy - ay) - ey * (cx - ax)) / len;
        }
        return sum;
    }

    private static double clamp01(double v) {
        return v < 0.0 ? 0.0 : (v > 1.0 ? 1.0 : v);
    }

    private static double clamp(double v, double min, double max) {
        return v < min ? min : (v > max ? max : v);
    }

    private static int scaleRgb(int argb, double factor) {
        int r = (int) Math.round(clamp(((argb >> 16) & 0xFF) * factor, 0, 255));
        int g = (int) Math.round(clamp(((argb >> 8) & 0xFF) * factor, 0, 255));
        int b = (int) Math.round(clamp((argb & 0xFF) * factor, 0, 255));
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private static int mix(int a, int b, double t) {
        double k = clamp01(t);
        int r = (int) Math.round(((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * k);
        int g = (int) Math.round(((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * k);
        int bl = (int) Math.round((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * k);
        return 0xFF000000 | (r << 16) | (g << 8) | bl;
    }

    /**
     * Only the RGB bytes of srcRgb are read; the opacity of the source comes solely from alpha,
     * the pixel coverage. The result is non-premultiplied ARGB.
     */
    private static int over(int dst, int srcRgb, double alpha) {
        double sa = clamp01(alpha);
        if (sa <= 0.0) {
            return dst;
        }
        double da = ((dst >>> 24) & 0xFF) / 255.0;
        double outA = sa + da * (1.0 - sa);
        // This guards the division in blend. It is only reachable when dst is fully transparent
        // and sa is tiny, and it returns transparent black.
        if (outA <= 1e-6) {
            return 0;
        }
        int r = blend((srcRgb >> 16) & 0xFF, (dst >> 16) & 0xFF, sa, da, outA);
        int g = blend((srcRgb >> 8) & 0xFF, (dst >> 8) & 0xFF, sa, da, outA);
        int b = blend(srcRgb & 0xFF, dst & 0xFF, sa, da, outA);
        int a = (int) Math.round(outA * 255.0);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(int src, int dst, double sa, double da, double outA) {
        // Standard "source over" for non-premultiplied colors: the premultiplied sum is divided by
        // the output alpha to un-premultiply it again.
        double value = (src * sa + dst * da * (1.0 - sa)) / outA;
        return (int) Math.round(clamp(value, 0.0, 255.0));
    }
}
