/*
 * Builds a fixed list of gear ids, each with a category and an incubation time in ticks, and
 * serves it by index or by id. Entries keep only the id string and resolve the item from
 * ForgeRegistries on every call. An unregistered id therefore gives null, an empty stack, the raw
 * id as its name and available() false, instead of an error. The cost is read from Config on each
 * call, so changed config values apply without rebuilding the list.
 */
package org.prisalor.fismycelium.utils;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.Config;

/**
 * Fixed list of gear available for incubation, with each entry's category and incubation time in ticks.
 * The cost of an entry comes from the config value for its category.
 */
public final class GearOptions {

    public enum Category { ARMOR, WEAPON, ELYTRON }

    public record GearOption(String itemId, Category category, int incubateTicks) {
        public double cost() {
            // The switch covers every Category constant; adding a constant without a matching case
            // here stops compilation.
            return switch (category) {
                case ARMOR -> Config.gearIncubatorArmorCost;
                case WEAPON -> Config.gearIncubatorWeaponCost;
                case ELYTRON -> Config.gearIncubatorElytronCost;
            };
        }

        public Item item() {
            ResourceLocation id = new ResourceLocation(itemId);
            // containsKey is checked first, so an unknown id gives null rather than relying on
            // what getValue returns for a missing key.
            return ForgeRegistries.ITEMS.containsKey(id) ? ForgeRegistries.ITEMS.getValue(id) : null;
        }

        public ItemStack stack() {
            Item it = item();
            return it == null ? ItemStack.f_41583_ : new ItemStack(it);
        }

        public Component name() {
            Item it = item();
            // Falls back to the literal id, such as "spore:saber", when the item is not
            // registered.
            return it == null ? Component.m_237113_(itemId) : it.m_7968_().m_41786_();
        }

        public boolean available() {
            return item() != null;
        }
    }

    private static List<GearOption> options = null;

    private GearOptions() {
    }

    private static List<GearOption> options() {
        if (options == null) {
            // Times in ticks: 7200 for armor, 12000 for the elytron and 10800 for weapons. At 20
            // ticks per second, 7200 is six minutes.
            options = List.of(
                    new GearOption("spore:inf_up_helmet", Category.ARMOR, 7200),
                    new GearOption("spore:inf_up_chest", Category.ARMOR, 7200),
                    new GearOption("spore:inf_up_pants", Category.ARMOR, 7200),
                    new GearOption("spore:inf_up_boots", Category.ARMOR, 7200),
                    new GearOption("spore:r_elytron", Category.ELYTRON, 12000),
                    new GearOption("spore:saber", Category.WEAPON, 10800),
                    new GearOption("spore:greatsword", Category.WEAPON, 10800),
                    new GearOption("spore:cleaver", Category.WEAPON, 10800),
                    new GearOption("spore:halberd", Category.WEAPON, 10800),
                    new GearOption("spore:maul", Category.WEAPON, 10800),
                    new GearOption("spore:scythe", Category.WEAPON, 10800),
                    new GearOption("spore:mace", Category.WEAPON, 10800),
                    new GearOption("spore:infected_spear", Category.WEAPON, 10800),
                    new GearOption("spore:infected_bow", Category.WEAPON, 10800),
                    new GearOption("spore:infected_crossbow", Category.WEAPON, 10800)
            );
        }
        return options;
    }

    public static List<GearOption> all() {
        return options();
    }

    public static int size() {
        return options().size();
    }

    public static GearOption get(int index) {
        return options().get(index);
    }

    public static String itemId(int index) {
        return options().get(index).itemId();
    }

    public static double cost(int index) {
        // Looked up per call through GearOption.cost(), so the result follows the current Config
        // value for that entry's category.
        return options().get(index).cost();
    }

    public static int incubateTicks(int index) {
        return options().get(index).incubateTicks();
    }

    public static Component name(int index) {
        return options().get(index).name();
    }

    /** {@code null} if no option has this item id. */
    public static GearOption find(String itemId) {
        // Linear scan by exact string equality; the first matching entry in list order is
        // returned.
        for (GearOption option : options()) {
            if (option.itemId().equals(itemId)) return option;
        }
        return null;
    }
}
