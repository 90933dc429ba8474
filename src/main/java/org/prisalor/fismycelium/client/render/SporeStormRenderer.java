/*
 * Draws the spore storm as a spinning column of camera-facing textured quads, all written into one
 * buffer bound to SPORE_TEXTURE. Each frame, renderTornadoBillboards derives a fade from the ticks
 * left in the phase's duration and a one-second grow-in, then scales the storm's size and particle
 * counts by them. Three loops place particles: a funnel body whose radius widens with height
 * through funnelRadius, a wide ring hugging the ground, and a cloud band in the top 22% of the
 * height. Each particle's height and radial fraction come from a sin-based hash of its index, so
 * the pattern is fixed and only rotates and bobs over time; drawBillboard writes one quad per
 * particle.
 */
package org.prisalor.fismycelium.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.fismycelium.entity.SporeStormEntity;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Renderer for the Spore Storm: camera-facing particle billboards
 * organized in a rotating tornado shape.
 * <ul>
 *   <li>A funnel body whose particles are spread over varied heights and radii</li>
 *   <li>A dust swirl near the ground and a cloud layer at the top</li>
 *   <li>Phase-dependent particle density and rotation speed</li>
 *   <li>Grow-in and fade-out easing</li>
 * </ul>
 */
@OnlyIn(Dist.CLIENT)
public class SporeStormRenderer extends EntityRenderer<SporeStormEntity> {

    private static final ResourceLocation SPORE_TEXTURE =
            new ResourceLocation("fismycelium", "textures/particle/spore_4.png");

