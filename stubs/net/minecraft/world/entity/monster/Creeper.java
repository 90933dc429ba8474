// Stand-in for Minecraft's Creeper: walks up to its target, swells for 30 ticks within 3 blocks and explodes.
package net.minecraft.world.entity.monster;

import java.util.EnumSet;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private int swell, swellDir = -1;
    private final int maxSwell = 30;
    private final float explosionRadius = 3.0F;
    public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_32318_() { return Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25); }
    /**
     * Minecraft's Creeper also adds a goal at priority 3 to flee cats and ocelots; this stub
     * registers no avoidance goal.
     */
    @Override protected void m_8099_() {
        f_21345_.m_25352_(1, new FloatGoal(this));
        f_21345_.m_25352_(2, new SwellGoal());
        f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.0, false));
        f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
        f_21346_.m_25352_(2, new HurtByTargetGoal(this));
    }
    @Override public void m_8119_() {
        if (m_6084_()) {
            swell = Math.max(0, swell + swellDir);
            if (swell >= maxSwell) { swell = maxSwell; explode(); }
        }
        super.m_8119_();
    }
    /**
     * The blast power is always 3 here. Minecraft's Creeper doubles it when charged and leaves a
     * lingering cloud of its potion effects; this stub does neither.
     */
    private void explode() {
        if (m_9236_().f_46443_) return;
        m_9236_().m_254849_(this, m_20185_(), m_20186_(), m_20189_(), explosionRadius, Level.ExplosionInteraction.MOB);
        m_146870_();
    }

    private class SwellGoal extends Goal {
        SwellGoal() { m_7021_(EnumSet.of(Goal.Flag.MOVE)); }
        @Override public boolean m_8036_() {
            LivingEntity target = m_5448_();
            return swellDir > 0 || target != null && m_20280_(target) < 9.0;
        }
        @Override public void m_8056_() { m_21573_().m_26573_(); }
        @Override public void m_8041_() { swellDir = -1; }
        @Override public boolean m_183429_() { return true; }
        @Override public void m_8037_() {
            LivingEntity target = m_5448_();
            swellDir = target == null || m_20280_(target) > 49.0 || !m_142582_(target) ? -1 : 1;
        }
    }
}
