/*
 * An iron-golem-based mob tagged with IBlazeMob that uses BlazeFaction targeting, refuses itself
 * or faction members as targets, passes on player interaction, and emits server-side particles.
 */
package org.prisalor.fismycelium.blaze;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class BlazingWarforge extends IronGolem implements IBlazeMob {
    public BlazingWarforge(final EntityType<? extends IronGolem> type, final Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        BlazeFaction.rebuildTargets(this);
    }

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // 不以自身或同阵营为目标，改为清空目标
        if (target == this || target instanceof IBlazeMob) {
            target = null;
        }
        // Every target still goes to super, so a rejected target clears the current one instead of
        // leaving it unchanged.
        super.m_6710_(target);
    }

    protected InteractionResult m_6071_(final Player player, final InteractionHand hand) {
        // Always returns PASS for any player and hand.
        return InteractionResult.PASS;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Runs every fourth tick. The offsets span ±0.65 on X and Z, and the second particle
        // reuses them so both appear in the same column.
        if (!m_9236_().f_46443_ && m_9236_() instanceof ServerLevel serverLevel && f_19797_ % 4 == 0) {
            double px = (f_19796_.m_188500_() - 0.5) * 1.3;
            double pz = (f_19796_.m_188500_() - 0.5) * 1.3;
            serverLevel.m_8767_(ParticleTypes.f_123744_, m_20185_() + px,
                    m_20227_(0.35 + f_19796_.m_188500_() * 0.6), m_20189_() + pz,
                    1, 0d, 0d, 0d, 0.005d);
            // On average one in six of those ticks adds the second particle, at a fixed height
            // passed through m_20227_ of 0.9.
            if (f_19796_.m_188503_(6) == 0) {
                serverLevel.m_8767_(ParticleTypes.f_123762_, m_20185_() + px,
                        m_20227_(0.9), m_20189_() + pz,
                        1, 0d, 0d, 0d, 0.008d);
            }
        }
    }
}
