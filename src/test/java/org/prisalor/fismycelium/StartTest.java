/*
 * Checks in a single test that the mod has started inside a running game host with a player
 * already joined. It covers the key mappings, registry entries, config files, the capability on
 * that player and the contents of the creative tabs. Every check only reads state, so all of it
 * must have been set up before the test body runs.
 */
package org.prisalor.fismycelium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import org.junit.jupiter.api.Test;
import org.prisalor.fismycelium.launcher.Host;
import org.prisalor.fismycelium.fluid.ModFluids;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.prisalor.fismycelium.registry.ModItems;
import org.prisalor.fismycelium.registry.ModTabs;

class StartTest {
    @Test
    void theModLoadsWithItsRegistriesConfigsAndSubscribers() {
        // The host is fetched first so the capability check further down reads the player this
        // host joined.
        Host host = Game.host();
        // The mappings are read from a static list on Host. The count of eight covers every
        // mapping in that list, but only one of them is checked by name.
        List<String> keys = Host.keyMappings.stream().map(KeyMapping::getName).toList();
        assertEquals(8, keys.size());
        assertTrue(keys.contains("key.fismycelium.skill_wheel"));
        // Each id is passed as the failure message, so a failing run names the missing
        // registration.
        for (String item : List.of("spore_seed", "permafrost_bell", "flesh_chunk", "blaze_zombie_spawn_egg", "biomass_bucket"))
            assertTrue(ForgeRegistries.ITEMS.containsKey(FismyceliumMod.rl(item)), item);
        for (String type : List.of("spore_storm", "gear_incubator", "blaze_zombie", "blaze_enderman"))
            assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(FismyceliumMod.rl(type)), type);
        assertTrue(ForgeRegistries.BLOCKS.containsKey(FismyceliumMod.rl("myco_flesh")));
        assertTrue(ForgeRegistries.MOB_EFFECTS.containsKey(FismyceliumMod.rl("paralysis")));
        // This location is built directly from the namespace and path rather than through the
        // mod's helper, so both forms are exercised.
        assertTrue(ForgeRegistries.PARTICLE_TYPES.containsKey(new ResourceLocation("fismycelium", "blood_mist")));
        // Exactly one common config and two client configs must be tracked, so any added or
        // removed registration of either type breaks these counts.
        assertEquals(1, ConfigTracker.INSTANCE.configSets().get(ModConfig.Type.COMMON).size());
        assertEquals(2, ConfigTracker.INSTANCE.configSets().get(ModConfig.Type.CLIENT).size());
        assertTrue(Config.symbioteEnabled);
        // The FORGE-bus capability subscriber attached the symbiote capability to the joined player.
        assertTrue(host.player.getCapability(ModCapabilities.SYMBIOTE).isPresent());
        // The creative tabs, filled as the client joined: the mod's own lists its items, and the vanilla spawn-egg tab
        // has the 12 eggs.
        CreativeModeTab tab = ModTabs.MAIN.get();
        assertEquals("Fismycelium", tab.getDisplayName().getString());
        assertEquals(ModItems.FLESH_CHUNK.get(), tab.getIconItem().m_41720_());
        List<ItemStack> listed = tab.getDisplayItems();
        // The first and last listed stacks pin the order in which the tab is filled: the block's
        // item comes first and the bucket comes last.
        assertEquals(ModItems.MYCO_FLESH.get(), listed.get(0).m_41720_());
        assertEquals(ModFluids.BIOMASS_BUCKET.get(), listed.get(listed.size() - 1).m_41720_());
        // The vanilla egg tab is looked up in the creative tab registry by its key. Its size must
        // be exactly twelve, so any egg added to or dropped from that tab breaks the check.
        List<ItemStack> eggs = ForgeRegistry.of(Registries.f_279569_).getValue(CreativeModeTabs.f_256731_.m_135782_()).getDisplayItems();
        assertEquals(12, eggs.size());
    }
}
