/*
 * Declares every item through one deferred register: plain items, one food item, block items for
 * the three blocks, and tools, armor and bells whose classes supply their own properties. Block
 * items call ModBlocks handles inside their suppliers. This works because Forge registers blocks
 * before items, and no supplier runs until the item registry event.
 */
package org.prisalor.fismycelium.registry;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.fismycelium.item.*;
import org.prisalor.fismycelium.registry.item.BlazingBellItem;
import org.prisalor.fismycelium.registry.item.BlazingPurificationPotionItem;
import org.prisalor.fismycelium.registry.item.ColdSyringeItem;
import org.prisalor.fismycelium.registry.item.EnhancedBlazingBellItem;
import org.prisalor.fismycelium.registry.item.FleshChunkItem;
import org.prisalor.fismycelium.registry.item.PermafrostBellItem;
import org.prisalor.fismycelium.registry.item.SporeSeedItem;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "fismycelium");
    /**
     * Registers a plain item with 64 passed to m_41487_ and returns its handle. It must be called
     * before the item registry event, after which the register refuses new entries.
     */
    public static RegistryObject<Item> registerSimpleItem(String name) {
        return ITEMS.register(name,()->new Item(new Item.Properties().m_41487_(64)));
    }

    /**
     * Only food settings are set here, via a FoodProperties builder given 1 and 0.5F, so every
     * other property keeps its default.
     */
    public static final RegistryObject<Item> SPORE_SEED = ITEMS.register("spore_seed",
            () -> new SporeSeedItem(new Item.Properties()
                    .m_41489_(new FoodProperties.Builder()
                            .m_38760_(1)
                            .m_38758_(0.5F)
                            .m_38767_())));

    /**
     * Passes 1 to m_41487_, where plain items pass 64, and marks the item RARE.
     */
    public static final RegistryObject<Item> PERMAFROST_BELL = ITEMS.register("permafrost_bell",
            () -> new PermafrostBellItem(
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    /**
     * Built the same way registerSimpleItem would build it.
     */
    public static final RegistryObject<Item> COLD_HEART = ITEMS.register("cold_heart",
            () -> new Item(new Item.Properties().m_41487_(64)));

    /**
     * A no-argument constructor reference, so ColdSyringeItem chooses its own properties; the same
     * holds for every constructor reference below.
     */
    public static final RegistryObject<Item> COLD_SYRINGE = ITEMS.register("cold_syringe",
            ColdSyringeItem::new);

    public static final RegistryObject<Item> FLESH_CHUNK = ITEMS.register("flesh_chunk", FleshChunkItem::new);
    /**
     * get() sits inside the supplier so it resolves during item registration. Moved outside, it
     * would run at class load and throw, because the block is not registered yet.
     */
    public static final RegistryObject<Item> MYCO_FLESH = ITEMS.register("myco_flesh",
            () -> new BlockItem(ModBlocks.MYCO_FLESH.get(), new Item.Properties()));
    public static final RegistryObject<Item> MYCO_FLESH_BRICKS = ITEMS.register("myco_flesh_bricks",
            () -> new BlockItem(ModBlocks.MYCO_FLESH_BRICKS.get(), new Item.Properties()));
    /**
     * FleshFactoryItem receives only the block, so its item properties are set in that class.
     */
    public static final RegistryObject<Item> FLESH_FACTORY = ITEMS.register("flesh_factory",
            () -> new FleshFactoryItem(ModBlocks.FLESH_FACTORY.get()));
    public static final RegistryObject<Item> BLAZING_BELL = ITEMS.register("blazing_bell",
            () -> new BlazingBellItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    /**
     * Differs from BLAZING_BELL only in its class and its EPIC rarity.
     */
    public static final RegistryObject<Item> BLAZING_BELL_ENHANCED = ITEMS.register("blazing_bell_enhanced",
            () -> new EnhancedBlazingBellItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> BLAZING_PURIFICATION_POTION = ITEMS.register(
            "blazing_purification_potion", BlazingPurificationPotionItem::new);
    public static final RegistryObject<Item> BRAIN = ITEMS.register("brain", BrainItem::new);
    public static final RegistryObject<Item> BUNDLE_OF_FLESH = ITEMS.register("bundle_of_flesh", BundleOfFleshItem::new);
    public static final RegistryObject<Item> DAMNED_FLESH_EYE = ITEMS.register("damned_flesh_eye", DamnedFleshEyeItem::new);
    public static final RegistryObject<Item> FLESH_AXE = ITEMS.register("flesh_axe", FleshAxeItem::new);
    public static final RegistryObject<Item> SELF_HARM_DAGGER = ITEMS.register("self_harm_dagger", SelfHarmDaggerItem::new);
    public static final RegistryObject<Item> FLESH_BOOTS = ITEMS.register("flesh_boots", FleshBootsItem::new);
    public static final RegistryObject<Item> MEAT_SACK = ITEMS.register("meat_sack", MeatSackItem::new);
    public static final RegistryObject<Item> FLAMETHROWER = ITEMS.register("flamethrower", FlamethrowerItem::new);
    public static final RegistryObject<Item> BLAZE_KATANA = ITEMS.register("blaze_katana", BlazeKatanaItem::new);
    /**
     * Each armor slot has its own nested class under BlazeSamuraiArmorItem.
     */
    public static final RegistryObject<Item> BLAZE_SAMURAI_HELMET = ITEMS.register("blaze_samurai_helmet",
            BlazeSamuraiArmorItem.Helmet::new);
    public static final RegistryObject<Item> BLAZE_SAMURAI_CHESTPLATE = ITEMS.register("blaze_samurai_chestplate",
            BlazeSamuraiArmorItem.Chestplate::new);
    public static final RegistryObject<Item> BLAZE_SAMURAI_LEGGINGS = ITEMS.register("blaze_samurai_leggings",
            BlazeSamuraiArmorItem.Leggings::new);
    public static final RegistryObject<Item> BLAZE_SAMURAI_BOOTS = ITEMS.register("blaze_samurai_boots",
            BlazeSamuraiArmorItem.Boots::new);
    public static final RegistryObject<Item> FLESH_CONVERSION_TOTEM_STAFF = ITEMS.register(
            "flesh_conversion_totem_staff", FleshConversionTotemStaffItem::new);

    private ModItems() {
    }
}
