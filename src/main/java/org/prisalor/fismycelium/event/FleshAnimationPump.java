package org.prisalor.fismycelium.event;

import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.entity.FleshMobBase;

/**
 * Pumps the animation state of every {@link FleshMobBase} on each living tick.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class FleshAnimationPump {
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Called on both client and server, since living ticks run on both sides.
        if (event.getEntity() instanceof FleshMobBase flesh) flesh.pumpAnimation();
    }

    private FleshAnimationPump() {}
}
