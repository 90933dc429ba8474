// Stand-in for Minecraft's Options: the settings and vanilla key mappings the mod reads.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

public class Options {
    public boolean f_92062_;
    public final KeyMapping f_92095_ = new KeyMapping("key.use", KeyConflictContext.IN_GAME, InputConstants.Type.MOUSE,
            GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
}
