// Stand-in for Spore's Mound: a mound organoid; no behaviour of its own here.
package com.Harbinger.Spore.Sentities.Organoids;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Mound extends PathfinderMob {
    public Mound(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }
}
