/*
 * A skeleton tagged with IBlazeMob that uses BlazeFaction targeting, returns false from two base
 * checks, and applies m_20254_(400) to every arrow it creates.
 */
package org.prisalor.fismycelium.blaze;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BlazingSkeleton extends Skeleton implements IBlazeMob {
    public BlazingSkeleton(final EntityType<? extends Skeleton> type, final Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        BlazeFaction.rebuildTargets(this);
    }

    protected boolean m_21527_() {
        return false;
    }

    public boolean m_142079_() {
        return false;
    }

    @Override
    protected AbstractArrow m_7932_(final ItemStack weapon, final float velocity) {
        final AbstractArrow arrow = super.m_7932_(weapon, velocity);
        // Applied after super builds the arrow, so every arrow this skeleton produces carries the
        // 400 value.
        arrow.m_20254_(400);
        return arrow;
    }
}
