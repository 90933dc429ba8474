/*
 * Stores an infection percentage and an infected-base flag as a capability and persists both to
 * NBT. The constructor flag seeds both fields, so an infected base starts fully infected. The
 * provider shares one Data through a lazy handle and answers only the STANCE capability, for any
 * side.
 */
package org.prisalor.fismycelium.registry.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.api.IStance;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 真菌态 capability 的实现。挂在实体（玩家）上，存 {@link IStance} 数据。
 * 方向参数被忽略。
 */
public final class StanceStorage implements ICapabilityProvider, INBTSerializable<CompoundTag> {
    public static final String TAG = "Stance";

    private final Data data;
    private final LazyOptional<IStance> handle;

    public StanceStorage(boolean infectedBase) {
        this.data = new Data(infectedBase);
        // Built once around the single data object so all lookups see the same infection state.
        this.handle = LazyOptional.of(() -> data);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Identity check against the registered capability; every other capability gets an empty
        // optional.
        return cap == ModCapabilities.STANCE ? handle.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return data.save(new CompoundTag());
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        data.load(nbt);
    }

    /** 简单 POJO 数据类。 */
    public static final class Data implements IStance {
        private double infection;
        private boolean infectedBase;

        public Data(boolean infectedBase) {
            this.infectedBase = infectedBase;
            // Starting infection follows the base flag: true gives 100.0, false gives 0.0.
            this.infection = infectedBase ? 100.0 : 0.0;
        }

        @Override
        public double getInfection() {
            return infection;
        }

        @Override
        public void setInfection(double value) {
            // Clamps to 0..100; for example 120 stores 100 and -3 stores 0.
            this.infection = Math.max(0, Math.min(100, value));
        }

        @Override
        public void addInfection(double amount) {
            // The amount is scaled by the configured multiplier before clamping; with a multiplier
            // of 2.0, infection 90 plus amount 10 gives 110, which is stored as 100.
            setInfection(infection + amount * Config.INFECTION_SPEED_MULTIPLIER.get());
        }

        @Override
        public boolean isInfectedBase() {
            return infectedBase;
        }

        @Override
        public void setInfectedBase(boolean value) {
            // Changing the flag leaves the current infection value unchanged.
            this.infectedBase = value;
        }

        public CompoundTag save(CompoundTag tag) {
            tag.m_128347_("Infection", infection);
            tag.m_128379_("InfectedBase", infectedBase);
            return tag;
        }

        public void load(CompoundTag tag) {
            // Loading replaces both values seeded by the constructor, so saved state wins over the
            // initial flag.
            this.infection = tag.m_128459_("Infection");
            this.infectedBase = tag.m_128471_("InfectedBase");
        }
    }
}
