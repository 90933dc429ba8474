// Stand-in for FML's FMLCommonSetupEvent: posted on the mod bus after registries are filled.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

/**
 * Lacks FML's enqueueWork.
 */
public class FMLCommonSetupEvent extends Event {
}
