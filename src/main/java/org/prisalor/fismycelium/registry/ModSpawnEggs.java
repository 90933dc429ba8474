/*
 * Creates one spawn egg item per blazing entity type, registers each into ModItems.ITEMS and
 * records each RegistryObject in EGG_OBJECTS in declaration order. That list feeds three
 * consumers: eggs() gives ModTabs a read-only view, onCommonSetup copies the resolved items into
 * EGGS, and onBuildTab adds them to a vanilla creative tab. As a result, each egg shows up in two
 * tabs.
 */
package org.prisalor.fismycelium.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "fismycelium", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModSpawnEggs {
    /**
     * Empty until common setup, so code that reads it earlier sees no items, while eggs() is
     * usable from class load.
     */
    public static List<Item> EGGS = new ArrayList<>();
    /**
     * Declared above the egg fields because register adds to it during static initialisation,
     * which runs from top to bottom.
     */
    private static final List<RegistryObject<ForgeSpawnEggItem>> EGG_OBJECTS = new ArrayList<>();

    public static final RegistryObject<ForgeSpawnEggItem> BLAZE_ZOMBIE_SPAWN_EGG = register(
            "blaze_zombie", ModEntityTypes.BLAZE_ZOMBIE, 0x4A2508, 0xE8912A);
    public static final RegistryObject<ForgeSpawnEggItem> BLAZE_PUPPET_SPAWN_EGG = register(
            "blaze_puppet", ModEntityTypes.BLAZE_PUPPET, 0xB35410, 0xFFE1A3);
    public static final RegistryObject<ForgeSpawnEggItem> BLAZE_SKELETON_SPAWN_EGG = register(
            "blaze_skeleton", ModEntityTypes.BLAZE_SKELETON, 0xBFB8AE, 0xE86A17);
    public static final RegistryObject<ForgeSpawnEggItem> BLAZE_SPIDER_SPAWN_EGG = register(
            "blaze_spider", ModEntityTypes.BLAZE_SPIDER, 0x3A0F05, 0xD4551F);
    public static final RegistryObject<ForgeSpawnEggItem> BLAZE_CREEPER_SPAWN_EGG = register(
            "blaze_creeper", ModEntityTypes.BLAZE_CREEPER, 0x274D17, 0xFF7A1A);
    public static final RegistryObject<ForgeSpawnEggItem> BLAZE_EVOKER_SPAWN_EGG = register(
            "blaze_evoker", ModEntityTypes.BLAZE_EVOKER, 0x1E1233, 0xC94A1B);
    public static final RegistryObject<ForgeSpawnEggItem> BLAZE_VEX_SPAWN_EGG = register(
            "blaze_vex", ModEntityTypes.BLAZE_VEX, 0x8F9AA5, 0xFFB347);
    public static final RegistryObject<ForgeSpawnEggItem> BLAZE_PILLAGER_SPAWN_EGG = register(
            "blaze_pillager", ModEntityTypes.BLAZE_PILLAGER, 0x3E2412, 0xE8912A);
    public static final RegistryObject<ForgeSpawnEggItem> BLAZE_VINDICATOR_SPAWN_EGG = register(
            "blaze_vindicator", ModEntityTypes.BLAZE_VINDICATOR, 0x241608, 0xFF7A1A);
    public static final RegistryObject<ForgeSpawnEggItem> BLAZE_WARFORGE_SPAWN_EGG = register(
            "blaze_warforge", ModEntityTypes.BLAZE_WARFORGE, 0x141416, 0xE8481C);
    public static final RegistryObject<ForgeSpawnEggItem> BLAZE_PHANTOM_SPAWN_EGG = register(
            "blaze_phantom", ModEntityTypes.BLAZE_PHANTOM, 0x1B1030, 0xE8912A);
    public static final RegistryObject<ForgeSpawnEggItem> BLAZE_ENDERMAN_SPAWN_EGG = register(
            "blaze_enderman", ModEntityTypes.BLAZE_ENDERMAN, 0x0A0A0C, 0xD4551F);

    /**
     * A view over EGG_OBJECTS rather than a copy, so it reflects that list and rejects writes. It
     * holds RegistryObjects, so callers still call get() after registration.
     */
    public static List<RegistryObject<ForgeSpawnEggItem>> eggs() {
        return Collections.unmodifiableList(EGG_OBJECTS);
    }

    private ModSpawnEggs() {
    }

    private static RegistryObject<ForgeSpawnEggItem> register(String entityPath,
                                                              RegistryObject<? extends EntityType<? extends Mob>> type, int background, int highlight) {
        // The item path is entityPath with _spawn_egg appended, so blaze_zombie becomes
        // blaze_zombie_spawn_egg. The type is handed over as the RegistryObject itself, which
        // ForgeSpawnEggItem resolves later, so the entity type need not exist yet.
        RegistryObject<ForgeSpawnEggItem> egg = ModItems.ITEMS.register(entityPath + "_spawn_egg",
                () -> new ForgeSpawnEggItem(type, background, highlight,
                        new Item.Properties()));
        EGG_OBJECTS.add(egg);
        return egg;
    }

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        // The emptiness guard keeps a second setup event from adding every egg again.
        if (!EGGS.isEmpty()) {
            return;
        }

        for (RegistryObject<ForgeSpawnEggItem> egg : EGG_OBJECTS) {
            EGGS.add(egg.get());
        }
    }

    @SubscribeEvent
    public static void onBuildTab(BuildCreativeModeTabContentsEvent event) {
        // Only the vanilla tab whose key equals CreativeModeTabs.f_256731_ gets the eggs; every
        // other tab event is ignored.
        if (CreativeModeTabs.f_256731_.equals(event.getTabKey())) {
            for (RegistryObject<ForgeSpawnEggItem> egg : EGG_OBJECTS) {
                event.m_246326_(egg.get());
            }
        }
    }
}
