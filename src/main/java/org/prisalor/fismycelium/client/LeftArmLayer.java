package org.prisalor.fismycelium.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.prisalor.fismycelium.ClientConfig;
import org.prisalor.fismycelium.client.model.left_arm;

/**
 * Renders the left arm overlay on symbiote players once they reach the minimum phase.
 */
public class LeftArmLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("fismycelium", "textures/entity/left_arm.png");

    /** Minimum symbiote phase at which the left arm is shown. */
    private static final int MIN_PHASE = 3;

    /**
     * Shared across all players and layers; built once by model().
     */
    private static left_arm model;
    /** Set once the baked model has been built (success or failure) so we don't retry every frame. */
    private static boolean baked = false;

    public LeftArmLayer(PlayerRenderer renderer) {
        super(renderer);
    }

    /** Lazily built on first use; a failed build leaves the model null. */
    private static left_arm model() {
        if (!baked) {
            // Set before building so a throwing build is never retried.
            baked = true;
            try {
                ModelPart root = left_arm.createBodyLayer().m_171564_();
                model = new left_arm<>(root);
            } catch (Exception e) {
                model = null;
            }
        }
        return model;
    }

    /**
     * The symbiote phase used for gating: the synced phase first, then the phase stored in the
     * player's persistent data, and finally a forced maximum when the "Force Show Symbiote
     * Headpiece" option is on for tagged or known symbiotes.
     */
    private static int effectivePhase(AbstractClientPlayer p) {
        if (p == null) return 0;
        // Phases at or below zero count as unknown, falling through to the next source.
        int phase = ClientSymbiote.getPhase(p.m_20148_());
        if (phase > 0) return phase;
        int storedPhase = p.getPersistentData().m_128451_("fismycelium_symbiote_phase");
        if (storedPhase > 0) return storedPhase;
        if (ClientConfig.forceShowSymbioteHeadpiece
                && (p.m_19880_().contains("spore:fungus_entities")
                || ClientSymbiote.isSymbiote(p.m_20148_()))) {
            // The forced value passes any phase threshold.
            return Integer.MAX_VALUE;
        }
        return 0;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                        AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                        float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Below MIN_PHASE, or with no phase from any source, nothing is drawn.
        if (effectivePhase(player) < MIN_PHASE) return;
        left_arm model = model();
        if (model == null) return;

        // Pose the model for this frame's animation before rendering it.
        model.m_6973_(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // Pushed and popped so transforms from rendering the model can't leak into later layers.
        poseStack.m_85836_();

        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
        // No overlay and full-white, opaque tint, so the texture is shown unmodified.
        model.m_7695_(poseStack, consumer, packedLight,
                OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
    }
}
