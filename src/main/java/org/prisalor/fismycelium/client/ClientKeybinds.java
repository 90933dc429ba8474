/*
 * Declares the mod's eight client key mappings and registers each with RegisterKeyMappingsEvent.
 * All of them use the key.categories.fismycelium category, the IN_GAME conflict context and a
 * default keyboard key. Other client handlers read these static fields; for example, the drain and
 * chain input classes poll DRAIN_SPORE and MYCELIUM_CHAIN every tick.
 */
package org.prisalor.fismycelium.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * RegisterKeyMappingsEvent fires on the mod bus, so this subscriber sets bus = MOD, while the
 * input handlers in this package use the default bus.
 */
@Mod.EventBusSubscriber(modid = "fismycelium", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientKeybinds {
    /**
     * Defaults to R. ClientDrainInput also checks it with m_90857_ during scrolling to cycle the
     * ability mode.
     */
    public static final KeyMapping DRAIN_SPORE = new KeyMapping(
            "key.fismycelium.drain_spore",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R,
            "key.categories.fismycelium"
    );
    public static final KeyMapping SPORE_STORM = new KeyMapping(
            "key.fismycelium.spore_storm",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_C,
            "key.categories.fismycelium"
    );

    /**
     * Defaults to V, and each press toggles attaching or releasing in ClientMyceliumChainInput.
     */
    public static final KeyMapping MYCELIUM_CHAIN = new KeyMapping(
            "key.fismycelium.mycelium_chain",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V,
            "key.categories.fismycelium"
    );

    public static final KeyMapping DELIVER = new KeyMapping(
            "key.fismycelium.deliver",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_B,
            "key.categories.fismycelium"
    );

    public static final KeyMapping TUMOR_SHOT = new KeyMapping(
            "key.fismycelium.tumor_shot",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            "key.categories.fismycelium"
    );

    public static final KeyMapping SYMBIOTE_BUFF = new KeyMapping(
            "key.fismycelium.symbiote_buff",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H,
            "key.categories.fismycelium"
    );

    public static final KeyMapping NIGHT_VISION = new KeyMapping(
            "key.fismycelium.night_vision",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_N,
            "key.categories.fismycelium"
    );

    public static final KeyMapping SKILL_WHEEL = new KeyMapping(
            "key.fismycelium.skill_wheel",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_X,
            "key.categories.fismycelium"
    );

    private ClientKeybinds() {
    }

    /**
     * A mapping declared above is registered only if it is passed to event.register here.
     */
    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(DRAIN_SPORE);
        event.register(SPORE_STORM);
        event.register(MYCELIUM_CHAIN);
        event.register(DELIVER);
        event.register(TUMOR_SHOT);
        event.register(SYMBIOTE_BUFF);
        event.register(NIGHT_VISION);
        event.register(SKILL_WHEEL);
    }
}
