/*
 * Registers eight mob effects under the fismycelium namespace and defines the three small effect
 * classes some of them use. The two marks use MarkEffect, and three effects come from the potion
 * package. The two flesh effects get all their behaviour from attribute modifiers chained onto a
 * plain StatEffect, and the blessing combines modifiers with a periodic tick in
 * TerrainBlessingEffect. Every entry is a supplier, so nothing is constructed until EFFECTS fires.
 */
package org.prisalor.fismycelium.registry;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.fismycelium.potion.AnabiosisMobEffect;
import org.prisalor.fismycelium.potion.DecompositionMobEffect;
import org.prisalor.fismycelium.potion.ParalysisMobEffect;

public final class ModEffects {
    /**
     * Declared before the effect fields because their static initialisers call EFFECTS.register in
     * textual order; if placed below them, it would still be null at that point.
     */
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "fismycelium");

    public static final RegistryObject<MobEffect> SPORE_MARK = EFFECTS.register("spore_mark",
            () -> new MarkEffect(MobEffectCategory.HARMFUL, 0x7A3B8F));

    public static final RegistryObject<MobEffect> FROST_MARK = EFFECTS.register("frost_mark",
            () -> new MarkEffect(MobEffectCategory.NEUTRAL, 0x8FB8FF));

    public static final RegistryObject<MobEffect> DECOMPOSITION = EFFECTS.register("decomposition",
            DecompositionMobEffect::new);

    public static final RegistryObject<MobEffect> PARALYSIS = EFFECTS.register("paralysis",
            ParalysisMobEffect::new);

    public static final RegistryObject<MobEffect> ANABIOSIS = EFFECTS.register("anabiosis",
            AnabiosisMobEffect::new);

    /**
     * Each chained modifier has its own fixed UUID string, which is how the game tells modifiers
     * on one attribute apart. With MULTIPLY_TOTAL an amount of 0.5 scales the final value by 1.5
     * and 0.2 scales it by 1.2, while ADDITION adds 2.0 outright.
     */
    public static final RegistryObject<MobEffect> FLESH_RAGE = EFFECTS.register("flesh_rage",
            () -> new StatEffect(MobEffectCategory.BENEFICIAL, 0xB0202A)
                    .m_19472_(Attributes.f_22283_, "9d9b0451-8c86-5f48-98e4-122f9dc7cd90", 0.5,
                            AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .m_19472_(Attributes.f_22279_, "f0e5e82b-8238-57b5-9d8d-e14e6a1eb5f8", 0.2,
                            AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .m_19472_(Attributes.f_22281_, "527d8cf6-7d89-5ddd-9380-fb6b11d71dc8", 2.0,
                            AttributeModifier.Operation.ADDITION));

    /**
     * Uses negative amounts: -0.25 and -0.3 under MULTIPLY_TOTAL scale by 0.75 and 0.7, and
     * ADDITION subtracts 2.0. Its UUIDs differ from FLESH_RAGE's, so the two effects never replace
     * each other's modifiers.
     */
    public static final RegistryObject<MobEffect> FLESH_DREAD = EFFECTS.register("flesh_dread",
            () -> new StatEffect(MobEffectCategory.HARMFUL, 0x55446A)
                    .m_19472_(Attributes.f_22279_, "81bddd4f-3612-5e82-91b7-fe24eca4adf6", -0.25,
                            AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .m_19472_(Attributes.f_22283_, "d9c21053-c2b2-500f-9b97-1febff240d49", -0.3,
                            AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .m_19472_(Attributes.f_22281_, "246d30e9-6a28-5b71-ba68-129cc365e0c6", -2.0,
                            AttributeModifier.Operation.ADDITION));

    public static final RegistryObject<MobEffect> MYCELIAL_BLESSING = EFFECTS.register("mycelial_blessing",
            () -> new TerrainBlessingEffect(MobEffectCategory.BENEFICIAL, 0xB86A8E)
                    .m_19472_(Attributes.f_22279_, "3776926c-9da9-5e2a-9dc1-ea87476393dc", 0.08,
                            AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .m_19472_(Attributes.f_22284_, "4a6c85c6-5aeb-5fa0-97d6-4504a4761d2e", 1.0,
                            AttributeModifier.Operation.ADDITION));

    private ModEffects() {
    }

    public static final class MarkEffect extends MobEffect {
        public MarkEffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        /**
         * Apart from the constructor, this fixed false is the only behaviour MarkEffect has.
         */
        @Override
        public boolean m_19486_() {
            return false;
        }
    }

    public static final class StatEffect extends MobEffect {
        public StatEffect(MobEffectCategory category, int color) {
            super(category, color);
        }
    }

    public static final class TerrainBlessingEffect extends MobEffect {
        public TerrainBlessingEffect(MobEffectCategory category, int color) {
            super(category, color);
        }

        @Override
        public void m_6742_(LivingEntity living, int amplifier) {
            if (living.m_21223_() < living.m_21233_()) {
                living.m_5634_(1.0F);
            }
            if (living instanceof Player player) {
                FoodData food = player.m_36324_();
                if (food.m_38722_() < food.m_38702_()) {
                    food.m_38717_(Math.min(food.m_38702_(), food.m_38722_() + 0.2F * (amplifier + 1)));
                }
            }
        }

        @Override
        public boolean m_6584_(int duration, int amplifier) {
            // True only when duration is a multiple of 20, such as 200, 180 or 0, but not 199.
            return duration % 20 == 0;
        }
    }
}
