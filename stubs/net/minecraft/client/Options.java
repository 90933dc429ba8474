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
    // Host side: the hotbar keys 1 to 9, which the client reads to select the held slot.
    public final KeyMapping[] f_92056_ = new KeyMapping[9];

    {
        for (int i = 0; i < 9; i++)
            f_92056_[i] = new KeyMapping("key.hotbar." + (i + 1), KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_1 + i, "key.categories.inventory");
    }
}
