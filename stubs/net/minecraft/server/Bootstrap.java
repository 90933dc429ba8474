// Stand-in for Minecraft's Bootstrap: initialises the vanilla (and the loaded Spore mod's) holder classes, which register their constants.
package net.minecraft.server;

import java.util.List;

public class Bootstrap {
    /**
     * Also loads the mod's own holder classes, which Minecraft's Bootstrap never touches.
     */
    private static final List<String> HOLDERS = List.of(
            "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.level.material.Fluids",
            "net.minecraft.world.item.Items",
            "net.minecraft.world.item.CreativeModeTabs",
            "net.minecraft.world.entity.EntityType",
            "net.minecraft.world.effect.MobEffects",
            "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.sounds.SoundEvents",
            "net.minecraft.world.entity.ai.attributes.Attributes",
            "net.minecraft.world.item.enchantment.Enchantments",
            "net.minecraft.world.item.alchemy.Potions",
            "net.minecraft.world.damagesource.DamageTypes",
            "net.minecraft.world.level.biome.Biomes",
            "net.minecraft.tags.BlockTags",
            "net.minecraft.tags.ItemTags",
            "net.minecraft.tags.DamageTypeTags",
            "com.Harbinger.Spore.Core.Sentities",
            "com.Harbinger.Spore.Core.Seffects",
            "com.Harbinger.Spore.Core.Sitems",
            "com.Harbinger.Spore.Core.Sblocks");
    private static volatile boolean isBootstrapped;

    /**
     * Minecraft also checks and freezes its registries and redirects standard output here; this
     * stub only loads the classes.
     */
    public static void m_135870_() {
        if (isBootstrapped) return;
        isBootstrapped = true;
        for (String name : HOLDERS) {
            try {
                Class.forName(name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
