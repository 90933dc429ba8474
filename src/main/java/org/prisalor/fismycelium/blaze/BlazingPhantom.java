/*
 * A phantom tagged with IBlazeMob that emits a particle behind itself every third tick on the
 * server.
 */
package org.prisalor.fismycelium.blaze;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.level.Level;

public class BlazingPhantom extends Phantom implements IBlazeMob {
    public BlazingPhantom(final EntityType<? extends Phantom> type, final Level level) {
        super(type, level);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (!m_9236_().f_46443_ && m_9236_() instanceof ServerLevel serverLevel && f_19797_ % 3 == 0) {
            // The pair is the unit vector for yaw m_146908_, and subtracting 1.2 times it places
            // the particle behind the body. For example, at yaw 0 backX is 0 and backZ is 1, so
            // the particle sits at Z minus 1.2, plus up to ±0.5 jitter.
            double backX = -Math.sin((float) (m_146908_() * Math.PI / 180.0));
            double backZ = Math.cos((float) (m_146908_() * Math.PI / 180.0));
            serverLevel.m_8767_(ParticleTypes.f_123744_,
                    m_20185_() - backX * 1.2 + (f_19796_.m_188500_() - 0.5),
                    m_20227_(0.2), m_20189_() - backZ * 1.2 + (f_19796_.m_188500_() - 0.5),
                    1, 0d, 0d, 0d, 0d);
        }
    }
}
