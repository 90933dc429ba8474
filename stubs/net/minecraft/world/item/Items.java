// Stand-in for Minecraft's Items: the vanilla items the mod names (plus coal fuel), registered under minecraft:<name>.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_41962_ = register("furnace", new Item(new Item.Properties()));
    /**
     * The iron axe, bow and crossbow get no durability in this stub, so they never wear out,
     * unlike Minecraft's versions of these items.
     */
    public static final Item f_42386_ = register("iron_axe", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42398_ = register("stick", new Item(new Item.Properties()));
    public static final Item f_42411_ = register("bow", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_42446_ = register("bucket", new BucketItem(() -> Fluids.f_76191_, new Item.Properties().m_41487_(16)));
    public static final Item f_42583_ = register("rotten_flesh", new Item(new Item.Properties()));
    public static final Item f_42585_ = register("blaze_rod", new Item(new Item.Properties()));
    public static final Item f_42717_ = register("crossbow", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42777_ = register("bell", new Item(new Item.Properties()));

    static {
        register("coal", new Item(new Item.Properties()));
        register("charcoal", new Item(new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
