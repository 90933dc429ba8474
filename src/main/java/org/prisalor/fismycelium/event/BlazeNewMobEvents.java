package org.prisalor.fismycelium.event;

import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.blaze.BlazeFaction;
import org.prisalor.fismycelium.blaze.BlazingEnderman;

/**
 * Damage handling for the Blaze Enderman.
 *
 * The Enderman deals heavy damage to the prey of the Blaze faction.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class BlazeNewMobEvents {

    /** Enderman damage multiplier against prey. */
    private static final float ENDERMAN_FLESH_MULT = 4.0f;

    private BlazeNewMobEvents() {}

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.isCanceled()) return;
        // Client-side copies of the event are ignored; damage is only scaled on the server.
        if (event.getEntity().m_9236_().f_46443_) return;
        // Only direct attacks by the Enderman count; the causing entity must be the Enderman
        // itself.
        if (!(event.getSource().m_7639_() instanceof BlazingEnderman)) return;

        if (BlazeFaction.isPrey(event.getEntity())) {
            // The amount is multiplied, so a 5-point hit becomes 20 against prey.
            event.setAmount(event.getAmount() * ENDERMAN_FLESH_MULT);
        }
    }
}
