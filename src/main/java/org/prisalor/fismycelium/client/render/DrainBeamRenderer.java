/*
 * Draws a beam each frame, after particles, from the local player's chest to a target while either
 * the drain or the neural-chain client state is active. The drain is checked first and needs a
 * live living target. The neural chain can fall back to a stored position. If the player is not a
 * symbiote, no beam is drawn and both states are stopped. The geometry comes from
 * NeuralChainBeamRenderer in an untextured pass and then a textured pass, or is handed whole to
 * NeuralChainLateRenderQueue when a shader pack is in use.
 */
package org.prisalor.fismycelium.client.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.client.ClientDrain;
import org.prisalor.fismycelium.client.ClientNeuralChain;
import org.prisalor.fismycelium.client.ClientSymbiote;
import org.prisalor.fismycelium.client.compat.OculusCompat;
import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public class DrainBeamRenderer {

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // RenderLevelStageEvent fires once for each render stage, so filtering to one stage keeps
        // the beam from being drawn several times per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

        Minecraft mc = Minecraft.m_91087_();
        // Without a local player and a level there is no start point and no way to look up the
        // target.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // 检查是否有活跃的能量传输（流体吸取或汲取）
        boolean drainActive = ClientDrain.isActive();
        boolean chainActive = ClientNeuralChain.isActive();
        if (!drainActive && !chainActive) return;

        // Only symbiotes can perceive the neural chain
        if (!ClientSymbiote.isSymbiote()) {
            // Both states are stopped here, not only the active one.
            ClientDrain.stop();
            ClientNeuralChain.stop();
            return;
        }

        float partialTick = event.getPartialTick();

        // Source: player chest height
        Vec3 playerPos = mc.f_91074_.m_20318_(partialTick);
        // Chest height is half the bounding-box height above the interpolated feet position; for
        // example, an entity 1.8 tall starts the beam 0.9 above its feet.
        Vec3 start = playerPos.m_82520_(0, mc.f_91074_.m_20206_() * 0.5, 0);

        // Target position - 优先尝试实体，fallback到备用位置
        Vec3 end;
        // Because drain is tested first, when both states are active only the drain target is
        // used.
        if (drainActive) {
            Entity targetEnt = mc.f_91073_.m_6815_(ClientDrain.getTargetEntityId());
            // A drain target that is missing, not living or dead stops the drain, since drain has
            // no fallback position.
            if (targetEnt instanceof LivingEntity drainLiving && drainLiving.m_6084_()) {
                end = drainLiving.m_20318_(partialTick).m_82520_(0, drainLiving.m_20206_() * 0.5, 0);
            } else {
                ClientDrain.stop();
                return;
            }
        } else {
            // 神经链接
            Entity targetEnt = mc.f_91073_.m_6815_(ClientNeuralChain.getTargetEntityId());
            if (targetEnt instanceof LivingEntity living && living.m_6084_()) {
                end = living.m_20318_(partialTick).m_82520_(0, living.m_20206_() * 0.5, 0);
            } else if (ClientNeuralChain.hasFallbackPosition()) {
                // 使用备用位置
                end = ClientNeuralChain.getFallbackPosition();
            } else {
                ClientNeuralChain.stop();
                return;
            }
        }
        // A squared distance below 1e-8 means the endpoints are within 1e-4 blocks, which gives
        // the beam no direction, so nothing is drawn.
        if (end.m_82546_(start).m_82556_() < 0.00000001) return;

        PoseStack poseStack = event.getPoseStack();
        poseStack.m_85836_();

        Vec3 cameraPos = event.getCamera().m_90583_();
        // Shifting by the negative camera position turns the pose matrix into a
        // world-to-camera-relative transform, so start and end can stay in world coordinates.
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // Game time plus the partial tick gives an animation phase that moves smoothly between
        // ticks.
        float time = mc.f_91073_.m_46467_() + partialTick;

        // With a shader pack active, copies of the model-view, projection and pose matrices are
        // queued along with the endpoints, so later changes to the originals cannot affect the
        // deferred draw.
        if (OculusCompat.isShaderPackInUse()) {
            NeuralChainLateRenderQueue.enqueue(new Matrix4f(RenderSystem.getModelViewMatrix()),
                    new Matrix4f(event.getProjectionMatrix()),
                    new Matrix4f(matrix), start, end, time);
            // The pose is popped on this early return as well, so the stack stays balanced.
            poseStack.m_85849_();
            return;
        }

        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        VertexConsumer plainBuffer = bufferSource.m_6299_(NeuralChainRenderTypes.LATE_BEAM);
        NeuralChainBeamRenderer.drawUntexturedBeam(plainBuffer, matrix, start, end, time);
        // Each render type's batch is ended right after it is filled, so the untextured layer is
        // flushed before the textured one is drawn.
        bufferSource.m_109912_(NeuralChainRenderTypes.LATE_BEAM);

        VertexConsumer texBuffer = bufferSource.m_6299_(NeuralChainRenderTypes.TEXTURED_BEAM);
        NeuralChainBeamRenderer.drawTexturedBeam(texBuffer, matrix, start, end, time);
        bufferSource.m_109912_(NeuralChainRenderTypes.TEXTURED_BEAM);

        poseStack.m_85849_();
    }

}
