// Stand-in for Minecraft's SimpleTexture: a texture named by a resource location (nothing is loaded).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class SimpleTexture extends AbstractTexture {
    public SimpleTexture(ResourceLocation location) {
    }
}
