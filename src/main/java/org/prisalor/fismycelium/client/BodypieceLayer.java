/*
 * Draws an extra bodypiece model on players whose symbiote phase is at least MIN_PHASE, attached
 * to the player model's body part and enlarged by SCALE. The model is baked once on first use and
 * shared by every player. If baking throws, the model stays null and the layer draws nothing. The
 * phase is resolved on every render: first the client's synced phase, then a value stored in the
 * entity's persistent data, then an optional forced fallback.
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
import org.prisalor.fismycelium.client.model.BodypieceModel;

/**
 * 共生体 bodypiece 渲染层：共生体阶段达到 MIN_PHASE 时，把 bodypiece 模型
 * 跟随玩家身体骨骼渲染出来。
 *
 * 阶段优先取客户端同步值，没有就退到 getPersistentData 里的本地标记。
 */
public class BodypieceLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("fismycelium", "textures/entity/symbiote_bodypiece.png");

    /** 渲染所需的最低共生体阶段。 */
    private static final int MIN_PHASE = 4;
    /** bodypiece 相对身体整体放大比例。 */
    private static final float SCALE = 1.05f;

    /**
     * Shared by every instance of the layer. The baked flag makes sure a failed bake is not
     * retried on each frame.
     */
    private static BodypieceModel model;
    private static boolean baked = false;

    public BodypieceLayer(PlayerRenderer renderer) {
        super(renderer);
    }

    private static BodypieceModel model() {
        if (!baked) {
            baked = true;
            try {
                ModelPart root =
                        BodypieceModel.createBodyLayer().m_171564_();
                model = new BodypieceModel<AbstractClientPlayer>(root);
            } catch (Exception e) {
                model = null;
            }
        }
        return model;
    }

    /** 共生体阶段（0=非共生体）：优先权威阶段，没有就退到本地标记。 */
    private static int effectivePhase(AbstractClientPlayer entity) {
        if (entity == null) return 0;
        int phase = ClientSymbiote.getPhase(entity.m_20148_());
        if (phase > 0) return phase;
        // Used only when the synced phase is 0 or below.
        int saved = entity.getPersistentData().m_128451_("fismycelium_symbiote_phase");
        if (saved > 0) return saved;
        // 录制/回放兼容（默认关闭）：按实体标签兜底渲染
        if (ClientConfig.forceShowSymbioteHeadpiece
                && (entity.m_19880_().contains("spore:fungus_entities")
                || ClientSymbiote.isSymbiote(entity.m_20148_()))) {
            // MAX_VALUE always passes the MIN_PHASE check. This fallback applies only with the
            // config option on and either the entity tag or a client-side symbiote flag present.
            return Integer.MAX_VALUE;
        }
        return 0;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
            AbstractClientPlayer entity, float limbSwing, float limbSwingAmount,
            float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {

        // Phases 1 to 3 skip this layer, and phase 4 and above draw it.
        if (effectivePhase(entity) < MIN_PHASE) return;

        BodypieceModel bodypiece = model();
        // Null after a failed bake, in which case nothing is drawn for the rest of the session.
        if (bodypiece == null) return;

        // 先驱动模型动画，再跟随身体骨骼变换。
        bodypiece.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        poseStack.m_85836_();

        ModelPart body = m_117386_().f_102810_;
        // The body part's transform is applied before scaling, so the bodypiece follows the body
        // and SCALE enlarges it around that placement.
        body.m_104299_(poseStack);

        poseStack.m_85841_(SCALE, SCALE, SCALE);

        VertexConsumer vc = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
        bodypiece.m_7695_(poseStack, vc, packedLight, OverlayTexture.f_118083_,
                1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
    }
}
