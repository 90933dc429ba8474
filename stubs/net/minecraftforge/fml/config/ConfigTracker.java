// Stand-in for FML's ConfigTracker: keeps every registered config; the launcher loads them from files under a directory.
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private final Map<ModConfig.Type, List<ModConfig>> configSets = new EnumMap<>(ModConfig.Type.class);

    /**
     * Duplicate file names are kept here; FML's tracker throws on such a conflict.
     */
    void trackConfig(ModConfig config) {
        configSets.computeIfAbsent(config.getType(), t -> new ArrayList<>()).add(config);
    }

    public Map<ModConfig.Type, List<ModConfig>> configSets() {
        return configSets;
    }

    // Loads (or reloads) every config of this type from configDir/<fileName>, writing defaults/corrections back,
    // then posts ModConfigEvent.Loading (first time) or .Reloading on the owning mod's bus.
    public void loadConfigs(ModConfig.Type type, Path configDir) {
        for (ModConfig config : List.copyOf(configSets.getOrDefault(type, List.of()))) {
            boolean reload = config.getSpec().isLoaded();
            config.getSpec().load(config.getFullPath(configDir));
            config.getContainer().dispatchConfigEvent(reload ? new ModConfigEvent.Reloading(config) : new ModConfigEvent.Loading(config));
        }
    }
}
