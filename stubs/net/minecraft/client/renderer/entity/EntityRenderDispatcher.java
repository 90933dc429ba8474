// Stand-in for Minecraft's EntityRenderDispatcher: the renderers by entity type and player skin, and the camera orientation.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    /**
     * This stub never changes the orientation, so it stays the identity rotation; Minecraft sets
     * it from the camera each frame.
     */
    private final Quaternionf cameraOrientation = new Quaternionf();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<String, PlayerRenderer> playerRenderers = new LinkedHashMap<>();
    private final EntityRendererProvider.Context context;

    public EntityRenderDispatcher(ItemRenderer itemRenderer) {
        this.context = new EntityRendererProvider.Context(this, itemRenderer, new EntityModelSet());
    }

    public Quaternionf m_253208_() {
        return cameraOrientation;
    }

    public Map<String, PlayerRenderer> playerRenderers() {
        return playerRenderers;
    }

    // Host side (resource reload): builds every registered renderer and the "default"/"slim" player renderers.
    public void createRenderers() {
        renderers.clear();
        EntityRenderers.providers().forEach((type, provider) -> renderers.put(type, provider.create(context)));
        playerRenderers.clear();
        playerRenderers.put("default", new PlayerRenderer(context, false));
        playerRenderers.put("slim", new PlayerRenderer(context, true));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        // This stub gives every client player the default renderer, whereas Minecraft gives the
        // slim renderer to players whose skin model is slim.
        if (entity instanceof AbstractClientPlayer) return (EntityRenderer<? super T>) playerRenderers.get("default");
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    // Host side: draws one entity relative to the camera, as the level renderer does each frame.
    public <T extends Entity> void render(T entity, Vec3 camera, float partialTick, PoseStack poseStack, MultiBufferSource buffer) {
        EntityRenderer<? super T> renderer = getRenderer(entity);
        if (renderer == null) return;
        Vec3 pos = entity.m_20318_(partialTick);
        poseStack.m_85836_();
        poseStack.m_85837_(pos.f_82479_ - camera.f_82479_, pos.f_82480_ - camera.f_82480_, pos.f_82481_ - camera.f_82481_);
        // This stub runs only the renderer's own drawing, with no shadow, flame or hitbox pass and
        // no render offset applied.
        renderer.m_7392_(entity, entity.m_146908_(), partialTick, poseStack, buffer,
                LevelRenderer.m_109541_(entity.m_9236_(), entity.m_20183_()));
        poseStack.m_85849_();
    }
}
