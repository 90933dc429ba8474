/*
 * Declares the symbiote, biomass and stance capabilities and registers their interfaces on the mod
 * bus. Storages are attached on the Forge bus as entities are created: stance goes to every living
 * entity, and symbiote and biomass go to players only. The static getters read an entity's
 * attached storage. When none is present they return a fresh detached object, so reads see
 * defaults and writes to it are lost.
 */
package org.prisalor.fismycelium.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.api.IBiomass;
import org.prisalor.fismycelium.api.IStance;
import org.prisalor.fismycelium.api.ISymbiote;
import org.prisalor.fismycelium.registry.capability.StanceStorage;
import org.prisalor.fismycelium.registry.capability.biomass.BiomassStorage;
import org.prisalor.fismycelium.registry.capability.symbiote.SymbioteStorage;

@Mod.EventBusSubscriber(modid = "fismycelium", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModCapabilities {
    /**
     * Each anonymous token carries the generic type; the returned handle is filled in once
     * onRegisterCapabilities registers the matching interface.
     */
    public static final Capability<ISymbiote> SYMBIOTE = CapabilityManager.get(new CapabilityToken<>() {
    });
    public static final Capability<IBiomass> BIOMASS = CapabilityManager.get(new CapabilityToken<>() {
    });
    public static final Capability<IStance> STANCE = CapabilityManager.get(new CapabilityToken<>() {
    });

    /**
     * These ids key the storages in addCapability and name their saved data on the entity; adding
     * one id twice to the same entity throws.
     */
    public static final ResourceLocation SYMBIOTE_ID =
            new ResourceLocation("fismycelium", "symbiote");
    public static final ResourceLocation BIOMASS_ID =
            new ResourceLocation("fismycelium", "biomass");
    public static final ResourceLocation STANCE_ID =
            new ResourceLocation("fismycelium", "stance");

    private ModCapabilities() {
    }

    @SubscribeEvent
    public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        event.register(ISymbiote.class);
        event.register(IBiomass.class);
        event.register(IStance.class);
    }

    public static ISymbiote getSymbiote(Player player) {
        return player.getCapability(SYMBIOTE).resolve().orElseGet(SymbioteStorage::new);
    }

    public static IBiomass getBiomass(Player player) {
        // The fallback BiomassStorage has no player, so its cap comes from Config.biomassMax and
        // nothing is mirrored into persistent data.
        return player.getCapability(BIOMASS).resolve().orElseGet(BiomassStorage::new);
    }

    /** Every living entity carries a stance; the fallback is fresh, unattached data. */
    public static IStance getStance(LivingEntity entity) {
        return entity.getCapability(STANCE).resolve().orElseGet(() -> new StanceStorage.Data(false));
    }

    /**
     * Attaching runs on the Forge bus, where AttachCapabilitiesEvent fires, while registration
     * above runs on the mod bus.
     */
    @Mod.EventBusSubscriber(modid = "fismycelium", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class Attach {
        @SubscribeEvent
        public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
            if (event.getObject() instanceof LivingEntity) {
                event.addCapability(STANCE_ID, new StanceStorage(false));
            }
            // Only players receive symbiote and biomass.
            if (event.getObject() instanceof Player player) {
                event.addCapability(SYMBIOTE_ID, new SymbioteStorage());
                // Passing the player lets the storage look up its symbiote phase for the cap and
                // mirror values into the player's persistent data.
                event.addCapability(BIOMASS_ID, new BiomassStorage(player));
            }
        }
    }
}
