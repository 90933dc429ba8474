/*
 * Polls the night-vision key at the end of each client tick and, for a symbiote player, asks the
 * server to flip the effect. The state it requests is the opposite of what ClientNightVision reads
 * from the player's live effect, so no local copy can drift out of step.
 */
package org.prisalor.fismycelium.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.networking.NightVisionToggleC2SPacket;
import org.slf4j.LoggerFactory;

/**
 * 夜视热键：每 tick 轮询键绑定，有按键就给服务器发 toggle 包，本地不保存自己的状态。
 * {@link ClientNightVision#isActive} 去看实体 MobEffect，所以这边不搞本地 mirror。
 */
@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public class ClientNightVisionInput {
    private ClientNightVisionInput() { }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase passes, so each tick is handled once.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        // The loop runs once per true result of the key check. Two presses in one tick both read
        // the same effect state and so request the same new state, and every press is logged even
        // when it is skipped for a non-symbiote.
        while (ClientKeybinds.NIGHT_VISION.m_90859_()) {
            LoggerFactory.getLogger(ClientNightVisionInput.class).info("[NightVision] key pressed: symbiote={} currentlyActive={}", ClientSymbiote.isSymbiote(), ClientNightVision.isActive());
            if (!ClientSymbiote.isSymbiote()) continue;
            // 读实体上的实际效果而不是本地 mirror
            boolean newState = !ClientNightVision.isActive();
            ModMessages.CHANNEL.sendToServer(new NightVisionToggleC2SPacket(newState));
        }
    }
}
