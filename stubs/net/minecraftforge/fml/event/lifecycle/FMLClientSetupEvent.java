// Stand-in for FML's FMLClientSetupEvent: posted on the mod bus during client start-up.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

/**
 * Lacks FML's enqueueWork.
 */
public class FMLClientSetupEvent extends Event {
}
