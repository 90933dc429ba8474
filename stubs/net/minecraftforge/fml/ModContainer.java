// Stand-in for FML's ModContainer: a loaded mod with its id, event bus and configs.
package net.minecraftforge.fml;

import java.util.EnumMap;
import java.util.Map;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public abstract class ModContainer {
    protected final String modId;
    protected final Map<ModConfig.Type, ModConfig> configs = new EnumMap<>(ModConfig.Type.class);

    protected ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public abstract IEventBus getEventBus();

    public abstract Object getMod();

    public void addConfig(ModConfig config) {
        configs.put(config.getType(), config);
    }

    public void dispatchConfigEvent(ModConfigEvent event) {
        getEventBus().post(event);
    }
}
