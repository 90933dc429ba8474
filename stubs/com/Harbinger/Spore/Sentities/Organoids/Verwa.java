// Stand-in for Spore's Verwa: an organoid that lives out a timer, then burrows away (discarded), dropping its drop list when it dies.
package com.Harbinger.Spore.Sentities.Organoids;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Verwa extends PathfinderMob {
    private int timer, burrowing = -1;
    public Verwa(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 30.0).m_22268_(Attributes.f_22284_, 4.0).m_22268_(Attributes.f_22279_, 0.0);
    }
    @Override public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || m_213877_()) return;
        TickTimer();
        tickBurrowing();
    }
    public void TickTimer() {
        if (burrowing < 0 && ++timer >= 24000) burrowing = 60;
    }
    public void tickBurrowing() {
        if (burrowing >= 0 && --burrowing <= 0) m_146870_();
    }
    public List<String> getDropList() { return List.of(); }
    @Override public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (m_9236_().f_46443_) return;
        for (String id : getDropList()) {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
            if (item != null) m_19983_(new ItemStack(item));
        }
    }
}
