// Stand-in for Spore's Reconstructor: a reconstructor organoid; no behaviour of its own here.
package com.Harbinger.Spore.Sentities.Organoids;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Reconstructor extends PathfinderMob {
    public Reconstructor(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }
}
