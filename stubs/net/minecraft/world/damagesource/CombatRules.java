// Stand-in for Minecraft's CombatRules: the damage left after armor and armor toughness.
package net.minecraft.world.damagesource;

public class CombatRules {
    public static float m_19272_(float damage, float armor, float toughness) {
        float absorbed = Math.max(armor * 0.2F, Math.min(armor - damage / (2.0F + toughness / 4.0F), 20.0F));
        return damage * (1.0F - absorbed / 25.0F);
    }
}
