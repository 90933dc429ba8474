package org.prisalor.fismycelium.client.gui;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * 技能图标纹理：用 {@link SkillIconRaster} 把图标光栅化为 64×64 的 {@link NativeImage}，
 * 包成 {@link DynamicTexture} 注册，并按 id 与深浅样式缓存其 {@link ResourceLocation}。
 */
public final class SkillIconArt {

    private SkillIconArt() {}

    /** 缓存键 → ResourceLocation；浅色版本的键带 {@code @light} 后缀。 */
    private static final Map<String, ResourceLocation> CACHE = new HashMap<>();

    /** 取技能 {@code id} 的图标纹理定位符（深色版本）。 */
    public static ResourceLocation get(String id) {
        return get(id, false);
    }

    /** 取技能 {@code id} 的图标纹理定位符，首次调用时生成并缓存。{@code light} 为 true 时取浅色版本。 */
    public static ResourceLocation get(String id, boolean light) {
        // 深浅两种样式分开缓存。
        String cacheKey = light ? id + "@light" : id;
        ResourceLocation cached = CACHE.get(cacheKey);
        if (cached != null) return cached;
        // 深浅两种样式使用不同的纹理路径。
        ResourceLocation rl = new ResourceLocation("fismycelium",
                (light ? "skill_icon_light/" : "skill_icon/") + id);
        Minecraft mc = Minecraft.m_91087_();
        // Without a client instance no texture is registered, but the location is still cached.
        // Later calls then return it without retrying registration.
        if (mc != null) {
            final int size = SkillIconRaster.SIZE;
            int[] pixels = SkillIconRaster.rasterize(id, size, light);

            NativeImage img = new NativeImage(NativeImage.Format.RGBA, size, size, false);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Pixels are row-major: pixel (x, y) is index y * 64 + x.
                    img.m_84988_(x, y, toNativeImagePixel(pixels[y * size + x]));
                }
            }
            DynamicTexture tex = new DynamicTexture(img);
            mc.m_91097_().m_118495_(rl, tex);
            // 设置纹理过滤参数。
            tex.m_117960_(true, false);
        }
        // The cache is a plain HashMap, so calls are expected from a single thread.
        CACHE.put(cacheKey, rl);
        return rl;
    }

    /** {@link SkillIconRaster} 输出的 ARGB → NativeImage 使用的 ABGR。 */
    private static int toNativeImagePixel(int argb) {
        int a = (argb >>> 24) & 0xFF;
        int r = (argb >>> 16) & 0xFF;
        int g = (argb >>> 8) & 0xFF;
        int b = argb & 0xFF;
        // This swaps the red and blue channels. For example, 0xFF112233 becomes 0xFF332211.
        return (a << 24) | (b << 16) | (g << 8) | r;
    }

}
