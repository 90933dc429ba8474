/*
 * Runs on the client mod event bus when shaders are registered, building the night-vision shader
 * from the event's resource provider and registering it with the event.
 */
package org.prisalor.fismycelium.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Loads the night-vision shader and registers it so NVG always points at the current instance.
@Mod.EventBusSubscriber(modid = "fismycelium", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class NightVisionShaders {
    public static ShaderInstance NVG;

    @SubscribeEvent
    public static void onRegisterShaders(RegisterShadersEvent event) {
        try {
            // The vertex format here matches the one used by the NIGHT_VISION render type.
            NVG = new ShaderInstance(
                    event.getResourceProvider(),
                    new ResourceLocation("fismycelium", "nightvision"),
                    DefaultVertexFormat.f_85817_
            );
            event.registerShader(NVG, s -> NVG = s);
        } catch (IOException e) {
            // A load failure is rethrown as an unchecked exception rather than swallowed.
            throw new RuntimeException("Failed to load fismycelium nightvision shader", e);
        }
    }
}