    public SporeStormRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(SporeStormEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {

        // The tornado quads are emitted before the base renderer runs.
        renderTornadoBillboards(entity, partialTick, poseStack, buffer);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    private void renderTornadoBillboards(SporeStormEntity entity, float partialTick, PoseStack poseStack,
                                         MultiBufferSource buffer) {
        int phase = entity.getPhase();
        double radius = entity.getRadius();
        double height = entity.getHeight();
        // Adding the partial tick to the tick count keeps rotation smooth between ticks.
        double time = entity.f_19797_ + partialTick;

        // ── DISSIPATION FADE ─────────────────────────────────────────────────
        // During the last 80 ticks (4 s), smoothly fade particles out.
        int totalTicks = SporeStormEntity.getDurationTicks(phase);
        // Past the phase duration this goes negative; the clamp below turns that into zero alpha.
        int remaining = totalTicks - entity.f_19797_;
        float dissipateAlpha;
        if (remaining > 80) {
            dissipateAlpha = 1.0f;
        } else {
            float t = Math.max(0f, remaining / 80f);
            // Smoothstep easing, e.g. 40 ticks left gives t=0.5 and alpha 0.5, while 20 left gives
            // t=0.25 and alpha 0.15625.
            dissipateAlpha = t * t * (3f - 2f * t);
        }
        // Near-invisible storms skip all vertex work.
        if (dissipateAlpha <= 0.01f) return;

        // ── GROWTH ANIMATION ─────────────────────────────────────────────────
        // หมอกสร้างเพิ่มขึ้นอย่าง “ตั้ง” ภายใน 20 tick (1 วินาที)
        float growT = Math.min(1f, entity.f_19797_ / 20f);
        growT = growT * growT * (3f - 2f * growT);           // smoothstep easing
        if (growT <= 0.01f) return;                           // เพิ่งใน 2 tick แรก ข้ามไป

        // รวม alpha ของ dissipate * growth (ทั้งสองส่งผลต่อความโปร่งแสงของหมอก)
        float fadeAlpha = dissipateAlpha * growT;
        // ขนาดของหมอก (รัศมี + ความสูง) เติบโตไปถึง 100%
        radius *= growT;
        height *= growT;
        // Counts scale with the fade, so fading thins the storm as well as dimming it, e.g. phase
        // 2 at full fade gives 540 particles and at half fade 270.
        int count = (int)((480 + phase * 30) * fadeAlpha);
        // Phase 0 turns 0.3 radians per tick; each phase adds 0.02.
        double rotationSpeed = 0.3 + phase * 0.02;

        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110473_(SPORE_TEXTURE));

        // One copy of this orientation is reused for every particle in all three loops.
        Quaternionf camOrientation = new Quaternionf(this.f_114476_.m_253208_());

        // Light is sampled once at mid-height and shared by every quad.
        int light = LevelRenderer.m_109541_(entity.m_9236_(), BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + height * 0.5, entity.m_20189_()));

        for (int idx = 0; idx < count; idx++) {
            // fract(sin(x)·large) yields a value in [0,1) that depends only on idx, so each
            // particle keeps the same height and radius fraction every frame.
            double h = fract(Math.sin(idx * 12.9898 + 78.233) * 43758.5453);
            double rNorm = fract(Math.sin(idx * 39.346 + 11.135) * 269.5);

            double funnelR = funnelRadius(radius, h, time);
            // The fraction spans 0.04 to 1.0 of the funnel radius, so no particle sits exactly on
            // the axis.
            double r = funnelR * (0.04 + (0.96 * rNorm));

            // 2.399963 radians is the golden angle, which spreads successive indices evenly around
            // the circle.
            double angle = time * rotationSpeed + idx * 2.399963;

            double x = Math.cos(angle) * r;
            double z = Math.sin(angle) * r;
            // Each particle bobs up to 0.3 blocks with its own phase offset.
            double y = h * height + Math.sin(time * 0.5 + idx * 0.7) * 0.3;

            // Size is the quad's half-width; low outer particles are largest, e.g. h=0 with
            // rNorm=1 gives 0.54, while h=1 with rNorm=0 gives 0.24.
            float size = 0.24f + 0.2f * (float)(1.0 - h) + 0.1f * (float)rNorm;

            float alpha = (0.72f + 0.25f * (float)(1.0 - h)) * fadeAlpha;

            // The innermost 22% of radii get a slightly brighter tint to read as a core streak.
            boolean isInnerStreak = rNorm < 0.22;
            float rCol = isInnerStreak ? 0.95f : 0.90f;
            float gCol = isInnerStreak ? 1.0f : 0.98f;
            float bCol = isInnerStreak ? 0.98f : 0.95f;

            // Each particle's translation and rotation are pushed and popped so they never
            // accumulate across iterations.
            poseStack.m_85836_();
            poseStack.m_85837_(x, y, z);
            poseStack.m_252781_(camOrientation);
            Matrix4f pose = poseStack.m_85850_().m_252922_();
            Matrix3f normal = poseStack.m_85850_().m_252943_();

            drawBillboard(consumer, pose, normal, light, size, alpha, rCol, gCol, bCol);
            poseStack.m_85849_();
        }

        // Ground wisps, e.g. 60 at phase 0 and full fade.
        int wispCount = (int)((60 + phase * 6) * fadeAlpha);
        for (int idx = 0; idx < wispCount; idx++) {
            // Heights below 6% of the storm, plus a 0.1 block lift, keep these at the base.
            double h = fract(Math.sin(idx * 7.3 + 1.1) * 123.456) * 0.06;
            double rNorm = fract(Math.sin(idx * 13.7 + 5.2) * 321.654);
            // Radii from 0.65 to 1.3 times the storm radius let the wisps spread past the funnel's
            // rim.
            double r = radius * (0.65 + 0.65 * rNorm);
            // Wisps spin 1.3 times faster than the funnel.
            double angle = time * (rotationSpeed * 1.3) + idx * 2.399963;
            double x = Math.cos(angle) * r;
            double z = Math.sin(angle) * r;
            double y = h * height + 0.1;

            float size = 0.34f + 0.18f * (float)rNorm;
            float alpha = (0.22f + 0.12f * (float)rNorm) * fadeAlpha;
            float rCol = 0.85f, gCol = 0.9f, bCol = 0.88f;

            poseStack.m_85836_();
            poseStack.m_85837_(x, y, z);
            poseStack.m_252781_(camOrientation);
            Matrix4f pose = poseStack.m_85850_().m_252922_();
            Matrix3f normal = poseStack.m_85850_().m_252943_();
            drawBillboard(consumer, pose, normal, light, size, alpha, rCol, gCol, bCol);
            poseStack.m_85849_();
        }

        int cloudCount = (int)((60 + phase * 6) * fadeAlpha);
        for (int idx = 0; idx < cloudCount; idx++) {
            // Cloud heights lie between 78% and 100% of the storm height.
            double h = 0.78 + fract(Math.sin(idx * 3.1 + 9.7) * 456.789) * 0.22;
            double rNorm = fract(Math.sin(idx * 17.3 + 2.4) * 234.567);
            double r = radius * (0.45 + 0.55 * rNorm);
            // The cloud turns at 0.7 times the funnel speed, with indices spaced 1.7 radians
            // apart.
            double angle = time * (rotationSpeed * 0.7) + idx * 1.7;
            double x = Math.cos(angle) * r;
            double z = Math.sin(angle) * r;
            double y = h * height + Math.sin(time * 0.4 + idx * 0.6) * 0.3;

            float size = 0.34f + 0.20f * (float)rNorm;
            float alpha = (0.28f + 0.18f * (float)rNorm) * fadeAlpha;
            float rCol = 0.95f, gCol = 1.0f, bCol = 0.98f;

            poseStack.m_85836_();
            poseStack.m_85837_(x, y, z);
            poseStack.m_252781_(camOrientation);
            Matrix4f pose = poseStack.m_85850_().m_252922_();
            Matrix3f normal = poseStack.m_85850_().m_252943_();
            drawBillboard(consumer, pose, normal, light, size, alpha, rCol, gCol, bCol);
            poseStack.m_85849_();
        }
    }

