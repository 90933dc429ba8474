// Stand-in for Forge's GameData: posts one RegisterEvent per known registry on a mod bus, dependencies first.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraftforge.eventbus.api.IEventBus;

public class GameData {
    private static final List<String> FIRST = List.of("forge:fluid_type", "minecraft:sound_event", "minecraft:fluid", "minecraft:mob_effect",
            "minecraft:block", "minecraft:attribute", "minecraft:entity_type", "minecraft:item", "minecraft:particle_type", "minecraft:block_entity_type");

    public static void postRegisterEvents(IEventBus modBus) {
        List<ForgeRegistry<?>> order = new ArrayList<>(ForgeRegistry.all());
        order.sort(Comparator.comparingInt(r -> {
            int i = FIRST.indexOf(r.getRegistryKey().m_135782_().toString());
            return i < 0 ? FIRST.size() : i;
        }));
        // Every event goes to this one bus; Forge posts each RegisterEvent to every mod's bus in
        // turn.
        for (ForgeRegistry<?> registry : order) modBus.post(new RegisterEvent(registry.getRegistryKey()));
    }
}
