/*
 * Draws beams each frame, after particles render, from the local player to the entities listed in
 * the ClientNeuralLinks cache. onRenderLevel clears the cache when the level changes or the player
 * is not a symbiote. It then resolves each cached id to a live entity, or to its recorded fallback
 * position when that chunk is not loaded, and prunes ids whose entity is dead or whose chunk is
 * loaded without it. End points within 128 blocks go to NeuralChainLateRenderQueue when a shader
 * pack is active; otherwise they are drawn directly as an untextured batch, then a textured batch.
 */
package org.prisalor.fismycelium.client.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.client.ClientNeuralLinks;
import org.prisalor.fismycelium.client.ClientSymbiote;
import org.prisalor.fismycelium.client.compat.OculusCompat;
import org.joml.Matrix4f;

/**
 * Renders neural link beams between the symbiote player and linked entities.
 * The beams are driven by the ClientNeuralLinks cache, so they only appear
 * for entities currently listed there.
 */
@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public class NeuralLinkRenderer {

    /**
     * The class is used only through its static event handler, so it is never instantiated.
     */
    private NeuralLinkRenderer() {
    }

    /** 最大渲染距离（方块）。超过此距离的生物不绘制连接束。 */
    private static final double MAX_RENDER_DISTANCE = 128.0;

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // 仅在 AFTER_PARTICLES 渲染阶段处理，与粒子系统同一绘制时机
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // ── DIMENSION SWITCH DETECTION ───────────────────────────────────────
        // Clear all stale neural links when the player changes level, so no
        // beams are drawn to entities of the previous level.
        if (lastLevel == null || lastLevel.get() != mc.f_91073_) {
            // Clearing happens before the emptiness check, so links from the old level are dropped
            // even on the frame of the switch.
            ClientNeuralLinks.clear();
            // A weak reference lets the old level be collected; a collected reference reads as
            // null, which differs from the current level and also triggers a clear.
            lastLevel = new WeakReference<>(mc.f_91073_);
        }

        // ── FAST EXIT: inactive or empty ─────────────────────────────────────
        if (ClientNeuralLinks.isEmpty()) return;

        // ── SYMBIOTE GATE ────────────────────────────────────────────────────
        // Only render neural links when the player is an active symbiote.
        if (!ClientSymbiote.isSymbiote()) {
            // Clearing rather than just returning means stale links do not come back if symbiote
            // status is later regained.
            ClientNeuralLinks.clear();
            return;
        }

        float partialTick = event.getPartialTick();

        // Player position at half of the bounding box height
        Vec3 startPos = mc.f_91074_.m_20318_(partialTick)
                .m_82520_(0, mc.f_91074_.m_20206_() * 0.5, 0);

        // Resolve live entities and build end-positions list
        List<Vec3> targetPositions = new ArrayList<>();
        // Ids are collected here and removed only after the loop has finished walking the
        // snapshot.
        List<Integer> toRemove = new ArrayList<>();

        for (Map.Entry<Integer, Vec3> entry : ClientNeuralLinks.snapshot()) {
            int entityId = entry.getKey();
            Vec3 fallbackTarget = entry.getValue();
            Entity linked = mc.f_91073_.m_6815_(entityId);

            if (linked instanceof LivingEntity living) {
                // Entity is loaded — render to its current live position
                if (!living.m_6084_()) {
                    // A loaded entity that fails this check is pruned from the cache instead of
                    // being drawn.
                    toRemove.add(entityId);
                    continue;
                }
                Vec3 endPos = living.m_20318_(partialTick)
                        .m_82520_(0, living.m_20206_() * 0.5, 0);
                // 距离剔除：超过 128 格或与起点重合时跳过
                double distSq = endPos.m_82557_(startPos);
                // Squared distances are compared with 128² = 16384, so no square root is needed;
                // below 1e-8 the start and end coincide and the beam would have no length.
                if (distSq < 1e-8 || distSq > MAX_RENDER_DISTANCE * MAX_RENDER_DISTANCE) continue;
                targetPositions.add(endPos);
            } else {
                // ── 实体不存在 ──────────────────────────────────────────────────
                // 若目标位置所在区块已加载但无对应实体，说明实体已死亡或被移除，清理本地数据。
                // 若区块仍未加载，则绘制到记录的目标位置
                if (fallbackTarget == null) continue;
                if (mc.f_91073_.m_46805_(BlockPos.m_274446_(fallbackTarget))) {
                    toRemove.add(entityId);
                    continue;
                }
                // 区块未加载：对记录的目标位置做同样的距离剔除
                double distSq = fallbackTarget.m_82557_(startPos);
                if (distSq < 1e-8 || distSq > MAX_RENDER_DISTANCE * MAX_RENDER_DISTANCE) continue;
                // A fallback target is drawn from its recorded position, so that beam stays fixed
                // until the entity loads again.
                targetPositions.add(fallbackTarget);
            }
        }

        // Remove dead entity links
        for (int id : toRemove) {
            ClientNeuralLinks.remove(id);
        }

        // Returning before the push means no pose-stack push or pop happens when nothing is drawn.
        if (targetPositions.isEmpty()) return;

        // ── SETUP MATRICES ───────────────────────────────────────────────────
        PoseStack poseStack = event.getPoseStack();
        // Every path after this push reaches a matching pop below.
        poseStack.m_85836_();

        // Translate to world-relative space.
        Vec3 cam = event.getCamera().m_90583_();
        // End points are world coordinates; subtracting the camera position makes them
        // camera-relative, e.g. a target at x=110 seen from a camera at x=100 lands at x=10.
        poseStack.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);

        Matrix4f pose = poseStack.m_85850_().m_252922_();
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        // Game time plus the partial tick gives a smooth animation clock, e.g. 2000 ticks and 0.25
        // give 2000.25.
        float gameTick = mc.f_91073_.m_46467_() + partialTick;

        // 使用光影包时，将连接束交给延迟渲染队列绘制
        if (OculusCompat.isShaderPackInUse()) {
            for (Vec3 endPos : targetPositions) {
                // JOML's copy constructors capture this frame's matrices, so queued entries keep
                // them after the pose stack is popped just below.
                NeuralChainLateRenderQueue.enqueue(new Matrix4f(RenderSystem.getModelViewMatrix()),
                        new Matrix4f(event.getProjectionMatrix()), new Matrix4f(pose), startPos, endPos, gameTick,
                        NeuralChainRenderTypes.LATE_BEAM, NeuralChainRenderTypes.TEXTURED_BEAM, NeuralChainLateRenderQueue.KIND_LINK);
            }
            poseStack.m_85849_();
            return;
        }

        // 无贴图束单独成批提交，与贴图束分开绘制
        VertexConsumer lateBeamConsumer = bufferSource.m_6299_(NeuralChainRenderTypes.LATE_BEAM);
        for (Vec3 endPos : targetPositions) {
            NeuralLinkBeamRenderer.drawUntexturedBeam(
                    lateBeamConsumer, pose, startPos, endPos, gameTick);
        }
        // Flushing this batch before requesting the textured buffer keeps the two beam types in
        // separate draws, untextured first.
        bufferSource.m_109912_(NeuralChainRenderTypes.LATE_BEAM);
        // ── 贴图束连接 ────────────────────────────────────────────────────────
        VertexConsumer consumer = bufferSource.m_6299_(NeuralChainRenderTypes.TEXTURED_BEAM);
        for (Vec3 endPos : targetPositions) {
            NeuralLinkBeamRenderer.drawTexturedBeam(
                    consumer, pose, startPos, endPos, gameTick);
        }
        bufferSource.m_109912_(NeuralChainRenderTypes.TEXTURED_BEAM);

        // ── CLEANUP ──────────────────────────────────────────────────────────
        poseStack.m_85849_();
    }

    // 记录上一次检测到的世界引用，用于维度切换清除
    private static WeakReference<Level> lastLevel = null;
}
