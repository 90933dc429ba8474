/*
 * Swaps Spore's shared target selector for a cached one that never targets players flagged as
 * symbiotes. For every other entity it uses Spore's own predicate.
 */
package org.prisalor.fismycelium.compat;

import com.Harbinger.Spore.ExtremelySusThings.BooleanCache;
import com.Harbinger.Spore.ExtremelySusThings.Utilities;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.prisalor.fismycelium.registry.ModCapabilities;
import org.slf4j.LoggerFactory;

public final class SporeTargetingCompat {

    private SporeTargetingCompat() {
    }

    public static void install() {
        // Catching Throwable also covers linkage errors when Spore is missing or its fields
        // differ. In that case the selector is left as it was and only a warning is logged.
        try {
            Utilities.TARGET_SELECTOR = new BooleanCache(8, SporeTargetingCompat::isTargetable);
        } catch (Throwable t) {
            LoggerFactory.getLogger(SporeTargetingCompat.class)
                    .warn("[FIS-Cordyceps] Spore TARGET_SELECTOR 替换失败（Spore 未安装或版本不兼容？）：{}", t.toString());
        }
    }

    private static boolean isTargetable(LivingEntity living) {
        if (living instanceof Player player && ModCapabilities.getSymbiote(player).isSymbiote()) {
            return false;
        }
        return Utilities.TARGET_SELECTOR_PREDICATE.test(living);
    }
}
