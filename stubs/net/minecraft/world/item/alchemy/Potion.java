// Stand-in for Minecraft's Potion: a named potion kind, looked up by the id a potion stack stores.
package net.minecraft.world.item.alchemy;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Potion {
    private static final Map<ResourceLocation, Potion> BY_ID = new HashMap<>();

    public Potion(ResourceLocation id) {
        BY_ID.put(id, this);
    }

    public static Potion byId(ResourceLocation id) {
        return BY_ID.getOrDefault(id, Potions.EMPTY);
    }
}
