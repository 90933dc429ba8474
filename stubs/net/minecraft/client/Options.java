// Stand-in for Minecraft's Options: the settings and vanilla key mappings the mod reads.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

public class Options {
    public boolean f_92062_;
    public final KeyMapping f_92095_ = new KeyMapping("key.use", KeyConflictContext.IN_GAME, InputConstants.Type.MOUSE,
            GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    // Host side: the attack key, which the client names when it posts the key's InteractionKeyMappingTriggered.
    public final KeyMapping keyAttack = new KeyMapping("key.attack", KeyConflictContext.IN_GAME, InputConstants.Type.MOUSE,
            GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay");
}
