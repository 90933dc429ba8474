/*
 * Holds short-lived client visuals: a particle beam from the player toward a drained entity, and a
 * phase-up overlay countdown read through the three overlay getters. beginDrain and endDrain set
 * the target id. Once per tick, clientTick lowers the overlay counter. While a target exists and
 * particle density is above zero, it also draws two beams.
 */
package org.prisalor.fismycelium.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.prisalor.fismycelium.registry.ModParticles;

/**
 * 客户端瞬时演出状态：吸取光柱与阶段提升覆盖层，均属纯演出。
 */
public final class ClientFxState {

    private ClientFxState() {}

    // —— 吸取光柱目标实体 id，-1 表示未在吸取 ——
    private static int drainTargetId = -1;

    public static void beginDrain(int targetEntityId) {
        drainTargetId = targetEntityId;
    }

    public static void endDrain() {
        drainTargetId = -1;
    }

    public static boolean isDraining() {
        return drainTargetId >= 0;
    }

    /**
     * Ticks the overlay still shows; set to 160 by onPhaseUp and lowered by one per clientTick.
     */
    private static int overlayTicks = 0;
    private static int overlayTextIndex = 0;
    private static int overlayPhase = 0;

    // 阶段提升：覆盖层显示 160 tick。
    public static void onPhaseUp(int toPhase, int textIndex) {
        overlayTicks = 160;
        overlayTextIndex = textIndex;
        overlayPhase = toPhase;
    }

    public static void clientTick() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            drainTargetId = -1;
            return;
        }
        // Counted before the density check, so the overlay still runs out when particles are off.
        if (overlayTicks > 0) {
            --overlayTicks;
        }
        double density = ClientConfig.PARTICLE_DENSITY.get();
        if (density <= 0.0) {
            return; // 粒子密度调零：吸取光柱整体关断
        }
        if (drainTargetId >= 0) {
            // The target is looked up by id every tick; once it is gone or fails m_6084_, draining
            // stops without an endDrain call.
            Entity target = mc.f_91073_.m_6815_(drainTargetId);
            if (target == null || !target.m_6084_()) {
                drainTargetId = -1;
                return;
            }
            // The beam end is raised above the target position by half of m_20206_.
            Vec3 tgt = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
            beam(mc.f_91074_.m_146892_(), tgt, ModParticles.BLOOD_MIST.get(), density, 0.15);
            // The spore beam is drawn with half the chance of the blood beam and a wider spread.
            beam(mc.f_91074_.m_146892_(), tgt, ModParticles.SPORE_MASS.get(), density * 0.5, 0.25);
        }
    }

    private static void beam(Vec3 from, Vec3 to, ParticleOptions type,
                              double density, double spread) {
        // density acts as a per-call chance: at 0.5, about half the calls draw nothing.
        if (density <= 0.0 || Math.random() > density) {
            return;
        }
        // One step per block of distance, clamped to 4..24. At 10 blocks, steps is 10 and i runs
        // 1..9, placing 9 particles at t 0.1 to 0.9, so neither endpoint gets one.
        int steps = (int) Math.min(24, Math.max(4, from.m_82554_(to)));
        for (int i = 1; i < steps; ++i) {
            double t = (double) i / steps;
            Vec3 p = from.m_165921_(to, t);
            // Each particle is jittered on every axis by up to half of spread in either direction.
            Minecraft.m_91087_().f_91073_.m_7106_(type,
                    p.f_82479_ + (Minecraft.m_91087_().f_91073_.f_46441_.m_188500_() - 0.5) * spread,
                    p.f_82480_ + (Minecraft.m_91087_().f_91073_.f_46441_.m_188500_() - 0.5) * spread,
                    p.f_82481_ + (Minecraft.m_91087_().f_91073_.f_46441_.m_188500_() - 0.5) * spread,
                    0.0, 0.0, 0.0);
        }
    }

    public static int overlayTicks() {
        return overlayTicks;
    }

    public static int overlayTextIndex() {
        return overlayTextIndex;
    }

    public static int overlayPhase() {
        return overlayPhase;
    }
}
