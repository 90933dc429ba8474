// Stand-in for Minecraft's Evoker: a spellcaster that summons three vexes (owned by it) and casts lines of fangs at its target.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.level.Level;
import net.minecraft.server.level.ServerLevel;

public class Evoker extends Monster {
    public Evoker(EntityType<? extends Evoker> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_32657_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.5).m_22268_(Attributes.f_22277_, 12.0).m_22268_(Attributes.f_22276_, 24.0);
    }
    @Override protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(4, new SpellGoal(340, true));
        f_21345_.m_25352_(5, new SpellGoal(100, false));
        f_21345_.m_25352_(8, new WaterAvoidingRandomStrollGoal(this, 0.6));
        f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, false));
    }
    private void summonVexes() {
        ServerLevel level = (ServerLevel) m_9236_();
        for (int i = 0; i < 3; i++) {
            BlockPos pos = m_20183_().m_7918_(-2 + m_217043_().m_188503_(5), 1, -2 + m_217043_().m_188503_(5));
            Vex vex = EntityType.f_20491_.m_20615_(level);
            if (vex == null) continue;
            vex.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0F, 0.0F);
            vex.m_6518_(level, level.m_6436_(pos), MobSpawnType.MOB_SUMMONED, null, null);
            vex.m_33994_(this);
            vex.m_34033_(pos);
            vex.m_33987_(20 * (30 + m_217043_().m_188503_(90)));
            level.m_7967_(vex);
        }
    }
    /**
     * This always casts the line of 16 fangs. Minecraft's Evoker rings itself with fangs instead
     * when the target is within 3 blocks. Each fang here sits at the lower of the two feet
     * heights, with no search for the ground below.
     */
    private void castFangs(LivingEntity target) {
        double minY = Math.min(target.m_20186_(), m_20186_());
        float angle = (float) Math.atan2(target.m_20189_() - m_20189_(), target.m_20185_() - m_20185_());
        for (int i = 0; i < 16; i++) {
            double d = 1.25 * (i + 1);
            m_9236_().m_7967_(new EvokerFangs(m_9236_(), m_20185_() + Math.cos(angle) * d, minY, m_20189_() + Math.sin(angle) * d, angle, i, this));
        }
    }

    private class SpellGoal extends Goal {
        private final int interval;
        private final boolean vexes;
        private int nextCast;
        SpellGoal(int interval, boolean vexes) { this.interval = interval; this.vexes = vexes; }
        @Override public boolean m_8036_() {
            LivingEntity target = m_5448_();
            if (target == null || !target.m_6084_() || f_19797_ < nextCast) return false;
            // The limit is a fixed cap of 8 owned vexes nearby, where Minecraft rolls a random
            // limit from 1 to 8 against the count.
            return !vexes || m_9236_().m_6443_(Vex.class, m_20191_().m_82400_(16.0), v -> v.m_19749_() == Evoker.this).size() < 8;
        }
        @Override public boolean m_8045_() { return false; }
        @Override public void m_8056_() {
            nextCast = f_19797_ + interval;
            if (vexes) summonVexes(); else castFangs(m_5448_());
        }
    }
}
