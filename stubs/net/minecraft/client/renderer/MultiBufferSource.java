// Stand-in for Minecraft's MultiBufferSource: one vertex buffer per render type; ending a batch counts what was drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> building = new LinkedHashMap<>();
        private final Map<String, Integer> drawnVertices = new HashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // This stub keeps one builder for each render type and never ends a batch early,
            // whereas Minecraft shares one builder among non-fixed types and ends the previous
            // type's batch when another type is requested.
            return building.computeIfAbsent(type, t -> new BufferBuilder());
        }

        public void m_109912_(RenderType type) {
            BufferBuilder buffer = building.remove(type);
            if (buffer == null) return;
            type.setup();
            drawnVertices.merge(type.name(), buffer.vertexCount(), Integer::sum);
            type.clear();
        }

        public void endBatch() {
            for (RenderType type : building.keySet().toArray(new RenderType[0])) m_109912_(type);
        }

        // Vertices drawn so far per render type name.
        public Map<String, Integer> drawnVertices() {
            return drawnVertices;
        }
    }
}
