// Stand-in for Spore's Calamity: a large infected mob that can be ridden.
package com.Harbinger.Spore.Sentities.BaseEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Calamity extends Monster {
    public Calamity(EntityType<? extends Monster> type, Level level) { super(type, level); }
}
