/*
 * Builds the mod at load time: the constructor attaches the registries to the mod event bus, adds
 * one common and two client config specs, and registers network messages. It then hooks two
 * listeners. gatherData runs on the mod bus and feeds the data generator. A reload listener on the
 * Forge bus adds AiProfiles.LISTENER. In gatherData, block state and item model providers are
 * gated by includeClient, and the tag and recipe providers by includeServer. rl builds resource
 * locations in the mod's namespace.
 */
package org.prisalor.fismycelium;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.prisalor.fismycelium.ai.AiProfiles;
import org.prisalor.fismycelium.datagen.ModBlockStateProvider;
import org.prisalor.fismycelium.datagen.ModBlockTagsProvider;
import org.prisalor.fismycelium.datagen.ModItemModelProvider;
import org.prisalor.fismycelium.datagen.ModItemTagsProvider;
import org.prisalor.fismycelium.datagen.ModRecipeProvider;
import org.prisalor.fismycelium.features.FleshFeatures;
import org.prisalor.fismycelium.fluid.ModFluids;
import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.registry.ModBlockEntities;
import org.prisalor.fismycelium.registry.ModBlocks;
import org.prisalor.fismycelium.registry.ModEffects;
import org.prisalor.fismycelium.registry.ModEntities;
import org.prisalor.fismycelium.registry.ModEntityTypes;
import org.prisalor.fismycelium.registry.ModItems;
import org.prisalor.fismycelium.registry.ModParticles;
import org.prisalor.fismycelium.registry.ModTabs;

/**
 * 模组入口：把所有延迟注册表挂到模组总线上，注册配置、重载监听与数据生成。
 */
@Mod(FismyceliumMod.MODID)
public class FismyceliumMod {
    public static final String MODID = "fismycelium";

    public FismyceliumMod() {
        // The registries have to be attached during construction, because the mod bus fires its
        // registration events after the constructor returns.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(bus);
        ModItems.ITEMS.register(bus);
        ModBlockEntities.BLOCK_ENTITIES.register(bus);
        ModEffects.EFFECTS.register(bus);
        ModParticles.PARTICLES.register(bus);
        ModTabs.TABS.register(bus);
        ModEntities.ENTITY_TYPES.register(bus);
        // Two separate entity-type registers exist, ModEntities and ModEntityTypes; each is
        // attached on its own, so dropping either line loses that register's entities.
        ModEntityTypes.ENTITY_TYPES.register(bus);
        // ModFluids and FleshFeatures take the bus through their own register methods rather than
        // exposing a register field here.
        ModFluids.register(bus);
        FleshFeatures.register(bus);

        // No file name is passed, so the common spec gets Forge's default file name.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // 两份客户端配置：根包的界面/AI 配置与 client 包的 HUD/视觉配置，各用一个文件。
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC, "fismycelium-client.toml");
        // Both CLIENT specs get explicit and distinct file names so they do not share one file;
        // note the two ClientConfig classes differ only by package.
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT,
                org.prisalor.fismycelium.client.ClientConfig.SPEC, "fismycelium-client-visuals.toml");

        ModMessages.register();

        // The explicit event class with priority NORMAL and false for cancelled events registers
        // the method reference without reflection on its type.
        bus.addListener(EventPriority.NORMAL, false, GatherDataEvent.class, this::gatherData);
        // AddReloadListenerEvent fires on the Forge bus whenever server data is loaded, so
        // AiProfiles.LISTENER is added again on each reload.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, AddReloadListenerEvent.class,
                event -> event.addListener(AiProfiles.LISTENER));
    }

    /**
     * For example, rl("spore") gives the location fismycelium:spore.
     */
    public static ResourceLocation rl(String path) {
        return new ResourceLocation(MODID, path);
    }

    private void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        CompletableFuture<HolderLookup.Provider> lookup = event.getLookupProvider();
        ExistingFileHelper efh = event.getExistingFileHelper();
        generator.addProvider(event.includeClient(), new ModBlockStateProvider(output, efh));
        generator.addProvider(event.includeClient(), new ModItemModelProvider(output, efh));
        // addProvider returns the provider it was given, and that instance is passed into
        // ModItemTagsProvider, so block tags must be created before item tags.
        ModBlockTagsProvider blockTags = generator.addProvider(event.includeServer(),
                new ModBlockTagsProvider(output, lookup, efh));
        generator.addProvider(event.includeServer(), new ModItemTagsProvider(output, lookup, blockTags, efh));
        generator.addProvider(event.includeServer(), new ModRecipeProvider(output));
    }
}
