/*
 * Ties the skill wheel to a hold-to-use key. Each client tick it reads the key's physical state
 * through GLFW, opens SkillWheelScreen for a symbiote when no screen is open, tells an open wheel
 * when the key is released, and cancels a closing wheel when the key goes down again.
 */
package org.prisalor.fismycelium.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.client.gui.SkillWheelScreen;
import org.lwjgl.glfw.GLFW;

/**
 * 技能轮按键处理：按下时打开技能轮，每 tick 检测按住状态，松开时通知技能轮；关闭过程中再次按住则取消关闭。
 */
@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public class ClientSkillWheelInput {
    private ClientSkillWheelInput() { }

    /**
     * This is the held state from the previous handled tick; a change from false to true marks a
     * fresh press.
     */
    private static boolean wasHeld;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        boolean skillWheelHeld = isHeld(ClientKeybinds.SKILL_WHEEL);
        // Example: held false last tick and true now makes pressedAgain true for this tick only.
        // wasHeld is updated before the wheel checks, so the next tick sees it as false.
        boolean pressedAgain = skillWheelHeld && !wasHeld;
        wasHeld = skillWheelHeld;

        // 检测轮子打开触发
        while (ClientKeybinds.SKILL_WHEEL.m_90859_()) {
            // The wheel opens only over no other screen and only for a symbiote; presses at other
            // times are still drained and discarded.
            if (mc.f_91080_ == null && ClientSymbiote.isSymbiote()) {
                mc.m_91152_(new SkillWheelScreen());
            }
        }

        // 轮子已打开时，根据按住状态决定关闭或取消关闭
        if (mc.f_91080_ instanceof SkillWheelScreen sw) {
            // While the wheel is closing, a release is not reported again; only a new press
            // matters.
            if (sw.isClosing()) {
                // 处于关闭中：如果按键再次按下则取消关闭
                if (pressedAgain) {
                    sw.cancelClose();
                }
            } else {
                // 正常按住状态：如果键被松开了就关闭
                if (!skillWheelHeld) {
                    sw.onKeyReleased();
                }
            }
        }
    }

    /**
     * 用 GLFW 轮询检查键是否真实物理按下，不消费点击计数。
     * 键盘键和鼠标键分别处理。
     */
    private static boolean isHeld(KeyMapping mapping) {
        Minecraft mc = Minecraft.m_91087_();
        long window = mc.m_91268_().m_85439_();
        var key = mapping.getKey();
        // Mouse bindings are read as GLFW mouse buttons, and all other bindings go through
        // InputConstants with the key code, on the game window's handle.
        if (key.m_84868_() == InputConstants.Type.MOUSE) {
            return GLFW.glfwGetMouseButton(window, key.m_84873_())
                    == GLFW.GLFW_PRESS;
        }
        return InputConstants.m_84830_(window, key.m_84873_());
    }
}
