// Stand-in for The Flesh That Hates' flesh mobs: a plain melee monster that strikes back; which mobs it hunts is left to the goals it is given.
package net.mcreator.thefleshthathates.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class FleshMob extends Monster {
    public FleshMob(EntityType<? extends FleshMob> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder attributes(double health, double damage) {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, health).m_22268_(Attributes.f_22281_, damage).m_22268_(Attributes.f_22279_, 0.25);
    }
    @Override protected void m_8099_() {
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0));
        f_21346_.m_25352_(2, new HurtByTargetGoal(this));
    }
}
