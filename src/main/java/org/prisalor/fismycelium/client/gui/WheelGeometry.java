/*
 * Pure geometry for the radial wheel. It scales the ring radii from the window size, maps a mouse
 * position to a sector index, and computes annular wedges row by row. outerRadius drives
 * innerRadius and hoveredIndex. wedgeRowSpans is the core of the wedge work: insideWedge tests a
 * point against its spans, and wedgeBounds gives the box around the same shape. Results go into
 * caller-supplied arrays, so the class holds no state.
 */
package org.prisalor.fismycelium.client.gui;

/**
 * 技能转盘的环形几何——半径与命中。纯函数、不依赖 Minecraft。
 *
 * <p>坐标约定：点以转盘中心为原点的相对坐标传入（屏幕坐标，y 向下）；角度按 {@code atan2(dy, dx)}，
 * 0 指向右方、顺时针增大，扇区 0 位于正上方（-π/2）。
 */
public final class WheelGeometry {

    private WheelGeometry() {
    }

    // ===== 半径（按窗口大小缩放） =====

    /** 外半径上限。 */
    public static final double MAX_RADIUS = 132.0;
    /** 外半径常规下限。 */
    public static final double MIN_RADIUS = 44.0;

    /** 外半径绝对下限：窗口极小时的最终下限。 */
    public static final double MIN_ABSOLUTE_RADIUS = 12.0;

    /** 外半径相对窗口短边一半的留边。 */
    public static final double EDGE_MARGIN = 8.0;
    /** 内半径 = 外半径 × 此比例。 */
    public static final double INNER_RATIO = 0.4;
    /** 内死区相对内半径的比例：距中心小于 内半径×此值 不命中任何扇区。 */
    public static final double DEAD_ZONE_RATIO = 0.85;
    /** 外容差：鼠标可越出外半径这么远仍算命中。 */
    public static final double OUTER_TOLERANCE = 6.0;

    /** 外半径：短边的 0.32，夹在 [{@link #MIN_RADIUS}, {@link #MAX_RADIUS}]，再不超过 短边/2-留边，最小为绝对下限。 */
    public static double outerRadius(double width, double height) {
        // For a 400×300 window the side is 300. 300×0.32 = 96 lies in [44, 132], and fit is 150−8
        // = 142, so the radius is 96. For a 40-pixel side, 12.8 is clamped up to 44, fit is 12,
        // and the result is 12; any smaller side still gives 12.
        double side = Math.min(width, height);
        double r = clamp(side * 0.32, MIN_RADIUS, MAX_RADIUS);
        double fit = side / 2.0 - EDGE_MARGIN;
        // 不超可用区 fit；但 fit 过小时仍保留绝对下限 12。
        return Math.max(MIN_ABSOLUTE_RADIUS, Math.min(r, fit));
    }

    /** 内半径：外半径的 {@link #INNER_RATIO}。 */
    public static double innerRadius(double width, double height) {
        return outerRadius(width, height) * INNER_RATIO;
    }

    // ===== 扇区几何 =====

    /** 第 {@code index} 个扇区中心的角度：-π/2（上）起顺时针。 */
    public static double sectorAngle(int index, int count) {
        // count is floored at 1, so zero or negative counts never divide by 0. With count 4, index
        // 1 sits at angle 0 (right) and index 2 at π/2 (down).
        return -Math.PI / 2.0 + index * (2.0 * Math.PI / Math.max(1, count));
    }

    /**
     * 给定鼠标坐标与窗口尺寸，返回命中的扇区索引；落在内死区、外容差以外或 {@code count<=0} 时返回 -1。
     */
    public static int hoveredIndex(double mouseX, double mouseY,
                                   double width, double height, int count) {
        if (count <= 0) {
            return -1;
        }
        double cx = width / 2.0;
        double cy = height / 2.0;
        double dx = mouseX - cx;
        double dy = mouseY - cy;
        double dist = Math.sqrt(dx * dx + dy * dy);
        double outer = outerRadius(width, height);
        double inner = innerRadius(width, height);
        // In the 400×300 example inner is 38.4. Points nearer than 32.64 or farther than 102 from
        // the centre therefore select nothing.
        if (dist < inner * DEAD_ZONE_RATIO || dist > outer + OUTER_TOLERANCE) {
            return -1;
        }
        double step = 2.0 * Math.PI / count;
        double angle = Math.atan2(dy, dx);   // 0 = 右，屏幕坐标下顺时针增大
        // The π/2 shift puts sector 0 at the top, and rounding picks the nearest sector centre as
        // given by sectorAngle. With count 4, straight right gives 1 and straight left gives 3;
        // up-left at −3π/4 gives −0.5, which Math.round sends to 0.
        double normalized = (angle + Math.PI / 2.0) / step;
        int idx = ((int) Math.round(normalized)) % count;
        // atan2 goes down to −π, so normalized can be negative. With count 4, a value of −0.8
        // rounds to −1, and Java's % leaves −1; adding count maps it to 3.
        return (idx + count) % count;
    }

