// Stand-in for Minecraft's LevelRenderer: draws the client level's entities and posts the level stage events.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Matrix4f;

public class LevelRenderer {
    private final Minecraft minecraft;

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    // Packed block/sky light for a position: there is no light engine, so everything is fully lit.
    public static int m_109541_(Level level, BlockPos pos) {
        return 15 << 20 | 15 << 4;
    }

    public void renderLevel(PoseStack poseStack, float partialTick, Camera camera, Matrix4f projection) {
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        // Draws only entities, with no blocks or particles, before posting the after-particles
        // stage.
        for (Entity entity : minecraft.f_91073_.entitiesForRendering()) {
            minecraft.entityRenderDispatcher().render(entity, camera.m_90583_(), partialTick, poseStack, buffers);
        }
        buffers.endBatch();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, this, poseStack,
                projection, partialTick, camera));
        buffers.endBatch();
    }
}
