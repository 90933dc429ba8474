// Stand-in for Minecraft's GameRenderer: the camera and the per-frame level pass (camera angles, entities, level stages).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Matrix4f;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final LevelRenderer levelRenderer;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.levelRenderer = new LevelRenderer(minecraft);
    }

    public void renderLevel(float partialTick, long finishTimeNano, PoseStack poseStack) {
        Entity viewer = minecraft.m_91288_();
        mainCamera.setup(viewer, partialTick);
        // This stub never reads the event's changed angles back, whereas Minecraft applies them to
        // the camera.
        MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(partialTick,
                viewer.m_146908_(), viewer.m_146909_(), 0.0F));
        // This stub fixes the field of view and aspect ratio, whereas Minecraft takes them from
        // the options and the window.
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70), 16F / 9F, 0.05F, 1024F);
        RenderSystem.setProjectionMatrix(projection, RenderSystem.getVertexSorting());
        levelRenderer.renderLevel(poseStack, partialTick, mainCamera, projection);
    }
}
