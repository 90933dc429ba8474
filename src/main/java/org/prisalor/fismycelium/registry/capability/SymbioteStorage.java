/*
 * Holds a player's symbiote state (flag, phase, contribution, kills, level) as a capability and
 * persists every field to NBT. Unlike the other providers here, the data is created with no
 * arguments and is also reachable directly through getData, besides the capability handle. Setters
 * clamp negatives to zero, while phase is stored raw and only bounded when it is read.
 */
package org.prisalor.fismycelium.registry.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.prisalor.fismycelium.api.ISymbiote;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 共生体 capability 的实现。挂在玩家实体上，存 {@link ISymbiote} 数据。
 * 所有字段都在 {@code serializeNBT} / {@code deserializeNBT} 中序列化和反序列化。
 */
public final class SymbioteStorage implements ICapabilityProvider, INBTSerializable<CompoundTag> {
    public static final String TAG = "Symbiote";

    private final Data data = new Data();
    /**
     * One handle over the single data object, so capability users and getData callers share state.
     */
    private final LazyOptional<ISymbiote> handle = LazyOptional.of(() -> data);

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Answers only the SYMBIOTE capability, by identity, and ignores the side.
        return cap == ModCapabilities.SYMBIOTE ? handle.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return data.save(new CompoundTag());
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        data.load(nbt);
    }

    /** 直接访问底层数据对象。 */
    public Data getData() {
        // Returns the same instance the capability handle wraps, so changes made through either
        // path are visible to the other.
        return data;
    }

    /** 简单 POJO 数据类。 */
    public static final class Data implements ISymbiote {
        private boolean symbiote;
        private int phase;
        private double contribution;
        private int kills;
        private int level;

        @Override public boolean isSymbiote() { return symbiote; }
        @Override public void setSymbiote(boolean value) { this.symbiote = value; }
        // 非共生体时，无论内部 phase 是多少，统一视作 0；否则限制在 0..4。
        @Override public int getPhase() { return symbiote ? Math.max(0, Math.min(phase, 4)) : 0; }
        /**
         * Any int is accepted; for example, setPhase(7) makes getPhase return 4 while the flag is
         * true and 0 while it is false.
         */
        @Override public void setPhase(int value) { this.phase = value; }
        @Override public double getContribution() { return contribution; }
        /**
         * Negative values become 0; there is no upper bound.
         */
        @Override public void setContribution(double value) { this.contribution = Math.max(0, value); }
        @Override public int getKills() { return kills; }
        @Override public void setKills(int value) { this.kills = Math.max(0, value); }
        @Override public int getLevel() { return level; }
        @Override public void setLevel(int value) { this.level = Math.max(0, value); }

        public CompoundTag save(CompoundTag tag) {
            tag.m_128379_("Symbiote", symbiote);
            // The raw phase is written, not the bounded getPhase view, so a stored 7 stays 7
            // across a save.
            tag.m_128405_("Phase", phase);
            tag.m_128347_("Contribution", contribution);
            tag.m_128405_("Kills", kills);
            tag.m_128405_("Level", level);
            return tag;
        }

        public void load(CompoundTag tag) {
            // Every field is read back from its own key; the phase is again taken raw and is only
            // bounded by getPhase.
            this.symbiote = tag.m_128471_("Symbiote");
            this.phase = tag.m_128451_("Phase");
            this.contribution = tag.m_128459_("Contribution");
            this.kills = tag.m_128451_("Kills");
            this.level = tag.m_128451_("Level");
        }
    }
}
