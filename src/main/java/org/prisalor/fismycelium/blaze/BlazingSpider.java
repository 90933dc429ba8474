/*
 * A spider tagged with IBlazeMob whose target goals are rebuilt by BlazeFaction after the base
 * goal setup, so it attacks only entities that isPrey accepts.
 */
package org.prisalor.fismycelium.blaze;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.level.Level;

public class BlazingSpider extends Spider implements IBlazeMob {
    public BlazingSpider(final EntityType<? extends Spider> type, final Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        BlazeFaction.rebuildTargets(this);
    }
}
