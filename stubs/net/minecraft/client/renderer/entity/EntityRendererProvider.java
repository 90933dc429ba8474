// Stand-in for Minecraft's EntityRendererProvider: makes a renderer from the renderer context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        final EntityRenderDispatcher dispatcher;
        private final ItemRenderer itemRenderer;
        private final EntityModelSet modelSet;

        /**
         * Takes only three parts; Minecraft's Context also holds the block renderer, resource
         * manager and font, among others.
         */
        public Context(EntityRenderDispatcher dispatcher, ItemRenderer itemRenderer, EntityModelSet modelSet) {
            this.dispatcher = dispatcher;
            this.itemRenderer = itemRenderer;
            this.modelSet = modelSet;
        }

        public ItemRenderer m_174025_() {
            return itemRenderer;
        }

        public ModelPart m_174023_(ModelLayerLocation layer) {
            return modelSet.bakeLayer(layer);
        }
    }
}
