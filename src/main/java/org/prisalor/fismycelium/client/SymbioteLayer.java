/*
 * Draws a headpiece model on players who count as symbiotes. The model is built on the first
 * render; if building throws, it stays null and rendering is skipped from then on. A player
 * qualifies through ClientSymbiote by UUID, the client config force flag, a stored boolean in
 * persistent data, or the fungus tag. Unlike the spine layer, the force flag alone is enough, with
 * no phase requirement.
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
import org.prisalor.fismycelium.client.model.HeadpieceModel;

public class SymbioteLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("fismycelium", "textures/entity/symbiote_headpiece.png");

    private static HeadpieceModel model;
    /**
     * baked is set before the build, so a build that throws is never retried, and model stays
     * null.
     */
    private static boolean baked = false;

    public SymbioteLayer(PlayerRenderer renderer) {
        super(renderer);
    }

    private static HeadpieceModel model() {
        if (!baked) {
            baked = true;
            try {
                ModelPart root =
                        HeadpieceModel.createBodyLayer().m_171564_();
                model = new HeadpieceModel<>(root);
            } catch (Exception ignored) {
                model = null;
            }
        }
        return model;
    }

    /**
     * With forceShowSymbioteHeadpiece on, every non-null player gets the headpiece; otherwise the
     * persistent flag or the tag is checked after the UUID lookup.
     */
    private static boolean shouldRender(AbstractClientPlayer player) {
        if (player == null) return false;
        if (ClientSymbiote.isSymbiote(player.m_20148_())) return true;
        if (ClientConfig.forceShowSymbioteHeadpiece) return true;
        return player.getPersistentData().m_128471_("fismycelium_symbiote")
                || player.m_19880_().contains("spore:fungus_entities");
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                        AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                        float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!shouldRender(player)) return;
        HeadpieceModel m = model();
        if (m == null) return;

        // Poses the headpiece from the player's animation values before drawing.
        m.m_6973_(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // The push and pop around the draw keep the move onto the parent model part local to this
        // layer.
        poseStack.m_85836_();
        m_117386_().f_102808_.m_104299_(poseStack);
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
        m.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }
}
