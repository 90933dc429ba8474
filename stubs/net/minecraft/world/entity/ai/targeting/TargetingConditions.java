// Stand-in for Minecraft's TargetingConditions: who may target whom (range, selector, line of sight, combat rules).
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;

public class TargetingConditions {
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    private Predicate<LivingEntity> selector;
    public static TargetingConditions m_148352_() { return new TargetingConditions(); }
    public TargetingConditions m_26883_(double range) { this.range = range; return this; }
    /**
     * Does nothing here because this stub never tests invisibility; in Minecraft this turns off
     * the range cut applied to invisible targets.
     */
    public TargetingConditions m_148355_() { return this; }
    public TargetingConditions m_26893_() { this.checkLineOfSight = false; return this; }
    public TargetingConditions m_26888_(Predicate<LivingEntity> selector) { this.selector = selector; return this; }
    public boolean m_26885_(LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.m_6084_() || target.m_5833_()) return false;
        if (selector != null && !selector.test(target)) return false;
        if (attacker == null) return target.m_142066_();
        if (!attacker.m_6779_(target) || attacker.m_7307_(target)) return false;
        if (range > 0 && attacker.m_20280_(target) > Math.max(range, 2.0) * Math.max(range, 2.0)) return false;
        return !checkLineOfSight || attacker.m_142582_(target);
    }
}
