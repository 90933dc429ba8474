package org.prisalor.fismycelium.ai;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

import org.prisalor.fismycelium.flesh.FleshWorldPressure;
import org.prisalor.fismycelium.registry.ModParticles;
import org.prisalor.fismycelium.util.SporeUtils;

public final class IdleDespawnGoal extends Goal {
    private final Mob mob;
    /** Reset whenever the mob is doing anything (combat, pathing, moving). */
    private long lastActiveTime;
    private final long idleTicks;

    public IdleDespawnGoal(Mob mob, long idleTicks) {
        this.mob = mob;
        // Values under 100 are raised to 100, so a mob lasts at least 100 idle ticks.
        this.idleTicks = Math.max(100L, idleTicks);
        this.lastActiveTime = mob.m_9236_().m_46467_();
    }

    @Override
    public boolean m_8036_() {
        // Runs only on the server side; a client copy never despawns itself.
        if (mob.m_9236_().f_46443_) {
            return false;
        }
        // Guards never despawn.
        if (PatrolAroundIncubatorGoal.isGuard(mob)) {
            return false;
        }
        long now = mob.m_9236_().m_46467_();
        if (isBusy()) {
            // Still doing something — keep the timer reset.
            this.lastActiveTime = now;
            return false;
        }
        // The timer only moves forward while canUse is being polled, so the idle time counts from
        // the last busy poll.
        return now - this.lastActiveTime > idleTicks;
    }

    @Override
    public boolean m_8045_() {
        // Despawning happens once inside start, so there is never a reason to keep running.
        return false;
    }

    /** Mobs doing something reset the idle timer; only mobs idle for idleTicks
     *  despawn and return their biomass. */
    private boolean isBusy() {
        return mob.m_5448_() != null
                || mob.m_21573_().m_26572_()
                || mob.m_20184_().m_165925_() > 1.0E-4;
    }

    @Override
    public void m_8056_() {
        // Return flesh points to the world before despawning.
        FleshWorldPressure.returnFleshPoints(mob.m_9236_(), (int) mob.m_21233_() + (int) mob.m_21223_());
        SporeUtils.particles(mob.m_9236_(), ModParticles.SPORE_MASS.get(),
                mob.m_20185_(), mob.m_20227_(0.5D), mob.m_20189_(),
                10, 0.4D, 0.4D, 0.4D, 0.02D);
        if (mob.m_9236_() instanceof ServerLevel server) {
            server.m_5594_(null, mob.m_20183_(), SoundEvents.f_12644_, SoundSource.HOSTILE, 0.7F, 0.6F);
        }
        // Discarding comes last, after the points, particles and sound have used the mob's level
        // and position.
        mob.m_146870_();
    }
}
