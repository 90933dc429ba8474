/*
 * Turns two world points into three twisted tendril strands, drawn as flat quads. computeStrands
 * samples each strand at evenly spaced points along a line that sags in the middle, with a helix
 * around it whose radius shrinks to zero at both ends. drawStrand makes one quad per pair of
 * neighbouring points, coloured from red-gold at the start to deep red at the end, with each
 * strand darkened by its own factor. The two public methods share this geometry but differ in
 * width, alpha and UV output, and both scale the width by the same sine pulse.
 */
package org.prisalor.fismycelium.client.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * 寄生锚点 / 生命之蔓的"配发能量"触手渲染。
 *
 * 金红色的多股螺旋触须，带下垂弧度与缓慢的脉动。
 */
public final class MyceliumChainBeamRenderer {

    /**
     * Each strand has SEGMENTS + 1 sample points and SEGMENTS quads.
     */
    private static final int SEGMENTS = 24;
    private static final int STRANDS = 3;

    /**
     * Used directly as an angle, this adds 2.5 radians of helix rotation for each block of beam
     * length.
     */
    private static final double TWIST_PER_BLOCK = 2.5;
    private static final float STRAND_HALF_WIDTH = 0.020f;
    /**
     * Strands pick a factor by index modulo the array length, so with three strands each one gets
     * its own shade.
     */
    private static final float[] STRAND_SHADE_FACTORS = new float[]{1.0f, 0.82f, 0.66f};

    // Root / branch: 金红 → 深肉红
    private static final float START_R = 0.92f, START_G = 0.24f, START_B = 0.18f;
    private static final float END_R   = 0.70f, END_G   = 0.04f, END_B   = 0.04f;

    private MyceliumChainBeamRenderer() {}

    public static void drawUntexturedBeam(VertexConsumer buffer, Matrix4f matrix,
                                          Vec3 start, Vec3 end, float time) {
        StrandData data = computeStrands(start, end, time);
        if (data == null) return;

        // The pulse swings between 0.8 and 1.2; with time * 0.15 one cycle lasts about 2π / 0.15 ≈
        // 42 ticks.
        float pulse = 1.0f + 0.2f * (float) Math.sin(time * 0.15);

        for (int s = 0; s < STRANDS; s++) {
            // Untextured half width is 0.020 * 2.8 = 0.056 at pulse 1, with alpha 0.10, which
            // makes a wide, faint layer under the textured strands.
            drawStrand(buffer, matrix, data.points[s], STRAND_HALF_WIDTH * 2.8f * pulse,
                    0.10f, s, false);
        }
    }

    public static void drawTexturedBeam(VertexConsumer buffer, Matrix4f matrix,
                                        Vec3 start, Vec3 end, float time) {
        StrandData data = computeStrands(start, end, time);
        if (data == null) return;

        float pulse = 1.0f + 0.2f * (float) Math.sin(time * 0.15);

        for (int s = 0; s < STRANDS; s++) {
            // The textured half width is 0.016 at pulse 1, with alpha 0.65, which makes it
            // narrower and more opaque than the untextured layer.
            drawStrand(buffer, matrix, data.points[s], 0.016f * pulse,
                    0.65f, s, true);
        }
    }

    private static StrandData computeStrands(Vec3 start, Vec3 end, float time) {
        Vec3 delta = end.m_82546_(start);
        double length = delta.m_82553_();
        // Beams shorter than 1e-4 return null, and both draw methods then draw nothing.
        if (length < 0.0001) return null;

        Vec3 axis = delta.m_82541_();
        // For a nearly vertical axis the usual up vector is almost parallel to it, so their cross
        // product would be near zero and give no usable frame; X is used as the helper instead.
        Vec3 worldUp = Math.abs(axis.f_82480_) > 0.99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 localX = axis.m_82537_(worldUp).m_82541_();
        // localX and localY are perpendicular to the axis and to each other. For a horizontal beam
        // along +X, localY comes out as +Y, so subtracting along it makes the beam sag downward.
        Vec3 localY = localX.m_82537_(axis).m_82541_();

        // 下垂弧度，随长度增大
        double arc = Math.min(0.35, 0.08 + length * 0.020);
        double coreRadius = Math.min(0.10, 0.045 + length * 0.002);
        double twistTurns = TWIST_PER_BLOCK * length;
        // Adds 0.05 radians per tick, so the whole helix slowly spins around the beam.
        double rotation = time * 0.05; // 生长式旋转

        Vec3[][] points = new Vec3[STRANDS][SEGMENTS + 1];

        for (int s = 0; s < STRANDS; s++) {
            // Three strands start 2π/3 apart, spread evenly around the helix.
            double strandPhase = s * Math.PI * 2.0 / STRANDS;

            for (int i = 0; i <= SEGMENTS; i++) {
                double t = (double) i / SEGMENTS;
                Vec3 linear = start.m_82549_(end.m_82546_(start).m_82490_(t));
                // The sin(πt) factor is zero at both ends and largest at the midpoint, so the sag
                // never moves the endpoints.
                linear = linear.m_82546_(localY.m_82490_(arc * Math.sin(Math.PI * t)));

                double angle = strandPhase + t * twistTurns + rotation;
                // The same sin(πt) envelope shrinks the helix radius to zero at both ends, so all
                // strands meet exactly at start and end.
                double envelope = Math.sin(Math.PI * t);
                Vec3 helixOffset = localX.m_82490_(Math.cos(angle) * coreRadius * envelope)
                        .m_82549_(localY.m_82490_(Math.sin(angle) * coreRadius * envelope));

                points[s][i] = linear.m_82549_(helixOffset);
            }
        }

        return new StrandData(points);
    }

