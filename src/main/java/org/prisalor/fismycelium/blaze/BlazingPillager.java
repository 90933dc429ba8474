/*
 * A pillager tagged with IBlazeMob that uses BlazeFaction targeting. After spawn setup it is armed
 * when its main hand is empty, and m_6785_ always reports false.
 */
package org.prisalor.fismycelium.blaze;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

public class BlazingPillager extends Pillager implements IBlazeMob {
    public BlazingPillager(final EntityType<? extends Pillager> type, final Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        BlazeFaction.rebuildTargets(this);
    }

    @Override
    public SpawnGroupData m_6518_(final ServerLevelAccessor level, final DifficultyInstance difficulty,
            final MobSpawnType reason, @Nullable final SpawnGroupData spawnData,
            @Nullable final CompoundTag dataTag) {
        final SpawnGroupData data = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        // Only an empty main hand is filled, so any item that super's spawn setup equipped is
        // kept. The check is skipped when level.m_5776_ is true.
        if (!level.m_5776_() && m_21205_().m_41619_()) {
            m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42717_));
        }
        return data;
    }

    /**
     * The distance argument is ignored, and the result is false for any value.
     */
    public boolean m_6785_(final double distanceToClosestPlayer) {
        return false;
    }

    @Override
    protected void m_213945_(final RandomSource random, final DifficultyInstance difficulty) {
        super.m_213945_(random, difficulty);
        // Runs after super's equipment step, so the main-hand chance set there is replaced with
        // 0.0F.
        m_21409_(EquipmentSlot.MAINHAND, 0.0F);
    }
}
