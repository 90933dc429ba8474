// Stand-in for Minecraft's EnderMan: a melee monster hurt by water that teleports away from hits and splashes.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.level.Level;

public class EnderMan extends Monster {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_32541_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 40.0).m_22268_(Attributes.f_22279_, 0.3F)
                .m_22268_(Attributes.f_22281_, 7.0).m_22268_(Attributes.f_22277_, 64.0);
    }
    /**
     * Minecraft's Enderman also has goals for freezing when stared at, carrying blocks and
     * targeting a staring player; this stub has none of them.
     */
    @Override protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0));
        f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(2, new HurtByTargetGoal(this));
    }
    public boolean m_6126_() { return true; }
    /**
     * Only a thrown potion takes the splash branch here, and any potion counts. Minecraft's
     * Enderman is hurt only by a plain water potion and also dodges other projectiles by
     * teleporting.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_) return false;
        if (source.m_7640_() instanceof ThrownPotion) {
            boolean hurt = m_6126_() && super.m_6469_(source, amount);
            for (int i = 0; i < 64; i++) if (teleport()) return true;
            return hurt;
        }
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && !(source.m_7639_() instanceof LivingEntity) && m_217043_().m_188503_(10) != 0) teleport();
        return hurt;
    }
    protected boolean teleport() {
        double x = m_20185_() + (m_217043_().m_188500_() - 0.5) * 64.0, z = m_20189_() + (m_217043_().m_188500_() - 0.5) * 64.0;
        BlockPos.MutableBlockPos pos = BlockPos.m_274561_(x, m_20186_() + m_217043_().m_188503_(64) - 32, z).m_122032_();
        Level level = m_9236_();
        while (pos.m_123342_() > level.m_141937_() && !level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)) pos.m_122173_(Direction.DOWN);
        if (pos.m_123342_() <= level.m_141937_() || !level.m_8055_(pos).m_60795_() || !level.m_8055_(pos.m_7494_()).m_60795_() || !level.m_6425_(pos).m_76178_()) return false;
        m_6021_(x, pos.m_123342_(), z);
        return true;
    }
}
