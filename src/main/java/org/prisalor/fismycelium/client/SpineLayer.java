/*
 * Draws a spine model on players whose symbiote phase reaches MIN_PHASE. The model is built on the
 * first render; if building throws, it stays null and every later render returns early. The phase
 * comes from ClientSymbiote by player UUID, then from the player's persistent data. As a last
 * step, the config force flag can make it Integer.MAX_VALUE for tagged or symbiote players. The
 * model is posed from the player's animation values and drawn inside a pushed pose, moved onto a
 * part of the parent player model.
 */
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
import org.prisalor.fismycelium.client.model.spine;

public class SpineLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("fismycelium", "textures/entity/spine.png");

    /**
     * Players at phase 5 or below get no spine; phase 6 and above show it.
     */
    private static final int MIN_PHASE = 6;

    private static spine model;
    /**
     * baked is set before the build is tried, so a build that throws is not tried again, and model
     * stays null.
     */
    private static boolean baked = false;

    public SpineLayer(PlayerRenderer renderer) {
        super(renderer);
    }

    private static spine model() {
        if (!baked) {
            baked = true;
            try {
                ModelPart root =
                        spine.createBodyLayer().m_171564_();
                model = new spine<>(root);
            } catch (Exception ignored) {
                model = null;
            }
        }
        return model;
    }

    /**
     * Returns the first positive value found, in order: ClientSymbiote by UUID, the stored NBT
     * int, then the forced case. A null player or no source gives 0.
     */
    private static int effectivePhase(AbstractClientPlayer player) {
        if (player == null) return 0;
        int phase = ClientSymbiote.getPhase(player.m_20148_());
        if (phase > 0) return phase;
        int fromNbt = player.getPersistentData().m_128451_("fismycelium_symbiote_phase");
        if (fromNbt > 0) return fromNbt;
        // Integer.MAX_VALUE passes any MIN_PHASE check, but only while forced display is on and
        // the player has the fungus tag or counts as a symbiote.
        if (ClientConfig.forceShowSymbioteHeadpiece
                && (player.m_19880_().contains("spore:fungus_entities")
                    || ClientSymbiote.isSymbiote(player.m_20148_()))) {
            return Integer.MAX_VALUE;
        }
        return 0;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                        AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                        float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (effectivePhase(player) < MIN_PHASE) return;
        spine m = model();
        if (m == null) return;

        // Poses the spine from the current animation values before drawing, so it moves with the
        // player.
        m.m_6973_(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // The push here is paired with the pop below, so the move onto the parent part does not
        // leak into later layers.
        poseStack.m_85836_();
        m_117386_().f_102810_.m_104299_(poseStack);
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
        m.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }
}
