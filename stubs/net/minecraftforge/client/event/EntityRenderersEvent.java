// Stand-in for Forge's EntityRenderersEvent (mod bus): renderer registration and adding layers to built renderers.
package net.minecraftforge.client.event;

import java.util.Set;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            EntityRenderers.register(type, provider);
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        private final EntityRenderDispatcher dispatcher;

        public AddLayers(EntityRenderDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        public Set<String> getSkins() {
            return dispatcher.playerRenderers().keySet();
        }

        @SuppressWarnings("unchecked")
        public <R extends EntityRenderer<? extends Player>> R getSkin(String skin) {
            return (R) dispatcher.playerRenderers().get(skin);
        }
    }
}
