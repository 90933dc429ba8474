package org.prisalor.fismycelium.flesh;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.helpers.MobHelper;
import org.prisalor.fismycelium.registry.ModEffects;
import org.prisalor.fismycelium.registry.ModParticles;
import org.prisalor.fismycelium.util.SporeUtils;

/**
 * Tiny helper that lets a Flesh mob strike its target after a delay.
 * Tunable via {@code FLESH_DELAYED_ATTACK_TICKS}.
 *
 * <p>State is per-mob-instance and must be ticked by the host entity.
 */
public final class FleshDelayedDamageManager {

    private final Mob owner;
    private final Level level;

    /**
     * Only one attack can be queued at a time. When this is null, nothing is pending.
     */
    private LivingEntity pending;
    private int ticks;

    public FleshDelayedDamageManager(Mob owner, Level level) {
        this.owner = owner;
        this.level = level;
    }

    /** Schedule an attack on {@code target} after the configured delay. */
    public void triggerDelayedAttack(LivingEntity target) {
        // This runs on the server only; on clients the call does nothing.
        if (level.f_46443_ || target == null) return;
        this.pending = target;
        // Negative config values are clamped to 0, which strikes at once.
        this.ticks = Math.max(0, Config.FLESH_DELAYED_ATTACK_TICKS.get());
        // Re-triggering replaces any queued target and restarts the delay.
        if (ticks == 0) {
            // No delay — strike immediately.
            tick();
        }
    }

    public void tick() {
        if (level.f_46443_ || pending == null) return;
        // The queued strike is dropped if either side dies or the owner is removed.
        if (!pending.m_6084_() || owner.m_213877_() || !owner.m_6084_()) {
            pending = null;
            return;
        }
        // The post-decrement means a delay of N strikes on the (N+1)th tick call. With N = 2,
        // ticks 1 and 2 wait and tick 3 strikes.
        if (ticks-- > 0) return;
        doActualDamage(pending);
        pending = null;
    }

    private void doActualDamage(LivingEntity target) {
        // Distance is compared squared, so the limit is 4 blocks. Out of range, the strike is
        // simply lost and not retried.
        if (owner.m_20280_(target) > 4.0 * 4.0) return; // too far to hit; abandon.
        owner.m_7327_(target);
        // Visual: a couple of meat-chip puffs at the middle of the target's hitbox.
        SporeUtils.particles(level, ModParticles.MEAT_CHIPS.get(),
                target.m_20185_(), target.m_20227_(0.5), target.m_20189_(),
                6, 0.25, 0.2, 0.25, 0.08);
        // Optional paralysis on non-Flesh targets.
        if (!FleshRegistry.isFlesh(target)) {
            double chance = Config.FLESH_PARALYSIS_CHANCE.get();
            // A chance at or above 1 always applies. At 0 or below it never does, and no random
            // number is drawn.
            if (chance > 0 && level.f_46441_.m_188500_() < chance) {
                MobHelper.applyEffectToTarget(target, ModEffects.PARALYSIS.get(),
                        Config.FLESH_PARALYSIS_TICKS.get(), 0);
            }
        }
    }

    public boolean hasPending() { return pending != null; }
}
