// Stand-in for Minecraft's Vex: a flying summoned minion with an owner and a bound origin; it charges its target and expires.
package net.minecraft.world.entity.monster;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Vex extends Monster implements TraceableEntity {
    private Mob owner;
    private BlockPos boundOrigin;
    private boolean hasLimitedLife;
    private int limitedLifeTicks;
    public Vex(EntityType<? extends Vex> type, Level level) { super(type, level); m_20242_(true); }
    public static AttributeSupplier.Builder m_34040_() { return Monster.m_33035_().m_22268_(Attributes.f_22276_, 14.0).m_22268_(Attributes.f_22281_, 4.0); }
    @Override protected void m_8099_() {
        f_21345_.m_25352_(4, new ChargeAttackGoal());
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
    @Override public Mob m_19749_() { return owner; }
    public void m_33994_(Mob owner) { this.owner = owner; }
    public BlockPos m_34027_() { return boundOrigin; }
    public void m_34033_(BlockPos origin) { boundOrigin = origin; }
    public void m_33987_(int ticks) { hasLimitedLife = true; limitedLifeTicks = ticks; }
    /**
     * This writes only the life counter. Minecraft's Vex also stores its bound origin and reads
     * both back on load; this class overrides no load method.
     */
    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (hasLimitedLife) tag.m_128405_("LifeTicks", limitedLifeTicks);
    }
    /**
     * Minecraft's Vex turns off block collision around its tick so it can fly through walls; this
     * one collides as usual.
     */
    @Override public void m_8119_() {
        super.m_8119_();
        if (hasLimitedLife && --limitedLifeTicks <= 0 && !m_9236_().f_46443_) {
            limitedLifeTicks = 20;
            m_6469_(m_269291_().m_269425_(), 1.0F);
        }
    }

    private class ChargeAttackGoal extends Goal {
        private int cooldown;
        ChargeAttackGoal() { m_7021_(EnumSet.of(Goal.Flag.MOVE)); }
        @Override public boolean m_8036_() { return m_5448_() != null && m_5448_().m_6084_(); }
        @Override public boolean m_183429_() { return true; }
        @Override public void m_8037_() {
            LivingEntity target = m_5448_();
            if (target == null) return;
            if (--cooldown <= 0 && m_20191_().m_82381_(target.m_20191_())) { m_7327_(target); cooldown = 20; }
            Vec3 to = target.m_20299_(1.0F).m_82546_(m_20182_());
            m_20256_(to.m_82541_().m_82490_(0.25));
        }
    }
}
