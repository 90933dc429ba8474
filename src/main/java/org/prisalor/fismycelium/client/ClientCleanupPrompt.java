/*
 * Runs a client-side either/or prompt that is decided by the player's next mouse press. arm opens
 * a window of ticksLeft ticks. While that window is open, a right press sends absorb=true and a
 * left press sends absorb=false to the server as a CleanupChoiceC2S. The tick handler lowers both
 * counters at each tick end. After a choice, suppressTicksLeft opens a short window in which the
 * first client-side interaction event is cancelled, so the same click does not also act on the
 * world.
 */
package org.prisalor.fismycelium.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.networking.ModMessages;

import org.lwjgl.glfw.GLFW;

/**
 * “生物质吸收”二选一交互：提示挂起期间由玩家主动点击选择。
 * 右键→吸收，左键→保留；结果一律走网络包，由服务端裁决。
 */
@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public final class ClientCleanupPrompt {

    private ClientCleanupPrompt() {}

    /**
     * Remaining ticks the prompt stays open; 0 or less means no choice is accepted.
     */
    private static int ticksLeft = 0;
    private static int suppressTicksLeft = 0;

    /**
     * Overwrites any window still open, so arming twice restarts the count from the new ticks.
     */
    public static void arm(int ticks, int ignoredCount) {
        ticksLeft = ticks;
    }

    public static boolean isArmed() {
        return ticksLeft > 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Counting only at END lowers each counter once per client tick, not twice.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // When f_91074_ or f_91073_ is null, both windows are dropped so a pending prompt or
        // suppression does not carry over.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            ticksLeft = 0;
            suppressTicksLeft = 0;
            return;
        }
        if (ticksLeft > 0) ticksLeft--;
        if (suppressTicksLeft > 0) suppressTicksLeft--;
    }

    /**
     * 仅在提示挂起且没有打开界面时生效；右键→吸收，左键→保留，其余按键忽略。
     */
    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        // Ignored while not armed or inside the short window after a choice.
        if (ticksLeft <= 0 || suppressTicksLeft > 0) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91080_ != null) return;
        int button = event.getButton();
        // Release and repeat actions fall through here, so each click is judged on its press
        // alone.
        if (event.getAction() != GLFW.GLFW_PRESS) return;
        boolean absorb;
        if (button == GLFW.GLFW_MOUSE_BUTTON_2) absorb = true;
        else if (button == GLFW.GLFW_MOUSE_BUTTON_1) absorb = false;
        else return;
        // The prompt closes before sending, so one click yields one packet. A suppression of 2
        // survives the END of the current tick (2→1) and expires after the next one (1→0).
        ticksLeft = 0;
        suppressTicksLeft = 2;
        ModMessages.sendToServer(new ModMessages.CleanupChoiceC2S(absorb));
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        cancelOnce(event);
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        cancelOnce(event);
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        cancelOnce(event);
    }

    // 做出选择后的短窗内取消一次客户端交互，避免同一次点击再触发原版动作。
    private static void cancelOnce(PlayerInteractEvent event) {
        // Server-side copies of these events are left alone. Only the first client event in the
        // window is cancelled, because suppression is cleared right here.
        if (suppressTicksLeft <= 0 || event.getSide() != LogicalSide.CLIENT) return;
        suppressTicksLeft = 0;
        event.setCanceled(true);
    }
}
