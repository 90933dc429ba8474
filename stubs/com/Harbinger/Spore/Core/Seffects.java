// Stand-in for Spore's Seffects: the Spore effects the mod names by id, registered as spore:<name> when the class loads.
package com.Harbinger.Spore.Core;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.ForgeRegistries;

public class Seffects {
    public static final MobEffect MYCELIUM = register("mycelium_ef", MobEffectCategory.HARMFUL, 0x6B4C7A);
    public static final MobEffect SYMBIOSIS = register("symbiosis", MobEffectCategory.BENEFICIAL, 0x9C3B4F);
    private static MobEffect register(String name, MobEffectCategory category, int color) {
        MobEffect effect = new MobEffect(category, color) {};
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("spore", name), effect);
        return effect;
    }
}
