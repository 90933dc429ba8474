// Stand-in for Minecraft's Biomes: the vanilla biomes the world and the mod name (plains, snowy_plains), registered into the biome registry as minecraft:<name> on class load, both in #minecraft:is_overworld.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraftforge.registries.ForgeRegistry;

public final class Biomes {
    static {
        add("plains", 0.8F);
        add("snowy_plains", 0.0F);
        TagLoader.builtin(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("is_overworld")), "plains", "snowy_plains");
    }
    private static void add(String name, float temperature) {
        ForgeRegistry.of(Registries.f_256952_).register(new ResourceLocation("minecraft", name), new Biome(temperature));
    }
}
