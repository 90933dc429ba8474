/*
 * Defers beam drawing: callers store a snapshot of the matrices, endpoints, time and render types,
 * and renderAll later draws every stored beam and empties the list. In renderAll each entry gets
 * its own model-view and projection. Its untextured layer is drawn and flushed first, then its
 * textured layer, and kind picks which beam renderer fills the buffers. The global model-view
 * stack, the projection and the LateRenderState pass are set up before the loop and restored in a
 * finally block.
 */
package org.prisalor.fismycelium.client.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class NeuralChainLateRenderQueue {

    /**
     * Kind codes stored per entry and read by the switches in renderAll; any value not matched
     * there is drawn as KIND_NEURAL.
     */
    public static final int KIND_NEURAL = 0;
    public static final int KIND_MYCELIUM = 1;
    public static final int KIND_LINK = 2;

    /**
     * Shared by all callers. It is emptied at the end of every renderAll call, and also when
     * f_91073_ is null.
     */
    private static final List<Entry> ENTRIES = new ArrayList<>();

    private NeuralChainLateRenderQueue() {
    }

    public static void enqueue(Matrix4f modelView, Matrix4f projection, Matrix4f pose, Vec3 start, Vec3 end, float time) {
        // Passes the neural render types; the kind is then inferred by the overload below.
        enqueue(modelView, projection, pose, start, end, time,
                NeuralChainRenderTypes.LATE_BEAM,
                NeuralChainRenderTypes.TEXTURED_BEAM);
    }

    public static void enqueue(
            Matrix4f modelView,
            Matrix4f projection,
            Matrix4f pose,
            Vec3 start,
            Vec3 end,
            float time,
            RenderType plainType,
            RenderType texturedType
    ) {
        // Kind is inferred by identity: only the exact MyceliumChainRenderTypes.LATE_BEAM instance
        // gives KIND_MYCELIUM, and anything else gives KIND_NEURAL. KIND_LINK beams must use the
        // overload that takes kind.
        enqueue(
                modelView,
                projection,
                pose,
                start,
                end,
                time,
                plainType,
                texturedType,
                plainType == MyceliumChainRenderTypes.LATE_BEAM ? KIND_MYCELIUM : KIND_NEURAL
        );
    }

    public static void enqueue(
            Matrix4f modelView,
            Matrix4f projection,
            Matrix4f pose,
            Vec3 start,
            Vec3 end,
            float time,
            RenderType plainType,
            RenderType texturedType,
            int kind
    ) {
        // The three matrices are copied, so changes to the caller's matrices between enqueue and
        // renderAll do not move the beam.
        ENTRIES.add(new Entry(new Matrix4f(modelView), new Matrix4f(projection), new Matrix4f(pose), start, end, time,
                plainType, texturedType, kind));
    }

    public static void renderAll() {
        // Empty queue: returns before touching any render state.
        if (ENTRIES.isEmpty()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        // With f_91073_ null nothing is drawn and the queued entries are dropped, so they cannot
        // carry over into a later call.
        if (mc.f_91073_ == null) {
            ENTRIES.clear();
            return;
        }

        LateRenderState.prepareMainTargetPass();

        PoseStack modelViewStack = RenderSystem.getModelViewStack();
        // Pushed here and popped in the finally block; the projection is copied here for the same
        // restore.
        modelViewStack.m_85836_();
        Matrix4f previousProjection = new Matrix4f(RenderSystem.getProjectionMatrix());
        try {
            for (Entry entry : ENTRIES) {
                // Each entry's stored model-view replaces the top of the stack and is applied
                // before drawing, so beams queued under different matrices render with their own.
                modelViewStack.m_85850_().m_252922_().set(entry.modelView);
                RenderSystem.applyModelViewMatrix();
                RenderSystem.setProjectionMatrix(new Matrix4f(entry.projection), VertexSorting.f_276450_);

                MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
                VertexConsumer plainBuffer = buffers.m_6299_(entry.plainType);
                switch (entry.kind) {
                    case KIND_MYCELIUM ->
                            MyceliumChainBeamRenderer.drawUntexturedBeam(plainBuffer, entry.pose, entry.start, entry.end, entry.time);
                    case KIND_LINK ->
                            NeuralLinkBeamRenderer.drawUntexturedBeam(plainBuffer, entry.pose, entry.start, entry.end, entry.time);
                    default -> NeuralChainBeamRenderer.drawUntexturedBeam(plainBuffer, entry.pose, entry.start, entry.end, entry.time);
                }
                // Flushing each type right after it is filled fixes the order for each entry: its
                // untextured layer, then its textured layer, before the next entry's matrices are
                // set.
                buffers.m_109912_(entry.plainType);

                VertexConsumer texBuffer = buffers.m_6299_(entry.texturedType);
                switch (entry.kind) {
                    case KIND_MYCELIUM ->
                            MyceliumChainBeamRenderer.drawTexturedBeam(texBuffer, entry.pose, entry.start, entry.end, entry.time);
                    case KIND_LINK ->
                            NeuralLinkBeamRenderer.drawTexturedBeam(texBuffer, entry.pose, entry.start, entry.end, entry.time);
                    default -> NeuralChainBeamRenderer.drawTexturedBeam(texBuffer, entry.pose, entry.start, entry.end, entry.time);
                }
                buffers.m_109912_(entry.texturedType);
            }
        } finally {
            // Runs even if a draw throws. It restores the saved projection, the stack depth and
            // the pass state, and clears the queue.
            RenderSystem.setProjectionMatrix(previousProjection, VertexSorting.f_276450_);
            modelViewStack.m_85849_();
            RenderSystem.applyModelViewMatrix();
            LateRenderState.finishMainTargetPass();
            ENTRIES.clear();
        }
    }

    private record Entry(Matrix4f modelView, Matrix4f projection, Matrix4f pose, Vec3 start, Vec3 end, float time,
                         RenderType plainType, RenderType texturedType, int kind) {
    }
}
