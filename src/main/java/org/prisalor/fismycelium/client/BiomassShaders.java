/*
 * Loads the biomass_fill core shader when the shader registration event fires and keeps it in the
 * static FILL field, which BiomassRenderTypes reads. Registration passes a callback that rewrites
 * FILL, so FILL follows the instance the event hands back. If loading throws, FILL is set to null
 * and a warning is logged.
 */
package org.prisalor.fismycelium.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.LoggerFactory;

/**
 * 生物质 GUI 的 CoreShader。callback 由 RegisterShadersEvent 回填静态引用；
 * 编译失败时置 null 并记录警告。
 */
@Mod.EventBusSubscriber(modid = "fismycelium", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class BiomassShaders {

    /** biomass_fill：POSITION_TEX 格式。 */
    public static ShaderInstance FILL;

    @SubscribeEvent
    public static void onRegisterShaders(RegisterShadersEvent event) {
        try {
            FILL = new ShaderInstance(event.getResourceProvider(),
                    new ResourceLocation("fismycelium", "biomass_fill"),
                    DefaultVertexFormat.f_85817_);
            // The callback keeps FILL pointing at the instance handed back after registration.
            event.registerShader(FILL, s -> FILL = s);
        } catch (Exception e) {
            // Readers must treat null as unavailable. This also clears any instance left over from
            // an earlier load.
            FILL = null;
            LoggerFactory.getLogger(BiomassShaders.class)
                    .warn("[FISGUI] biomass_fill 着色器不可用（该着色器已无使用方）：{}", e.toString());
        }
    }
}
