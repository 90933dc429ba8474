/*
 * Draws the beam that the late queue selects for KIND_LINK: a line from start to end, bent by a
 * moving sine wave pinned at both ends and shaded between two fixed colors. computePoints turns
 * the endpoints into 17 points and a pair of side vectors. The two public methods pass these to a
 * layer loop that writes one quad per segment per ribbon. The untextured pass lays two crossing
 * faint ribbons; the textured pass lays one narrower, more opaque ribbon with texture coordinates.
 * Each call recomputes its points, so both passes line up only when given the same start, end and
 * time.
 */
package org.prisalor.fismycelium.client.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class NeuralLinkBeamRenderer {

    /**
     * 16 segments over 17 points; the layer loops read points[i + 1] up to index 16.
     */
    private static final int SEGMENTS = 16;
    /**
     * Multiplied by 1.8 for the untextured layer and by 0.70 for the textured layer, then by the
     * pulse.
     */
    private static final float BASE_HALF_WIDTH = 0.035F;
    /**
     * Start color at t = 0, blended toward END_* at t = 1; the midpoint color is (0.475, 0.925,
     * 0.65).
     */
    private static final float START_R = 0.30F;
    private static final float START_G = 0.85F;
    private static final float START_B = 0.55F;
    private static final float END_R = 0.65F;
    private static final float END_G = 1.0F;
    private static final float END_B = 0.75F;

    private NeuralLinkBeamRenderer() {
    }

    public static void drawUntexturedBeam(VertexConsumer buffer, Matrix4f matrix, Vec3 start, Vec3 end, float time) {
        BeamData data = computePoints(start, end, time);
        if (data == null) {
            return;
        }

        float pulse = 1.0F + 0.25F * (float) Math.sin(time * 0.20D);
        // With pulse in 0.75..1.25, the half-width is 0.063 times pulse, about 0.047 to 0.079, at
        // alpha 0.12.
        drawUntexturedLayer(buffer, matrix, data.points, data.right, data.second, BASE_HALF_WIDTH * 1.8F * pulse, 0.12F);
    }

    public static void drawTexturedBeam(VertexConsumer buffer, Matrix4f matrix, Vec3 start, Vec3 end, float time) {
        BeamData data = computePoints(start, end, time);
        if (data == null) {
            return;
        }

        float pulse = 1.0F + 0.25F * (float) Math.sin(time * 0.20D);
        // Half-width is 0.0245 times pulse, about 0.018 to 0.031, at alpha 0.60.
        drawTexturedLayer(buffer, matrix, data.points, data.right, BASE_HALF_WIDTH * 0.70F * pulse, 0.60F);
    }

    private static BeamData computePoints(Vec3 start, Vec3 end, float time) {
        Vec3 dir = end.m_82546_(start);
        double length = dir.m_82553_();
        // Endpoints closer than 0.0001 give null, and both draw methods then return without
        // emitting vertices.
        if (length < 0.0001D) {
            return null;
        }

        Vec3 normal = dir.m_82541_();
        // The helper axis switches from (0,1,0) to (1,0,0) when the absolute f_82480_ of normal
        // exceeds 0.99; right and second are then built from normal and this axis.
        Vec3 up = Math.abs(normal.f_82480_) > 0.99D ? new Vec3(1.0D, 0.0D, 0.0D) : new Vec3(0.0D, 1.0D, 0.0D);
        Vec3 right = normal.m_82537_(up).m_82541_();
        Vec3 second = right.m_82537_(normal).m_82541_();
        // Amplitude is 0.08 plus 0.004 per unit of length, capped at 0.50: a length of 25 gives
        // 0.18.
        double amplitude = Math.min(0.50D, 0.08D + length * 0.004D);

        Vec3[] points = new Vec3[SEGMENTS + 1];
        for (int i = 0; i <= SEGMENTS; i++) {
            double t = i / (double) SEGMENTS;
            Vec3 base = start.m_82549_(end.m_82546_(start).m_82490_(t));
            // The envelope is zero at both ends, so the first and last points stay at start and
            // end whatever the phase.
            double envelope = Math.sin(Math.PI * t);
            // phase advances 0.12 per unit of time and spans 3 PI over the beam. The second offset
            // uses 0.8 of it, so a point traces an irregular loop rather than a line.
            double phase = time * 0.12D + t * Math.PI * 3.0D;
            double rightOffset = Math.sin(phase) * amplitude * envelope;
            double secondOffset = Math.cos(phase * 0.8D) * amplitude * envelope;
            points[i] = base.m_82549_(right.m_82490_(rightOffset)).m_82549_(second.m_82490_(secondOffset));
        }

        return new BeamData(points, right, second);
    }

    private static void drawUntexturedLayer(VertexConsumer buffer, Matrix4f matrix, Vec3[] points, Vec3 right, Vec3 second, float halfWidth, float alpha) {
        for (int i = 0; i < SEGMENTS; i++) {
            float t0 = i / (float) SEGMENTS;
            float t1 = (i + 1) / (float) SEGMENTS;
            drawRibbon(buffer, matrix, points[i], points[i + 1], right, halfWidth, alpha, color(t0), color(t1));
            // The ribbon along second crosses the one along right on each segment.
            drawRibbon(buffer, matrix, points[i], points[i + 1], second, halfWidth, alpha, color(t0), color(t1));
        }
    }

    private static void drawTexturedLayer(VertexConsumer buffer, Matrix4f matrix, Vec3[] points, Vec3 right, float halfWidth, float alpha) {
        for (int i = 0; i < SEGMENTS; i++) {
            float t0 = i / (float) SEGMENTS;
            float t1 = (i + 1) / (float) SEGMENTS;
            // Only the right ribbon is drawn in the textured layer.
            drawTexturedRibbon(buffer, matrix, points[i], points[i + 1], right, halfWidth, alpha, color(t0), color(t1));
        }
    }

    /**
     * Emits one quad: start plus side, end plus side, end minus side, start minus side, with c0 on
     * the start vertices and c1 on the end vertices.
     */
    private static void drawRibbon(VertexConsumer buffer, Matrix4f matrix, Vec3 start, Vec3 end, Vec3 sideDir, float halfWidth, float alpha, float[] c0, float[] c1) {
        Vec3 side = sideDir.m_82490_(halfWidth);
        Vec3 s1 = start.m_82549_(side);
        Vec3 s2 = start.m_82546_(side);
        Vec3 e1 = end.m_82549_(side);
        Vec3 e2 = end.m_82546_(side);

        buffer.m_252986_(matrix, (float) s1.f_82479_, (float) s1.f_82480_, (float) s1.f_82481_).m_85950_(c0[0], c0[1], c0[2], alpha).m_5752_();
        buffer.m_252986_(matrix, (float) e1.f_82479_, (float) e1.f_82480_, (float) e1.f_82481_).m_85950_(c1[0], c1[1], c1[2], alpha).m_5752_();
        buffer.m_252986_(matrix, (float) e2.f_82479_, (float) e2.f_82480_, (float) e2.f_82481_).m_85950_(c1[0], c1[1], c1[2], alpha).m_5752_();
        buffer.m_252986_(matrix, (float) s2.f_82479_, (float) s2.f_82480_, (float) s2.f_82481_).m_85950_(c0[0], c0[1], c0[2], alpha).m_5752_();
    }

    private static void drawTexturedRibbon(VertexConsumer buffer, Matrix4f matrix, Vec3 start, Vec3 end, Vec3 sideDir, float halfWidth, float alpha, float[] c0, float[] c1) {
        Vec3 side = sideDir.m_82490_(halfWidth);
        Vec3 s1 = start.m_82549_(side);
        Vec3 s2 = start.m_82546_(side);
        Vec3 e1 = end.m_82549_(side);
        Vec3 e2 = end.m_82546_(side);

        // Coordinates (0,1), (1,1), (1,0) and (0,0) stretch the full texture over each segment.
        buffer.m_252986_(matrix, (float) s1.f_82479_, (float) s1.f_82480_, (float) s1.f_82481_).m_85950_(c0[0], c0[1], c0[2], alpha).m_7421_(0.0F, 1.0F).m_5752_();
        buffer.m_252986_(matrix, (float) e1.f_82479_, (float) e1.f_82480_, (float) e1.f_82481_).m_85950_(c1[0], c1[1], c1[2], alpha).m_7421_(1.0F, 1.0F).m_5752_();
        buffer.m_252986_(matrix, (float) e2.f_82479_, (float) e2.f_82480_, (float) e2.f_82481_).m_85950_(c1[0], c1[1], c1[2], alpha).m_7421_(1.0F, 0.0F).m_5752_();
        buffer.m_252986_(matrix, (float) s2.f_82479_, (float) s2.f_82480_, (float) s2.f_82481_).m_85950_(c0[0], c0[1], c0[2], alpha).m_7421_(0.0F, 0.0F).m_5752_();
    }

    /**
     * Per-channel linear interpolation; the layers call it only with t from 0 to 1.
     */
    private static float[] color(float t) {
        return new float[]{
                START_R + (END_R - START_R) * t,
                START_G + (END_G - START_G) * t,
                START_B + (END_B - START_B) * t
        };
    }

    /**
     * Bundles the points and the two side vectors so each draw method runs computePoints once.
     */
    private record BeamData(Vec3[] points, Vec3 right, Vec3 second) {
    }
}
