// Stand-in for Minecraft's Phantom: a flying monster that swoops at its target and bites on contact.
package net.minecraft.world.entity.monster;

import java.util.EnumSet;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * This stub never catches fire in daylight, unlike Minecraft's Phantom, and it has no circling
 * phase between swoops.
 */
public class Phantom extends Mob implements Enemy {
    public Phantom(EntityType<? extends Phantom> type, Level level) { super(type, level); m_20242_(true); }
    @Override protected void m_8099_() {
        f_21345_.m_25352_(1, new SwoopGoal());
        f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    private class SwoopGoal extends Goal {
        private int cooldown;
        SwoopGoal() { m_7021_(EnumSet.of(Goal.Flag.MOVE)); }
        @Override public boolean m_8036_() { return m_5448_() != null && m_5448_().m_6084_(); }
        @Override public boolean m_183429_() { return true; }
        @Override public void m_8037_() {
            LivingEntity target = m_5448_();
            if (target == null) return;
            if (--cooldown <= 0 && m_20191_().m_82400_(0.2).m_82381_(target.m_20191_())) { m_7327_(target); cooldown = 20; }
            Vec3 to = target.m_20299_(1.0F).m_82546_(m_20182_());
            m_146922_((float) Math.toDegrees(Math.atan2(to.f_82481_, to.f_82479_)) - 90.0F);
            m_20256_(to.m_82541_().m_82490_(0.35));
        }
    }
}