    /**
     * Works for negatives too: fract(-0.25) is 0.75, so the result is always in [0,1).
     */
    private static double fract(double v) {
        return v - Math.floor(v);
    }

    /**
     * base grows from 0.06 at h=0 to 1.0 at h=1, e.g. h=0.5 gives about 0.442; wobble stays
     * between 0.74 and 1.26, so the funnel edge ripples over time and height.
     */
    private static double funnelRadius(double radius, double h, double time) {
        double base = 0.06 + 0.94 * Math.pow(h, 1.3);
        double wobble = 1.0
                + 0.16 * Math.sin(time * 0.7 + h * 5.0)
                + 0.10 * Math.sin(time * 1.1 + h * 8.0 + 1.7);
        return radius * base * wobble;
    }

    private static void drawBillboard(VertexConsumer consumer, Matrix4f pose, Matrix3f normal,
                                      int light, float size, float alpha, float r, float g, float b) {
        // The corners run from (-size,-size) around to (-size,size) with UVs covering the whole
        // texture; the normal is +z in the billboard's rotated frame and the overlay is fixed.
        consumer.m_252986_(pose, -size, -size, 0).m_85950_(r, g, b, alpha).m_7421_(0, 0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(normal, 0, 0, 1).m_5752_();
        consumer.m_252986_(pose, size, -size, 0).m_85950_(r, g, b, alpha).m_7421_(1, 0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(normal, 0, 0, 1).m_5752_();
        consumer.m_252986_(pose, size, size, 0).m_85950_(r, g, b, alpha).m_7421_(1, 1)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(normal, 0, 0, 1).m_5752_();
        consumer.m_252986_(pose, -size, size, 0).m_85950_(r, g, b, alpha).m_7421_(0, 1)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(normal, 0, 0, 1).m_5752_();
    }

    /**
     * The entity texture is the same spore texture the billboards use.
     */
    @Override
    public ResourceLocation m_5478_(SporeStormEntity entity) {
        return SPORE_TEXTURE;
    }
}
