/*
 * Keeps a mob near the nearest incubator-type flesh mob within a 50-block box. m_8036_ works only
 * when the level's f_46443_ flag is clear. It looks up an incubator and starts the goal only when
 * the mob is outside its patrol radius. m_8056_ and m_8037_ then path the mob to random points
 * beside the incubator, or chase the mob's attack target when it has one. The cached incubator and
 * the patrolling flag are per-goal state that m_8041_ clears. The guard UUID set is static and
 * shared by every instance.
 */
package org.prisalor.fismycelium.ai;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

import org.prisalor.fismycelium.flesh.FleshMobType;
import org.prisalor.fismycelium.flesh.IFleshMob;

/**
 * 培养仓巡逻目标。
 *
 * <p>在 {@link #SCAN_RADIUS} 范围内寻找最近的培养仓；生物离开巡逻半径时，驱使它回到培养仓附近的随机点巡逻。
 * 有攻击目标时优先追击目标。</p>
 *
 * <p>构造时会把生物登记为守卫，可通过 {@link #isGuard} 查询。</p>
 */
public final class PatrolAroundIncubatorGoal extends Goal {
    /** 扫描 incubator 的半径上限。 */
    private static final double SCAN_RADIUS = 50.0;

    /** 已挂载本目标的守卫生物 UUID。 */
    private static final Set<UUID> GUARDS = ConcurrentHashMap.newKeySet();

    private final Mob mob;
    private final double speed;
    private final double radius;
    private Mob incubator;
    private boolean isPatrolling;

    public PatrolAroundIncubatorGoal(Mob mob, double speed, double radius) {
        this.mob = mob;
        this.speed = speed;
        // Radii below 2.0 are raised to 2.0. For example, 0.5 becomes 2.0, so the squared-distance
        // check compares against at least 4.0.
        this.radius = Math.max(2.0, radius);
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        // Registration happens per constructed goal, keyed by UUID, so building two goals for one
        // mob still records it once.
        GUARDS.add(mob.m_20148_());
    }

    public static boolean isGuard(Mob mob) {
        return mob != null && GUARDS.contains(mob.m_20148_());
    }

    /** 是否为培养仓类型的肉质生物。 */
    private static boolean isIncubator(Mob mob) {
        return mob instanceof IFleshMob flesh && flesh.fleshMobType() == FleshMobType.INCUBATOR;
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_9236_().f_46443_) {
            return false;
        }
        // findIncubator runs first because it refreshes or fills the cached incubator that the
        // distance check reads. With none found, the cache stays null and the goal does not start.
        return findIncubator() && !isWithinPatrolRadius();
    }

    @Override
    public boolean m_8045_() {
        // The patrol radius is not checked here, so once started the goal keeps running while the
        // incubator is held and m_6084_ holds for it.
        return incubator != null && incubator.m_6084_();
    }

    @Override
    public void m_8056_() {
        moveToPatrolPoint();
    }

    @Override
    public void m_8041_() {
        isPatrolling = false;
        incubator = null;
    }

    @Override
    public void m_8037_() {
        // A held attack target takes priority at a fixed speed of 2.0, not the configured speed.
        // Clearing isPatrolling makes the first tick without a target pick a fresh patrol point.
        if (mob.m_5448_() != null) {
            isPatrolling = false;
            mob.m_21573_().m_5624_(mob.m_5448_(), 2.0);
            return;
        }
        // While patrolling inside the radius nothing is re-issued, so the current path runs on.
        if (!isPatrolling || !isWithinPatrolRadius()) {
            moveToPatrolPoint();
        }
    }

    private boolean findIncubator() {
        // The cached incubator is reused while it is still alive and still an incubator. Otherwise
        // a fresh scan is made.
        if (incubator != null && incubator.m_6084_() && isIncubator(incubator)) {
            return true;
        }
        incubator = null;
        // The search area is an axis-aligned box, so an incubator offset 50 on both X and Z (about
        // 70.7 in a straight line) still qualifies.
        List<Mob> mobs = mob.m_9236_().m_6443_(Mob.class, mob.m_20191_().m_82400_(SCAN_RADIUS),
                PatrolAroundIncubatorGoal::isIncubator);
        double best = Double.MAX_VALUE;
        for (Mob nest : mobs) {
            double d = mob.m_20280_(nest);
            // The comparison is strict, so among equally near incubators the first one in the
            // returned list is kept.
            if (d < best) {
                best = d;
                incubator = nest;
            }
        }
        return incubator != null;
    }

    private boolean isWithinPatrolRadius() {
        return incubatorDistSqr() <= radius * radius;
    }

    private double incubatorDistSqr() {
        if (incubator == null) {
            // With no incubator the distance reads as MAX_VALUE, which makes isWithinPatrolRadius
            // false.
            return Double.MAX_VALUE;
        }
        // The distance is measured to the incubator's block coordinates rather than its exact
        // position.
        BlockPos ibPos = incubator.m_20183_();
        return mob.m_20275_(ibPos.m_123341_(), ibPos.m_123342_(), ibPos.m_123343_());
    }

    private void moveToPatrolPoint() {
        if (incubator == null) {
            return;
        }
        BlockPos ibPos = incubator.m_20183_();
        // X and Z each get a random offset from m_188503_(10) - 5, while Y stays at the
        // incubator's block height.
        BlockPos patrol = ibPos.m_7918_(mob.m_217043_().m_188503_(10) - 5, 0, mob.m_217043_().m_188503_(10) - 5);
        mob.m_21573_().m_26519_(patrol.m_123341_(), patrol.m_123342_(), patrol.m_123343_(), speed);
        isPatrolling = true;
    }
}
