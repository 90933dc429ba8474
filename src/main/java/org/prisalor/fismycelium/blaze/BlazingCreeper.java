/*
 * A creeper tagged with IBlazeMob whose target goals are rebuilt by BlazeFaction after the base
 * goal setup, so it attacks only entities that isPrey accepts.
 */
package org.prisalor.fismycelium.blaze;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;

public class BlazingCreeper extends Creeper implements IBlazeMob {
    public BlazingCreeper(final EntityType<? extends Creeper> type, final Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        BlazeFaction.rebuildTargets(this);
    }
}
