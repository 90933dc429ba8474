// Stand-in for Spore's Womb: an organoid holding a biomass count.
package com.Harbinger.Spore.Sentities.Organoids;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Womb extends PathfinderMob {
    private int biomass;
    public Womb(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }
    public int getBiomass() { return biomass; }
    public void setBiomass(int biomass) { this.biomass = biomass; }
    @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128405_("biomass", biomass); }
    @Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); biomass = tag.m_128451_("biomass"); }
}
