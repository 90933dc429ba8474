// Stand-in for Minecraft's AbstractSkeleton: a bow-wielding monster that shoots arrows at its target and burns in daylight.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class AbstractSkeleton extends Monster implements RangedAttackMob {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_32166_() { return Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25); }
    /**
     * The bow goal is always added here; Minecraft's skeleton swaps it for a melee goal when no
     * bow is held and also has sun-avoiding, wolf-fleeing and turtle-targeting goals.
     */
    @Override protected void m_8099_() {
        f_21345_.m_25352_(4, new RangedBowAttackGoal<>(this, 1.0, 20, 15.0F));
        f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }
    @Override public void m_8107_() {
        // Burns even with a helmet on; in Minecraft a worn helmet takes damage instead.
        if (m_6084_() && m_21527_()) m_20254_(8);
        super.m_8107_();
    }
    @Override protected void m_213945_(RandomSource random, DifficultyInstance difficulty) { m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_)); }
    @Override public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) {
        m_213945_(m_217043_(), difficulty);
        return super.m_6518_(level, difficulty, reason, data, tag);
    }
    @Override public void m_6504_(LivingEntity target, float power) {
        AbstractArrow arrow = m_7932_(ItemStack.f_41583_, power);
        double dx = target.m_20185_() - m_20185_(), dz = target.m_20189_() - m_20189_();
        double dy = target.m_20227_(0.3333333333333333) - arrow.m_20186_();
        // Fixed inaccuracy of 6 and no shooting sound; Minecraft's version narrows the spread with
        // difficulty (14 minus 4 per difficulty level).
        arrow.m_6686_(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.2, dz, 1.6F, 6.0F);
        m_9236_().m_7967_(arrow);
    }
    protected AbstractArrow m_7932_(ItemStack arrowStack, float velocity) {
        Arrow arrow = new Arrow(m_9236_(), this);
        arrow.m_36781_(velocity * 2.0);
        return arrow;
    }
}
