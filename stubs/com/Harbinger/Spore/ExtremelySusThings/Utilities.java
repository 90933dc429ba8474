// Stand-in for Spore's Utilities: the shared target test of Spore's mobs (anything alive that is not itself a Spore entity).
package com.Harbinger.Spore.ExtremelySusThings;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;

public class Utilities {
    public static final Predicate<LivingEntity> TARGET_SELECTOR_PREDICATE =
            e -> e.m_6084_() && !e.getClass().getName().startsWith("com.Harbinger.Spore.");
    public static BooleanCache TARGET_SELECTOR = new BooleanCache(8, TARGET_SELECTOR_PREDICATE);
}