    // ===== 环形扇区（逐行扫描） =====

    /**
     * 对纵坐标 {@code dy} 的一行，求半径 {@code [r0, r1]}、角度 {@code [a0, a1]} 的环形扇区所覆盖的
     * X 区间，依次写入 {@code outSpans[2k], outSpans[2k+1]}，返回区间数（至多 2 段）。
     *
     * <p>调用者负责缓冲容量：{@code outSpans.length ≥ 4}。跨度接近整圈时不做角度约束。
     */
    public static int wedgeRowSpans(double dy, double r0, double r1,
                                    double a0, double a1, double[] outSpans) {
        if (r1 <= 0) {
            return 0;
        }
        // 外半径约束：仅当 dy 落在外圆纵向范围内才有段
        double yy0 = r1 * r1 - dy * dy;
        if (yy0 <= 0) {
            return 0;
        }
        double xMax = Math.sqrt(yy0);   // 外圆在该行的半宽
        double xMin = 0.0;              // 内圆在该行的半宽（不相交则为 0）
        if (r0 > 0) {
            double yy1 = r0 * r0 - dy * dy;
            // When the row passes above or below the hole, xMin stays 0 and the right and left
            // pieces meet at x = 0.
            xMin = yy1 > 0 ? Math.sqrt(yy1) : 0.0;
        }

        double span = a1 - a0;
        // 满环跳过角约束：内孔左/右各 1 段
        if (span >= 2 * Math.PI - 1e-6) {
            int n = emitSpan(outSpans, 0, xMin, xMax, -Double.MAX_VALUE, Double.MAX_VALUE);
            return emitSpan(outSpans, n, -xMax, -xMin, -Double.MAX_VALUE, Double.MAX_VALUE);
        }

        // 两条边界射线在该行上把 x 限定在 [lowB, highB] 内
        double lowB = -Double.MAX_VALUE, highB = Double.MAX_VALUE;
        double c0x = Math.cos(a0), c0y = Math.sin(a0);
        double c1x = Math.cos(a1), c1y = Math.sin(a1);

        // 起始边 a0
        if (Math.abs(c0y) < 1e-9) {
            // With y pointing down, a point (x, dy) lies on the increasing-angle side of ray a0
            // when c0x·dy − c0y·x ≥ 0. For a horizontal ray this reduces to the sign of c0x·dy.
            if (c0x * dy < 0) {
                return 0;   // 起始边水平，该行整体在扇区外
            }
        } else {
            // Solving that inequality for x gives x ≤ bnd when c0y > 0 and x ≥ bnd when c0y < 0,
            // which is why c0y decides whether the upper or the lower bound is set.
            double bnd = (c0x * dy) / c0y;
            if (c0y > 0) {
                highB = Math.min(highB, bnd);
            } else {
                lowB = Math.max(lowB, bnd);
            }
        }
        // 结束边 a1
        if (Math.abs(c1y) < 1e-9) {
            if (c1x * dy > 0) {
                return 0;
            }
        } else {
            // The end ray needs c1x·dy − c1y·x ≤ 0, so the bound roles are swapped compared with
            // a0.
            double bnd = (c1x * dy) / c1y;
            if (c1y > 0) {
                lowB = Math.max(lowB, bnd);
            } else {
                highB = Math.min(highB, bnd);
            }
        }

        if (highB <= lowB) {
            return 0;
        }

        // 右侧段与左侧段分别与角度区间求交
        int n = 0;
        // Example: a0 = −π/2, a1 = 0, r0 = 0, r1 = 20, dy = −10. Ray a0 sets lowB = 0, and the
        // horizontal ray a1 passes because c1x·dy < 0. xMax is √300 ≈ 17.32, so [0, 17.32]
        // survives, [−17.32, 0] clips to empty, and one span is returned.
        n = emitSpan(outSpans, n,  xMin, xMax, lowB, highB);
        n = emitSpan(outSpans, n, -xMax, -xMin, lowB, highB);
        return n;
    }

