// Stand-in for Spore's Infected: a melee infected mob with evolution points; it targets what Utilities.TARGET_SELECTOR accepts.
package com.Harbinger.Spore.Sentities.BaseEntities;

import com.Harbinger.Spore.ExtremelySusThings.Utilities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Infected extends Monster {
    private int evoPoints, evolution;
    public Infected(EntityType<? extends Monster> type, Level level) { super(type, level); }
    @Override protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2, false));
        f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.8));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, LivingEntity.class, true, e -> Utilities.TARGET_SELECTOR.Test(e)));
    }
    public int getEvoPoints() { return evoPoints; }
    public void setEvoPoints(int points) { evoPoints = points; }
    public void setEvolution(int evolution) { this.evolution = evolution; }
    @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128405_("evo_points", evoPoints); tag.m_128405_("evolution", evolution); }
    @Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); evoPoints = tag.m_128451_("evo_points"); evolution = tag.m_128451_("evolution"); }
}
