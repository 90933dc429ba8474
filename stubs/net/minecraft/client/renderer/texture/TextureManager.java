// Stand-in for Minecraft's TextureManager: textures registered by id.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();

    /**
     * Only stores it; Minecraft's also loads it on register.
     */
    public void m_118495_(ResourceLocation id, AbstractTexture texture) {
        byPath.put(id, texture);
    }

    public AbstractTexture m_174786_(ResourceLocation id, AbstractTexture defaultTexture) {
        return byPath.getOrDefault(id, defaultTexture);
    }

}
