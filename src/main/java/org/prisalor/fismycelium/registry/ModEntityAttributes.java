/*
 * Gives the gear incubator entity type the attribute set from Verwa.createAttributes when the
 * attribute creation event fires on the mod bus. That event comes after entity registration, so
 * GEAR_INCUBATOR.get() resolves.
 */
package org.prisalor.fismycelium.registry;

import com.Harbinger.Spore.Sentities.Organoids.Verwa;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fismycelium", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEntityAttributes {
    private ModEntityAttributes(){}
    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.GEAR_INCUBATOR.get(), Verwa.createAttributes().m_22265_());
    }
}
