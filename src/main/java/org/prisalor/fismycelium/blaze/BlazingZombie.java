/*
 * A zombie tagged with IBlazeMob that uses BlazeFaction targeting, returns false from three base
 * checks, and is forced to an adult that does not break doors after spawn setup.
 */
package org.prisalor.fismycelium.blaze;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

public class BlazingZombie extends Zombie implements IBlazeMob {
    public BlazingZombie(final EntityType<? extends Zombie> type, final Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        BlazeFaction.rebuildTargets(this);
    }

    /**
     * This and the next two overrides return false unconditionally.
     */
    protected boolean m_5884_() {
        return false;
    }

    protected boolean m_21527_() {
        return false;
    }

    protected boolean m_7593_() {
        return false;
    }

    @Override
    public SpawnGroupData m_6518_(final ServerLevelAccessor level, final DifficultyInstance difficulty,
            final MobSpawnType reason, @Nullable final SpawnGroupData spawnData,
            @Nullable final CompoundTag dataTag) {
        final SpawnGroupData data = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        // Set after super, whose spawn setup decides baby and door-breaking at random.
        m_6863_(false);
        // Like the preceding call, this must follow super so its random door-breaking choice is
        // overwritten.
        m_34336_(false);
        return data;
    }
}
