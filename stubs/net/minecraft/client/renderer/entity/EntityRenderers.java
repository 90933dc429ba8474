// Stand-in for Minecraft's EntityRenderers: the renderer provider for each entity type (vanilla ones registered up front).
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    static {
        // Only five types here; Minecraft covers every vanilla type.
        register(EntityType.f_20501_, ZombieRenderer::new);
        register(EntityType.f_20458_, HuskRenderer::new);
        register(EntityType.f_20524_, SkeletonRenderer::new);
        register(EntityType.f_20481_, StrayRenderer::new);
        register(EntityType.f_20479_, SpiderRenderer::new);
    }

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static Map<EntityType<?>, EntityRendererProvider<?>> providers() {
        return PROVIDERS;
    }
}
