// Stand-in for Minecraft's TextureAtlasSprite: a named sprite on an atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "TextureAtlasSprite{" + name + "}";
    }
}
