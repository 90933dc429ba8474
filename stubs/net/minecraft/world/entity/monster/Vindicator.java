// Stand-in for Minecraft's Vindicator: an axe-wielding illager that charges its target.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Vindicator extends Monster {
    public Vindicator(EntityType<? extends Vindicator> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_34104_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.35F).m_22268_(Attributes.f_22277_, 12.0)
                .m_22268_(Attributes.f_22276_, 24.0).m_22268_(Attributes.f_22281_, 5.0);
    }
    @Override protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.0, false));
        f_21345_.m_25352_(8, new WaterAvoidingRandomStrollGoal(this, 0.6));
        f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 15.0F));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }
    @Override protected void m_213945_(RandomSource random, DifficultyInstance difficulty) { m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42386_)); }
    /**
     * Minecraft's Vindicator, on spawn, also lets its navigation open doors and may enchant its
     * weapon; this stub only hands over the weapon.
     */
    @Override public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) {
        m_213945_(m_217043_(), difficulty);
        return super.m_6518_(level, difficulty, reason, data, tag);
    }
}
