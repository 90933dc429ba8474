// Stand-in for Minecraft's MouseHandler: cursor position and button presses as the host dispatches them.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import org.lwjgl.glfw.GLFW;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;

    MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public double m_91589_() {
        return xpos;
    }

    public double m_91594_() {
        return ypos;
    }

    // Host side: the cursor moved to window pixel (x, y).
    public void setPos(double x, double y) {
        xpos = x;
        ypos = y;
    }

    // Host side: a button changed state (GLFW_PRESS / GLFW_RELEASE), as the real mouse callback dispatches it.
    public void onPress(int button, int action, int modifiers) {
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, action, modifiers))) return;
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            double x = guiX(), y = guiY();
            if (action == GLFW.GLFW_PRESS) {
                if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, x, y, button))) {
                    screen.m_6375_(x, y, button);
                }
            } else {
                screen.mouseReleased(x, y, button);
            }
            return;
        }
        KeyMapping.set(InputConstants.Type.MOUSE.getOrCreate(button), action != GLFW.GLFW_RELEASE);
    }

    // Host side: the wheel turned by delta.
    public void onScroll(double delta) {
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            screen.m_6050_(guiX(), guiY(), delta);
            return;
        }
        // Scrolling never changes the hotbar slot here; in Minecraft it does unless the event is
        // cancelled.
        MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta, xpos, ypos));
    }

    private double guiX() {
        return xpos * minecraft.m_91268_().m_85445_() / Math.max(1, minecraft.m_91268_().m_85443_());
    }

    private double guiY() {
        return ypos * minecraft.m_91268_().m_85446_() / Math.max(1, minecraft.m_91268_().m_85444_());
    }
}
