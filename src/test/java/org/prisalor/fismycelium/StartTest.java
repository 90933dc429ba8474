package org.prisalor.fismycelium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.prisalor.fismycelium.launcher.Host;
import org.prisalor.fismycelium.registry.ModCapabilities;

class StartTest {
    @Test
    void theModLoadsWithItsRegistriesConfigsAndSubscribers() {
        Host host = Game.host();
        List<String> keys = host.keyMappings.stream().map(KeyMapping::getName).toList();
        assertEquals(8, keys.size());
        assertTrue(keys.contains("key.fismycelium.skill_wheel"));
        for (String item : List.of("spore_seed", "permafrost_bell", "flesh_chunk", "blaze_zombie_spawn_egg", "biomass_bucket"))
            assertTrue(ForgeRegistries.ITEMS.containsKey(FismyceliumMod.rl(item)), item);
        for (String type : List.of("spore_storm", "gear_incubator", "blaze_zombie", "blaze_enderman"))
            assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(FismyceliumMod.rl(type)), type);
        assertTrue(ForgeRegistries.BLOCKS.containsKey(FismyceliumMod.rl("myco_flesh")));
        assertTrue(ForgeRegistries.MOB_EFFECTS.containsKey(FismyceliumMod.rl("paralysis")));
        assertTrue(ForgeRegistries.PARTICLE_TYPES.containsKey(new ResourceLocation("fismycelium", "blood_mist")));
        assertEquals(1, ConfigTracker.INSTANCE.configSets().get(ModConfig.Type.COMMON).size());
        assertEquals(2, ConfigTracker.INSTANCE.configSets().get(ModConfig.Type.CLIENT).size());
        assertTrue(Config.symbioteEnabled);
        // The FORGE-bus capability subscriber attached the symbiote capability to the joined player.
        assertTrue(host.player.getCapability(ModCapabilities.SYMBIOTE).isPresent());
        host.type("/tick 40");
        assertTrue(host.shown().contains("Ran 40 ticks"));
        assertNotNull(host.server.m_129783_().m_6815_(host.player.m_19879_()));
    }
}
