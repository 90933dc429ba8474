/*
 * Loads four interface shaders when the mod event bus fires the shader-registration event, and
 * publishes each in a static field for drawing code to read. Every load goes through one helper.
 * It builds the shader from the event's resource provider under the mod namespace and registers it
 * with the event. On any exception it logs the name with a fallback note and returns null instead.
 */
package org.prisalor.fismycelium.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 界面与转轮动效用的着色器：{@code wheel_glow}、{@code wheel_sdf}、{@code blur_backdrop}、{@code island_glass}。
 * 任一着色器加载失败都会被单独捕获并记录，对应字段保持为 null，调用方退回降级绘制。
 */
@Mod.EventBusSubscriber(modid = "fismycelium", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class WheelShaders {
    private static final Logger LOGGER = LoggerFactory.getLogger("fismycelium-wheel");

    /**
     * Null until the registration event runs, and still null if that shader failed to load, so
     * readers must check before use.
     */
    public static ShaderInstance GLOW;
    public static ShaderInstance SDF;
    public static ShaderInstance BLUR;
    public static ShaderInstance GLASS;

    @SubscribeEvent
    public static void onRegisterShaders(RegisterShadersEvent event) {
        GLOW = register(event, "wheel_glow", "改用降级光晕");
        SDF = register(event, "wheel_sdf", "改用填充式绘制（高 GUI 缩放下边缘会有锯齿）");
        BLUR = register(event, "blur_backdrop", "界面背景退回原版压暗");
        GLASS = register(event, "island_glass", "毛玻璃/液态玻璃退回半透明纯色");
    }

    private static ShaderInstance register(RegisterShadersEvent event, String name, String fallbackNote) {
        try {
            ShaderInstance shader = new ShaderInstance(event.getResourceProvider(),
                    new ResourceLocation("fismycelium", name), DefaultVertexFormat.f_85817_);
            // The load callback does nothing, so the field holds the instance built just above.
            event.registerShader(shader, loaded -> {
            });
            return shader;
        } catch (Exception e) {
            LOGGER.warn("[FISGUI] {} 着色器不可用，{}：{}", name, fallbackNote, e.toString());
            return null;
        }
    }
}