    /** 把区间 [segLo, segHi] 夹到 [cl, ch] 内，非空则写入 spans 并返回 n+1，否则返回 n。 */
    private static int emitSpan(double[] spans, int n,
                                double segLo, double segHi, double cl, double ch) {
        // The strict hi > lo drops empty and zero-width pieces. At most two spans are written,
        // which fill four slots.
        double lo = Math.max(segLo, cl), hi = Math.min(segHi, ch);
        if (hi > lo) {
            spans[n * 2]     = lo;
            spans[n * 2 + 1] = hi;
            return n + 1;
        }
        return n;
    }

    /**
     * 判断点 {@code (dx, dy)} 是否在环形扇区内。基于 {@link #wedgeRowSpans}；
     * 调用者需提供长度 ≥ 4 的 {@code scratch} 缓冲。
     */
    public static boolean insideWedge(double dx, double dy,
                                      double r0, double r1, double a0, double a1,
                                      double[] scratch) {
        int n = wedgeRowSpans(dy, r0, r1, a0, a1, scratch);
        for (int k = 0; k < n; k++) {
            // Both span ends are inclusive, so points exactly on an edge count as inside.
            if (dx >= scratch[k * 2] && dx <= scratch[k * 2 + 1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * 环形扇区的轴对齐包围盒 {@code out[0..3] = (xLo, yLo, xHi, yHi)}：取四个角点，
     * 再加上弧经过的坐标轴方向上的外半径极值。跨度接近整圈时为 ±外半径。
     */
    public static void wedgeBounds(double r0, double r1, double a0, double a1, double[] out) {
        double span = a1 - a0;
        if (span >= 2 * Math.PI - 1e-6) {
            out[0] = -r1; out[1] = -r1; out[2] = r1;  out[3] = r1;
            return;
        }
        double xLo = Double.MAX_VALUE, yLo = Double.MAX_VALUE;
        double xHi = -Double.MAX_VALUE, yHi = -Double.MAX_VALUE;
        // A negative inner radius is treated as 0, so the inner corners collapse onto the centre.
        double r0c = Math.max(0, r0);
        for (double r : new double[]{r0c, r1}) {
            for (double ang : new double[]{a0, a1}) {
                double vx = Math.cos(ang) * r, vy = Math.sin(ang) * r;
                xLo = Math.min(xLo, vx); xHi = Math.max(xHi, vx);
                yLo = Math.min(yLo, vy); yHi = Math.max(yHi, vy);
            }
        }
        // 弧经过的坐标轴方向，外半径极值一并加入
        for (int k = 0; k < 4; k++) {
            double th = k * Math.PI / 2.0;   // 0=右 π/2=下 π=左 3π/2=上
            // With a0 = −π/2 and span π/2, th = 0 gives rel π/2 and th = 3π/2 wraps to rel 0, so
            // the right and top extremes are added. The resulting box is x in [0, r1] and y in
            // [−r1, 0].
            if (angleInSpan(th, a0, span)) {
                double vx = Math.cos(th) * r1, vy = Math.sin(th) * r1;
                xLo = Math.min(xLo, vx); xHi = Math.max(xHi, vx);
                yLo = Math.min(yLo, vy); yHi = Math.max(yHi, vy);
            }
        }
        out[0] = xLo; out[1] = yLo; out[2] = xHi; out[3] = yHi;
    }

    /** 角 {@code theta} 相对 a0 归一化到 [0, 2π) 后是否落在 [0, span] 内。 */
    private static boolean angleInSpan(double theta, double a0, double span) {
        double TAU = 2 * Math.PI;
        double rel = theta - a0;
        // Subtracting floor(rel/2π)·2π wraps negative values too; for example, rel = −π/2 becomes
        // 3π/2.
        rel -= Math.floor(rel / TAU) * TAU;
        return rel <= span;
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
