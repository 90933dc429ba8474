/*
 * Moves the host to a wounded kin and casts a ranged buff on it when close. A randomised start
 * check picks the kin with the lowest health fraction, and the start step paths toward it. Each
 * tick checks for 2.5 blocks, casts through IRangedBuff, then clears the ally so the goal ends. A
 * cooldown delays the next search.
 */
package org.prisalor.fismycelium.ai;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

import org.prisalor.fismycelium.flesh.FleshRegistry;

/**
 * 随机扫描范围内受伤的同族，跑近后对血量比例最低者施放远程 Buff。
 * 互斥位 MOVE：跑向队友时占用移动。
 */
public final class BuffAllyGoal extends Goal {
    /**
     * Counted down inside the start check, one per call, not per game tick.
     */
    private static final int COOLDOWN = 100;

    private final PathfinderMob host;
    private final double radius;
    private final float power;
    private LivingEntity ally;
    private int cooldown;

    public BuffAllyGoal(PathfinderMob host, double radius, float power) {
        this.host = host;
        this.radius = radius;
        this.power = power;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Hosts that do not implement IRangedBuff never start, so the cast in the tick step can
        // rely on the cast to IRangedBuff.
        if (!(host instanceof IRangedBuff) || host.m_9236_().f_46443_) {
            return false;
        }
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        // A 1-in-40 roll per check keeps the entity scan infrequent.
        if (host.m_217043_().m_188503_(40) != 0) return false;
        ally = findWoundedKin();
        return ally != null;
    }

    @Override
    public boolean m_8045_() {
        // Keeps running while the ally is alive and hurt, and the host is within 2.5 blocks or
        // still on its way; tick casts once within 2.5 blocks and clears the ally.
        return ally != null && ally.m_6084_()
            && ally.m_21223_() < ally.m_21233_()
            && (host.m_20280_(ally) <= 6.25D || host.m_21573_().m_26572_());
    }

    @Override
    public void m_8056_() {
        if (ally != null) {
            host.m_21573_().m_5624_(ally, 1.1D);
        }
    }

    @Override
    public void m_8037_() {
        if (ally == null) return;
        if (host.m_20280_(ally) <= 6.25D) {
            host.m_21573_().m_26573_();
            ((IRangedBuff) host).performRangedBuff(ally, power);
            cooldown = COOLDOWN;
            ally = null;
        }
    }

    @Override
    public void m_8041_() {
        ally = null;
    }

    private LivingEntity findWoundedKin() {
        List<LivingEntity> candidates = host.m_9236_().m_6443_(
            LivingEntity.class,
            host.m_20191_().m_82400_(radius),
            e -> e != host && e.m_6084_() && FleshRegistry.isFleshKin(host, e) && e.m_21223_() < e.m_21233_()
        );
        // Sorts ascending by health over max health: allies at 4/20 (0.2) and 15/30 (0.5) put the
        // 0.2 one first, so the most hurt in relative terms is chosen.
        candidates.sort((a, b) -> {
            float ha = a.m_21223_() / a.m_21233_();
            float hb = b.m_21223_() / b.m_21233_();
            return Float.compare(ha, hb);
        });
        return candidates.isEmpty() ? null : candidates.get(0);
    }
}
