/*
 * While the caller has a target, pulls idle faction members in range onto that same target. A call
 * fires at start if the cooldown has run out. After that, the tick step tries again every 200
 * ticks and skips the attempt if the cooldown is still running.
 */
package org.prisalor.fismycelium.ai;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

import org.prisalor.fismycelium.flesh.FleshRegistry;

/**
 * 有目标时定期呼叫周围空闲的同族，让它们共享目标。
 */
public final class CallForHelpGoal extends Goal {
    private final Mob caller;
    private final double radius;
    private final int cooldownTicks;
    private final int maxAllies;
    private int tickCounter;
    private int cooldownTickCounter;

    public CallForHelpGoal(Mob caller, double radius, int cooldownTicks, int maxAllies) {
        this.caller = caller;
        this.radius = radius;
        // The cooldown is at least 20 ticks, and each call recruits at least one ally.
        this.cooldownTicks = Math.max(20, cooldownTicks);
        this.maxAllies = Math.max(1, maxAllies);
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return !caller.m_9236_().f_46443_ && caller.m_5448_() != null;
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        if (cooldownTickCounter <= 0) {
            callForHelp();
            cooldownTickCounter = cooldownTicks;
        }
    }

    @Override
    public void m_8037_() {
        if (cooldownTickCounter > 0) {
            cooldownTickCounter--;
        }

        // tickCounter is not reset at start, so the 200-tick window carries over between runs. For
        // a fresh goal with a cooldown of 300, a call fires at start, none at tick 200 (100 left),
        // and the next at tick 400.
        if (++tickCounter < 200) {
            return;
        }
        tickCounter = 0;

        if (caller.m_5448_() != null && cooldownTickCounter <= 0) {
            callForHelp();
            cooldownTickCounter = cooldownTicks;
        }
    }

    private void callForHelp() {
        LivingEntity target = caller.m_5448_();
        if (target == null) return;

        List<Mob> peers = caller.m_9236_().m_6443_(
            Mob.class,
            caller.m_20191_().m_82400_(radius),
            e -> e != caller && FleshRegistry.isFlesh(e) && e.m_5448_() == null
        );
        // Shuffled so that when more than maxAllies peers are idle, a random subset is recruited.
        Collections.shuffle(peers);
        peers.stream().limit(maxAllies).forEach(peer -> {
            if (peer.m_5448_() == null) {
                peer.m_6710_(target);
                // Each recruit walks at speed 1.0 toward where the target stood at call time.
                peer.m_21573_().m_26519_(target.m_20185_(), target.m_20186_(), target.m_20189_(), 1.0D);
            }
        });
    }
}