    private static void drawStrand(VertexConsumer buffer, Matrix4f matrix,
                                   Vec3[] points, float strandHalfWidth, float alpha,
                                   int strandIndex, boolean textured) {
        for (int i = 0; i < SEGMENTS; i++) {
            float tLeft = (float) i / SEGMENTS;
            float tRight = (float) (i + 1) / SEGMENTS;
            Vec3 segment = points[i + 1].m_82546_(points[i]);
            // Coinciding neighbouring points would have no direction to normalize, so that segment
            // is skipped.
            if (segment.m_82556_() < 0.0000000001) continue;

            Vec3 axis = segment.m_82541_();
            Vec3 helper = Math.abs(axis.f_82480_) > 0.99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
            // The side vector is perpendicular to the segment and to the helper axis, with length
            // equal to the half width, so each quad is twice the half width across.
            Vec3 side = axis.m_82537_(helper).m_82541_().m_82490_(strandHalfWidth);

            // Colours are computed at both ends of the segment, so the gradient is interpolated
            // across each quad.
            float[] colorLeft = strandColor(tLeft, strandIndex);
            float[] colorRight = strandColor(tRight, strandIndex);

            if (textured) {
                drawTexturedQuad(buffer, matrix, points[i], points[i + 1], side, alpha,
                        colorLeft, colorRight);
            } else {
                drawQuad(buffer, matrix, points[i], points[i + 1], side, alpha,
                        colorLeft, colorRight);
            }
        }
    }

    private static void drawQuad(VertexConsumer buffer, Matrix4f matrix,
                                 Vec3 start, Vec3 end, Vec3 side, float alpha,
                                 float[] startColor, float[] endColor) {
        Vec3 leftStart = start.m_82549_(side);
        Vec3 rightStart = start.m_82546_(side);
        Vec3 leftEnd = end.m_82549_(side);
        Vec3 rightEnd = end.m_82546_(side);

        // Vertices go leftStart, leftEnd, rightEnd, rightStart, which walks around the quad's edge
        // as QUADS mode expects.
        buffer.m_252986_(matrix, (float) leftStart.f_82479_, (float) leftStart.f_82480_, (float) leftStart.f_82481_)
                .m_85950_(startColor[0], startColor[1], startColor[2], alpha).m_5752_();
        buffer.m_252986_(matrix, (float) leftEnd.f_82479_, (float) leftEnd.f_82480_, (float) leftEnd.f_82481_)
                .m_85950_(endColor[0], endColor[1], endColor[2], alpha).m_5752_();
        buffer.m_252986_(matrix, (float) rightEnd.f_82479_, (float) rightEnd.f_82480_, (float) rightEnd.f_82481_)
                .m_85950_(endColor[0], endColor[1], endColor[2], alpha).m_5752_();
        buffer.m_252986_(matrix, (float) rightStart.f_82479_, (float) rightStart.f_82480_, (float) rightStart.f_82481_)
                .m_85950_(startColor[0], startColor[1], startColor[2], alpha).m_5752_();
    }

    private static void drawTexturedQuad(VertexConsumer buffer, Matrix4f matrix,
                                         Vec3 start, Vec3 end, Vec3 side, float alpha,
                                         float[] startColor, float[] endColor) {
        Vec3 leftStart = start.m_82549_(side);
        Vec3 rightStart = start.m_82546_(side);
        Vec3 leftEnd = end.m_82549_(side);
        Vec3 rightEnd = end.m_82546_(side);

        // U runs from 0 at a segment's start to 1 at its end, and V runs from 1 on the left side
        // to 0 on the right, so the texture repeats once per segment.
        buffer.m_252986_(matrix, (float) leftStart.f_82479_, (float) leftStart.f_82480_, (float) leftStart.f_82481_)
                .m_85950_(startColor[0], startColor[1], startColor[2], alpha)
                .m_7421_(0.0f, 1.0f).m_5752_();

        buffer.m_252986_(matrix, (float) leftEnd.f_82479_, (float) leftEnd.f_82480_, (float) leftEnd.f_82481_)
                .m_85950_(endColor[0], endColor[1], endColor[2], alpha)
                .m_7421_(1.0f, 1.0f).m_5752_();

        buffer.m_252986_(matrix, (float) rightEnd.f_82479_, (float) rightEnd.f_82480_, (float) rightEnd.f_82481_)
                .m_85950_(endColor[0], endColor[1], endColor[2], alpha)
                .m_7421_(1.0f, 0.0f).m_5752_();

        buffer.m_252986_(matrix, (float) rightStart.f_82479_, (float) rightStart.f_82480_, (float) rightStart.f_82481_)
                .m_85950_(startColor[0], startColor[1], startColor[2], alpha)
                .m_7421_(0.0f, 0.0f).m_5752_();
    }

    private static float[] strandColor(float t, int strandIndex) {
        float shade = STRAND_SHADE_FACTORS[strandIndex % STRAND_SHADE_FACTORS.length];
        // Colour is interpolated linearly in t and then shaded. For example, t = 0.5 on strand 1
        // gives red (0.92 + 0.70) / 2 = 0.81, times 0.82 ≈ 0.664.
        float r = START_R + (END_R - START_R) * t;
        float g = START_G + (END_G - START_G) * t;
        float b = START_B + (END_B - START_B) * t;
        return new float[]{r * shade, g * shade, b * shade};
    }

    /**
     * Points are indexed as [strand][sample].
     */
    private record StrandData(Vec3[][] points) {}
}
