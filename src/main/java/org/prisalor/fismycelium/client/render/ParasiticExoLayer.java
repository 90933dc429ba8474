/*
 * Tracks per-player pain from health drops in a static UUID map and turns it into three outputs:
 * tentacle twitch and bulge scale in this layer, head nudges for player rendering, and a camera
 * shake for the local player. All three go through pain(), which changes state only when health
 * falls. Pain fades linearly over PAIN_TICKS from a strength set by the size of the drop.
 */
package org.prisalor.fismycelium.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.prisalor.fismycelium.client.ClientExoskeleton;
import org.prisalor.fismycelium.registry.ModEffects;

/**
 * 寄生外骨骼渲染层：带孢子印记且外骨骼可见的玩家背上长出摆动的触手；
 * 受伤（血量下降）后一段时间内触手抽搐、凸起鼓胀，并驱动头部抽动和镜头抖动。
 */
public class ParasiticExoLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("fismycelium", "textures/entity/parasitic_exo.png");
    /** Pain lasts this many ticks after a health drop. */
    private static final float PAIN_TICKS = 20.0F;

    /** Per-player pain state: last health seen and the tick count at which it last dropped. */
    private static final Map<UUID, Anim> ANIMS = new HashMap<>();

    private static ParasiticExoModel model;

    public ParasiticExoLayer(PlayerRenderer renderer) {
        super(renderer);
    }

    private static final class Anim {
        float lastHealth;
        int painTick = Integer.MIN_VALUE;
        float strength;
    }

    /**
     * Drops all pain state. A player seen afterwards starts with no pain until health falls below
     * the health recorded at that first sighting.
     */
    public static void clearAnims() {
        ANIMS.clear();
    }

    private static ParasiticExoModel model() {
        if (model == null) model = ParasiticExoModel.bake(ParasiticExoMeshData.TENTACLES);
        return model;
    }

    private static boolean hasExo(AbstractClientPlayer p) {
        return p.m_21023_(ModEffects.SPORE_MARK.get()) && ClientExoskeleton.isVisible(p.m_20148_());
    }

    /**
     * Pain 0..1 with the ticks since it began. Only records a health change, so calling it again
     * for the same frame gives the same answer (Pre/Post of RenderPlayerEvent rely on this).
     */
    private static float[] pain(AbstractClientPlayer p, float partialTick) {
        // Players without the mark, or with a hidden exoskeleton, return here before the map is
        // touched, so they get no entry and no pain.
        if (!hasExo(p)) return null;
        float health = p.m_21223_();
        Anim a = ANIMS.get(p.m_20148_());
        if (a == null) {
            a = new Anim();
            // A new entry takes the current health as its baseline, so a first sighting never
            // counts as a drop.
            a.lastHealth = health;
            ANIMS.put(p.m_20148_(), a);
        }
        if (health < a.lastHealth) {
            a.painTick = p.f_19797_;
            // Strength grows with the size of the drop and is capped at 1. For example, 20 to 17
            // health gives 0.4 + 3/6 = 0.9, and any drop of 3.6 or more gives 1.
            a.strength = Math.min(1.0F, 0.4F + (a.lastHealth - health) / 6.0F);
        }
        a.lastHealth = health;
        if (a.painTick == Integer.MIN_VALUE) return null;
        float age = p.f_19797_ - a.painTick + partialTick;
        // A negative age, or an age of PAIN_TICKS or more, ends the effect. With strength 0.9 at
        // age 5, the result is {0.9 * (1 - 5/20), 5} = {0.675, 5}.
        if (age < 0.0F || age >= PAIN_TICKS) return null;
        return new float[] {a.strength * (1.0F - age / PAIN_TICKS), age};
    }

    /** [pitch delta, head yaw delta, agony 0..1], or null without a convulsion. */
    public static float[] painHeadNudge(AbstractClientPlayer p, float partialTick) {
        float[] pain = pain(p, partialTick);
        if (pain == null) return null;
        float k = pain[0], t = pain[1];
        // Pitch swings within ±12k and yaw within ±9k at different frequencies, so the two do not
        // move in step. k is also returned so callers can scale other effects.
        return new float[] {12.0F * k * (float) Math.sin(t * 2.7F), 9.0F * k * (float) Math.cos(t * 3.9F), k};
    }

    /** [pitch delta, roll delta] for the local player, or null without a shake. */
    public static float[] painCamera(float partialTick) {
        AbstractClientPlayer p = Minecraft.m_91087_().f_91074_;
        float[] pain = p == null ? null : pain(p, partialTick);
        if (pain == null) return null;
        float k = pain[0], t = pain[1];
        return new float[] {3.0F * k * (float) Math.sin(t * 3.1F), 4.0F * k * (float) Math.cos(t * 2.3F)};
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
            AbstractClientPlayer entity, float limbSwing, float limbSwingAmount,
            float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!hasExo(entity)) return;
        ParasiticExoModel exo = model();
        float[] pain = pain(entity, partialTick);
        float k = pain == null ? 0.0F : pain[0];
        ModelPart body = m_117386_().f_102810_;
        // The root segment's angles are added to below rather than assigned, so they rely on this
        // reset to start from the body each frame.
        exo.resetTentacleRoots(body);
        for (int c = 0; c < ParasiticExoModel.CHAINS; c++) {
            float side = c % 2 == 0 ? -1.0F : 1.0F;
            for (int s = 0; s < ParasiticExoModel.SEGS; s++) {
                ModelPart seg = exo.tentacle(c, s);
                // Each chain is offset by about a quarter turn and each segment by 0.6 radians, so
                // segments along one chain wave out of step.
                float phase = ageInTicks * 0.08F + c * 1.57F + s * 0.6F;
                float twitch = k * 0.6F * (float) Math.sin(ageInTicks * 1.7F + c + s * 2.0F);
                // Idle sway, a walk swing scaled by limbSwingAmount, and the pain twitch add up.
                // Standing still with no pain leaves only the 0.12 sway.
                float x = 0.12F * (float) Math.sin(phase) + 0.25F * limbSwingAmount * (float) Math.sin(limbSwing * 0.6F + s) + twitch;
                float y = 0.10F * (float) Math.cos(phase * 0.9F) + twitch * 0.5F;
                if (s == 0) {
                    // Chains 0 and 1 tilt by -0.4 and the others by +0.3. Even chains yaw by -0.5
                    // and odd chains by +0.5, which spreads them to both sides.
                    seg.f_104203_ += x + (c < 2 ? -0.4F : 0.3F);
                    seg.f_104204_ += y + side * 0.5F;
                } else {
                    seg.f_104203_ = x;
                    seg.f_104204_ = y;
                }
            }
        }
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
        exo.renderTentacles(poseStack, vc, packedLight, OverlayTexture.f_118083_);
        exo.resetBulges(body);
        ModelPart b = exo.bulges();
        // Bulges are drawn only while pain is active, and they grow to 1.15 times their size at
        // full pain.
        b.f_104207_ = k > 0.0F;
        b.f_233553_ = b.f_233554_ = b.f_233555_ = 1.0F + 0.15F * k;
        exo.renderBulges(poseStack, vc, packedLight, OverlayTexture.f_118083_);
    }
}
