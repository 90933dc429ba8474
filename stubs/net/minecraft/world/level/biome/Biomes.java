// Stand-in for Minecraft's Biomes: the vanilla biomes, registered into the biome registry as minecraft:<name> on class load.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

public final class Biomes {
    static {
        add("plains", 0.8F); add("desert", 2.0F); add("forest", 0.7F); add("taiga", 0.25F);
        add("snowy_plains", 0.0F); add("ice_spikes", 0.0F); add("snowy_taiga", -0.5F);
        add("frozen_peaks", -0.7F); add("frozen_ocean", 0.0F);
    }
    private static void add(String name, float temperature) {
        ForgeRegistry.of(Registries.f_256952_).register(new ResourceLocation("minecraft", name), new Biome(temperature));
    }
    private Biomes() {}
}
