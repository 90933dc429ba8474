package org.prisalor.fismycelium.blaze;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.level.Level;

public class BlazingEvoker extends Evoker implements IBlazeMob {
    public BlazingEvoker(final EntityType<? extends Evoker> type, final Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        // The superclass goals must register first so that rebuildTargets can clear them.
        super.m_8099_();
        BlazeFaction.rebuildTargets(this);
    }
}
