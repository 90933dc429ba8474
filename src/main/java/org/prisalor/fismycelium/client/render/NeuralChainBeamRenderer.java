/*
 * Builds a wavy, color-graded beam between two points as strips of four-vertex quads written into
 * a VertexConsumer the caller supplies. Each public draw call first runs computePoints to get 17
 * displaced points and two side vectors. A layer method then walks the 16 segments and emits one
 * quad per ribbon per segment. The untextured layer draws two crossing ribbons that are wide and
 * faint; the textured layer draws one narrower ribbon along right, with per-vertex texture
 * coordinates. Nothing is cached, so both calls recompute the same points for equal arguments.
 */
package org.prisalor.fismycelium.client.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class NeuralChainBeamRenderer {

    /**
     * Number of quads per ribbon. points holds SEGMENTS + 1 entries, so the index i + 1 used in
     * the layer loops stays in range.
     */
    private static final int SEGMENTS = 16;
    /**
     * Scaled by 1.8 for the untextured layer and by 0.70 for the textured one, and in both cases
     * then by the pulse.
     */
    private static final float BASE_HALF_WIDTH = 0.040F;
    /**
     * Color at t = 0 (start of the beam); the END_* values give the color at t = 1.
     */
    private static final float START_R = 0.45F;
    private static final float START_G = 0.05F;
    private static final float START_B = 0.05F;
    private static final float END_R = 1.0F;
    private static final float END_G = 0.28F;
    private static final float END_B = 0.16F;

    private NeuralChainBeamRenderer() {
    }

    public static void drawUntexturedBeam(VertexConsumer buffer, Matrix4f matrix,
                                          Vec3 start, Vec3 end, float time) {
        BeamData data = computePoints(start, end, time);
        if (data == null) {
            return;
        }

        // pulse swings between 0.75 and 1.25, so the half-width here is 0.072 times pulse, from
        // 0.054 to 0.09.
        float pulse = 1.0F + 0.25F * (float) Math.sin(time * 0.20D);
        drawUntexturedLayer(buffer, matrix, data.points, data.right, data.second, BASE_HALF_WIDTH * 1.8F * pulse, 0.10F);
    }

    public static void drawTexturedBeam(VertexConsumer buffer, Matrix4f matrix,
                                        Vec3 start, Vec3 end, float time) {
        BeamData data = computePoints(start, end, time);
        if (data == null) {
            return;
        }

        float pulse = 1.0F + 0.25F * (float) Math.sin(time * 0.20D);
        // Half-width is 0.028 times pulse, from 0.021 to 0.035, at alpha 0.55 against 0.10 for the
        // wider untextured layer.
        drawTexturedLayer(buffer, matrix, data.points, data.right, BASE_HALF_WIDTH * 0.70F * pulse, 0.55F);
    }

    /**
     * Returns null when start and end nearly coincide, and both callers then draw nothing.
     */
    private static BeamData computePoints(Vec3 start, Vec3 end, float time) {
        Vec3 dir = end.m_82546_(start);
        double length = dir.m_82553_();
        if (length < 0.0001D) {
            return null;
        }

        Vec3 normal = dir.m_82541_();
        // (1,0,0) replaces (0,1,0) as the helper axis when the absolute f_82480_ of normal is
        // above 0.99. This keeps right and second from being built on a helper axis almost in line
        // with normal.
        Vec3 up = Math.abs(normal.f_82480_) > 0.99D ? new Vec3(1.0D, 0.0D, 0.0D) : new Vec3(0.0D, 1.0D, 0.0D);
        Vec3 right = normal.m_82537_(up).m_82541_();
        Vec3 second = right.m_82537_(normal).m_82541_();
        // Wave amplitude grows with beam length up to a cap. A 10-block beam gives 0.08 + 0.04 =
        // 0.12, and the 0.50 cap is reached at length 105.
        double amplitude = Math.min(0.50D, 0.08D + length * 0.004D);

        Vec3[] points = new Vec3[SEGMENTS + 1];
        for (int i = 0; i <= SEGMENTS; i++) {
            double t = (double) i / SEGMENTS;
            Vec3 base = start.m_82549_(end.m_82546_(start).m_82490_(t));
            // sin(PI t) is 0 at t = 0 and at t = 1, so the first and last points get no offset and
            // the beam stays pinned to both ends; the bulge peaks mid-beam.
            double envelope = Math.sin(Math.PI * t);
            // time shifts the phase so the wave travels along the beam. The 3 PI term gives one
            // and a half sine periods over the beam, and the 0.8 factor on the second axis keeps
            // the two offsets out of step.
            double phase = time * 0.12D + t * Math.PI * 3.0D;
            double rightOffset = Math.sin(phase) * amplitude * envelope;
            double secondOffset = Math.cos(phase * 0.8D) * amplitude * envelope;
            points[i] = base.m_82549_(right.m_82490_(rightOffset)).m_82549_(second.m_82490_(secondOffset));
        }

        return new BeamData(points, right, second);
    }

    private static void drawUntexturedLayer(VertexConsumer buffer, Matrix4f matrix,
                                            Vec3[] points, Vec3 right, Vec3 second,
                                            float halfWidth, float alpha) {
        for (int i = 0; i < SEGMENTS; i++) {
            float t0 = i / (float) SEGMENTS;
            float t1 = (i + 1) / (float) SEGMENTS;
            // Colors are taken at the segment's own start and end fractions, so adjacent quads
            // share the color at their joint. At t = 0.5 the color is (0.725, 0.165, 0.105).
            drawRibbon(buffer, matrix, points[i], points[i + 1], right, halfWidth, alpha, color(t0), color(t1));
            // The second ribbon lies across the first, so the beam shows width from more viewing
            // angles.
            drawRibbon(buffer, matrix, points[i], points[i + 1], second, halfWidth, alpha, color(t0), color(t1));
        }
    }

    private static void drawTexturedLayer(VertexConsumer buffer, Matrix4f matrix,
                                          Vec3[] points, Vec3 right,
                                          float halfWidth, float alpha) {
        for (int i = 0; i < SEGMENTS; i++) {
            float t0 = i / (float) SEGMENTS;
            float t1 = (i + 1) / (float) SEGMENTS;
            drawTexturedRibbon(buffer, matrix, points[i], points[i + 1], right, halfWidth, alpha, color(t0), color(t1));
        }
    }

    private static void drawRibbon(VertexConsumer buffer, Matrix4f matrix,
                                   Vec3 start, Vec3 end, Vec3 sideDir, float halfWidth, float alpha,
                                   float[] c0, float[] c1) {
        // Quad corners are the segment's ends pushed by plus and minus side. They are emitted in
        // the order start+, end+, end-, start-, so they go around the quad's edge.
        Vec3 side = sideDir.m_82490_(halfWidth);
        Vec3 s1 = start.m_82549_(side);
        Vec3 s2 = start.m_82546_(side);
        Vec3 e1 = end.m_82549_(side);
        Vec3 e2 = end.m_82546_(side);

        buffer.m_252986_(matrix, (float) s1.f_82479_, (float) s1.f_82480_, (float) s1.f_82481_)
                .m_85950_(c0[0], c0[1], c0[2], alpha)
                .m_5752_();
        buffer.m_252986_(matrix, (float) e1.f_82479_, (float) e1.f_82480_, (float) e1.f_82481_)
                .m_85950_(c1[0], c1[1], c1[2], alpha)
                .m_5752_();
        buffer.m_252986_(matrix, (float) e2.f_82479_, (float) e2.f_82480_, (float) e2.f_82481_)
                .m_85950_(c1[0], c1[1], c1[2], alpha)
                .m_5752_();
        buffer.m_252986_(matrix, (float) s2.f_82479_, (float) s2.f_82480_, (float) s2.f_82481_)
                .m_85950_(c0[0], c0[1], c0[2], alpha)
                .m_5752_();
    }

    private static void drawTexturedRibbon(VertexConsumer buffer, Matrix4f matrix,
                                           Vec3 start, Vec3 end, Vec3 sideDir, float halfWidth, float alpha,
                                           float[] c0, float[] c1) {
        Vec3 side = sideDir.m_82490_(halfWidth);
        Vec3 s1 = start.m_82549_(side);
        Vec3 s2 = start.m_82546_(side);
        Vec3 e1 = end.m_82549_(side);
        Vec3 e2 = end.m_82546_(side);

        // The pair after the color runs from 0 to 1 from start to end, and from 1 to 0 from the
        // plus side to the minus side, so each segment spans the whole texture once.
        buffer.m_252986_(matrix, (float) s1.f_82479_, (float) s1.f_82480_, (float) s1.f_82481_)
                .m_85950_(c0[0], c0[1], c0[2], alpha)
                .m_7421_(0.0F, 1.0F)
                .m_5752_();
        buffer.m_252986_(matrix, (float) e1.f_82479_, (float) e1.f_82480_, (float) e1.f_82481_)
                .m_85950_(c1[0], c1[1], c1[2], alpha)
                .m_7421_(1.0F, 1.0F)
                .m_5752_();
        buffer.m_252986_(matrix, (float) e2.f_82479_, (float) e2.f_82480_, (float) e2.f_82481_)
                .m_85950_(c1[0], c1[1], c1[2], alpha)
                .m_7421_(1.0F, 0.0F)
                .m_5752_();
        buffer.m_252986_(matrix, (float) s2.f_82479_, (float) s2.f_82480_, (float) s2.f_82481_)
                .m_85950_(c0[0], c0[1], c0[2], alpha)
                .m_7421_(0.0F, 0.0F)
                .m_5752_();
    }

    /**
     * Linear blend of the start and end colors. t outside 0..1 would extrapolate, but the layers
     * only pass values from 0 to 1.
     */
    private static float[] color(float t) {
        return new float[]{
                START_R + (END_R - START_R) * t,
                START_G + (END_G - START_G) * t,
                START_B + (END_B - START_B) * t
        };
    }

    /**
     * points, right and second come from one computePoints call and are used together.
     */
    private record BeamData(Vec3[] points, Vec3 right, Vec3 second) {
    }
}
