package org.prisalor.fismycelium.registry;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.fismycelium.registry.item.ColdSyringeItem;
import org.prisalor.fismycelium.registry.item.PermafrostBellItem;
import org.prisalor.fismycelium.registry.item.SporeSeedItem;

/**
 * All items register under the "fismycelium" namespace through this deferred register.
 */
public final class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "fismycelium");
    /**
     * Must be called before the register is attached to the event bus, otherwise the item is never
     * registered.
     */
    public static RegistryObject<Item> registerSimpleItem(String name) {
        return ITEMS.register(name,()->new Item(new Item.Properties().m_41487_(64)));
    }

    /**
     * Edible seed: the food properties restore 1 hunger with a 0.5 saturation modifier.
     */
    public static final RegistryObject<Item> SPORE_SEED = ITEMS.register("spore_seed",
            () -> new SporeSeedItem(new Item.Properties()
                    .m_41489_(new FoodProperties.Builder()
                            .m_38760_(1)
                            .m_38758_(0.5F)
                            .m_38767_())));

    /**
     * Stacks to only one and is shown with rare rarity.
     */
    public static final RegistryObject<Item> PERMAFROST_BELL = ITEMS.register("permafrost_bell",
            () -> new PermafrostBellItem(
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> COLD_HEART = ITEMS.register("cold_heart",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> COLD_SYRINGE = ITEMS.register("cold_syringe",
            ColdSyringeItem::new);

    private ModItems() {
    }
}
