// Stand-in for Spore's BooleanCache: a yes/no test on living entities (Test answers it; nothing is cached here).
package com.Harbinger.Spore.ExtremelySusThings;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;

public class BooleanCache {
    private final Predicate<LivingEntity> test;
    public BooleanCache(int size, Predicate<LivingEntity> test) { this.test = test; }
    public boolean Test(Object entity) { return entity instanceof LivingEntity living && test.test(living); }
}
