package org.prisalor.fismycelium.ai;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

import org.prisalor.fismycelium.flesh.FleshFactions;
import org.prisalor.fismycelium.flesh.IDelayedDamage;

/**
 * Melee attack that respects the flesh factions ({@link FleshFactions#canAggro}),
 * uses a configurable {@code reach} override, and hands the actual hit to
 * {@link IDelayedDamage#triggerDelayedAttack} when the attacker supports it.
 */
public final class FleshMeleeAttackGoal extends MeleeAttackGoal {
    private final double customReach;

    public FleshMeleeAttackGoal(PathfinderMob mob, double speedModifier,
                                boolean followingTargetEvenIfNotSeen, double customReach) {
        super(mob, speedModifier, followingTargetEvenIfNotSeen);
        this.customReach = customReach;
    }

    @Override
    protected double m_6639_(LivingEntity target) {
        if (customReach > 0) {
            // Callers compare this against squared distances, so reach 3.0 returns 9.0; zero or a
            // negative value falls back to the parent reach.
            return customReach * customReach; // squared distance
        }
        return super.m_6639_(target);
    }

    @Override
    protected void m_6739_(LivingEntity target, double distanceSqr) {
        // The range check runs before the cooldown check, so an out-of-range tick leaves the
        // attack timer untouched.
        if (distanceSqr > m_6639_(target)) return;
        if (!m_25564_()) return;
        // Faction-aware gate.
        if (!FleshFactions.canAggro(this.f_25540_, target)) return;
        // The cooldown resets before the hit is dispatched, so a deferred hit cannot fire twice
        // from one swing.
        m_25563_();
        this.f_25540_.m_6674_(InteractionHand.MAIN_HAND);
        // Deferred dispatch where supported, otherwise an instant hit.
        if (this.f_25540_ instanceof IDelayedDamage delayed) {
            delayed.triggerDelayedAttack(target);
        } else {
            this.f_25540_.m_7327_(target);
        }
    }
}
