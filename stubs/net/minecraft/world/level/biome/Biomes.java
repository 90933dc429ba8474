// Stand-in for Minecraft's Biomes: the vanilla biomes the world and the mod name (plains, snowy_plains), registered into the biome registry as minecraft:<name> on class load.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

public final class Biomes {
    static {
        add("plains", 0.8F);
        add("snowy_plains", 0.0F);
    }
    private static void add(String name, float temperature) {
        ForgeRegistry.of(Registries.f_256952_).register(new ResourceLocation("minecraft", name), new Biome(temperature));
    }
}
