/*
 * Each frame after particles, while ClientMyceliumChain is attached, draws the tendril from the
 * local player's chest to the mid-height of a living entity or to the centre of an anchored block.
 * A non-symbiote player, a missing or dead target entity, or a null block position releases the
 * chain. Drawing goes through MyceliumChainBeamRenderer in an untextured pass and then a textured
 * pass. When a shader pack is active, the same data is instead queued to
 * NeuralChainLateRenderQueue along with both MyceliumChainRenderTypes.
 */
package org.prisalor.fismycelium.client.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.client.ClientMyceliumChain;
import org.prisalor.fismycelium.client.ClientSymbiote;
import org.prisalor.fismycelium.client.compat.OculusCompat;
import org.joml.Matrix4f;

/**
 * 寄生锚点 / 生命之蔓 — 配发能量触手。
 *
 * 锁定态下：共生者（玩家）→ 目标实体（或锚定方块中心）的渲染。
 */
@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public class MyceliumChainRenderer {

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        if (!ClientMyceliumChain.isAttached()) return;

        // A non-symbiote player releases the attachment instead of only skipping the draw.
        if (!ClientSymbiote.isSymbiote()) {
            ClientMyceliumChain.release();
            return;
        }

        float partialTick = event.getPartialTick();

        Vec3 target;
        if (ClientMyceliumChain.isEntityAnchor()) {
            Entity targetEnt = mc.f_91073_.m_6815_(ClientMyceliumChain.getEntityId());
            // A target that is missing, not living or dead releases the chain; unlike the neural
            // chain in DrainBeamRenderer, there is no fallback position.
            if (!(targetEnt instanceof LivingEntity living) || !living.m_6084_()) {
                ClientMyceliumChain.release();
                return;
            }
            target = living.m_20318_(partialTick).m_82520_(0, living.m_20206_() * 0.5, 0);
        } else {
            BlockPos bp = ClientMyceliumChain.getBlockPos();
            if (bp == null) {
                ClientMyceliumChain.release();
                return;
            }
            // The target is the block's centre; for example, block (3, 64, -2) gives (3.5, 64.5,
            // -1.5).
            target = Vec3.m_82512_(bp);
        }

        Vec3 start = mc.f_91074_.m_20318_(partialTick).m_82520_(0, mc.f_91074_.m_20206_() * 0.5, 0);
        // Endpoints closer than 1e-4 blocks, a squared distance below 1e-8, give no direction, so
        // nothing is drawn, and the chain stays attached.
        if (target.m_82546_(start).m_82556_() < 0.00000001) return;

        PoseStack poseStack = event.getPoseStack();
        poseStack.m_85836_();

        Vec3 cameraPos = event.getCamera().m_90583_();
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        float time = mc.f_91073_.m_46467_() + partialTick;

        if (OculusCompat.isShaderPackInUse()) {
            // The mycelium render types are passed explicitly, so the deferred draw uses the same
            // types as the direct path below.
            NeuralChainLateRenderQueue.enqueue(
                    new Matrix4f(RenderSystem.getModelViewMatrix()),
                    new Matrix4f(event.getProjectionMatrix()),
                    new Matrix4f(matrix),
                    start, target, time,
                    MyceliumChainRenderTypes.LATE_BEAM,
                    MyceliumChainRenderTypes.TEXTURED_BEAM
            );
            // The pose is popped on this early return too, so the stack stays balanced.
            poseStack.m_85849_();
            return;
        }

        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        VertexConsumer plainBuffer = bufferSource.m_6299_(MyceliumChainRenderTypes.LATE_BEAM);
        MyceliumChainBeamRenderer.drawUntexturedBeam(plainBuffer, matrix, start, target, time);
        // Ending each batch before the next one starts flushes the untextured layer before the
        // textured one.
        bufferSource.m_109912_(MyceliumChainRenderTypes.LATE_BEAM);

        VertexConsumer texBuffer = bufferSource.m_6299_(MyceliumChainRenderTypes.TEXTURED_BEAM);
        MyceliumChainBeamRenderer.drawTexturedBeam(texBuffer, matrix, start, target, time);
        bufferSource.m_109912_(MyceliumChainRenderTypes.TEXTURED_BEAM);

        poseStack.m_85849_();
    }
}
