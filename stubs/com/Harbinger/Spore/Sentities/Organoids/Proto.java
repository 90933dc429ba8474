// Stand-in for Spore's Proto: the hive mind organoid that hands out hive quests; no behaviour of its own here.
package com.Harbinger.Spore.Sentities.Organoids;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Proto extends PathfinderMob {
    public Proto(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }
}
