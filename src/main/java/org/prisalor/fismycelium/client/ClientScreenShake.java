/*
 * Gives any caller a short camera shake. start sets a counter to 8, and each camera-angle event
 * while the counter is positive adds random offsets to yaw, pitch and roll, scaled down as the
 * counter runs out. The counter drops per event, not per game tick.
 */
package org.prisalor.fismycelium.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 需要屏幕震动的地方都能调 {@link #start()}。全客户端，挂 {@link ViewportEvent.ComputeCameraAngles}，每帧微扰 yaw/pitch/roll，力度逐渐衰减。
 */
@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public final class ClientScreenShake {
    private static int shakeTicks = 0;
    private static final int MAX_SHAKE_TICKS = 8;

    private ClientScreenShake() { }

    /** 触发一次短暂的屏幕震动。重复调用会重置为满强度。 */
    public static void start() {
        shakeTicks = MAX_SHAKE_TICKS;
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (shakeTicks <= 0) return;
        float progress = 1.0f - ((float) shakeTicks / MAX_SHAKE_TICKS);
        // strength equals shakeTicks / 8 × 0.8, so it is 0.8 on the first event and 0.1 on the
        // eighth. Each yaw offset is uniform within ±strength/2; pitch uses 0.6 times that range
        // and roll 1.2 times.
        float strength = (1.0f - progress) * 0.8f;
        event.setYaw(event.getYaw() + (float) (Math.random() - 0.5) * strength);
        event.setPitch(event.getPitch() + (float) (Math.random() - 0.5) * strength * 0.6f);
        event.setRoll(event.getRoll() + (float) (Math.random() - 0.5) * strength * 1.2f);
        shakeTicks--;
    }
}
