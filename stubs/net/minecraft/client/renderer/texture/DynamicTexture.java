// Stand-in for Minecraft's DynamicTexture: a texture made from an in-memory NativeImage (nothing is uploaded).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    public DynamicTexture(NativeImage pixels) {
    }
}
