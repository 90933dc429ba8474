// Stand-in for FML's ModContainer: a loaded mod with its id and event bus.
package net.minecraftforge.fml;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public abstract class ModContainer {
    protected final String modId;

    protected ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public abstract IEventBus getEventBus();

    public void dispatchConfigEvent(ModConfigEvent event) {
        getEventBus().post(event);
    }
}
