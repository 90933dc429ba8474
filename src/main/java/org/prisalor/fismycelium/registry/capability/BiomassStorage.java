/*
 * Keeps a fungal biomass amount as a capability and saves it to NBT. The outer provider owns one
 * Data object and answers only the BIOMASS capability with a lazy handle to it, so every lookup
 * shares the same mutable value. Data reads the symbiote's level each time the cap is needed, so a
 * level change moves the allowed range without touching the stored amount.
 */
package org.prisalor.fismycelium.registry.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.api.IBiomass;
import org.prisalor.fismycelium.api.ISymbiote;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 真菌生物质容量。容量上限由 {@link Config#getBiomassCapForLevel(int)} 按共生体等级决定。
 * 本类负责数值裁剪与持久化。
 */
public final class BiomassStorage implements ICapabilityProvider, INBTSerializable<CompoundTag> {
    public static final String TAG = "Biomass";

    private final Data data;
    private final LazyOptional<IBiomass> handle;

    public BiomassStorage(ISymbiote symbiote) {
        this.data = new Data(symbiote);
        // The handle is built once around the single data object, so repeated capability lookups
        // return the same state instead of fresh copies.
        this.handle = LazyOptional.of(() -> data);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Matches the registered capability by identity and ignores the side; any other capability
        // gets an empty optional.
        return cap == ModCapabilities.BIOMASS ? handle.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return data.save(new CompoundTag());
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        data.load(nbt);
    }

    public static final class Data implements IBiomass {
        /** 用来读取当前等级，从而获取 maxBiomass。可能为 null，此时按等级 0 计算。 */
        private final ISymbiote symbiote;
        private double biomass;

        public Data(ISymbiote symbiote) {
            this.symbiote = symbiote;
        }

        @Override
        public double getBiomass() {
            return biomass;
        }

        @Override
        public void setBiomass(double value) {
            // Clamps into 0..cap, with the cap looked up fresh on every call; with a cap of 100,
            // setBiomass(130) stores 100 and setBiomass(-5) stores 0.
            biomass = Math.max(0, Math.min(value, getMaxBiomass()));
        }

        @Override
        public double getMaxBiomass() {
            // A null symbiote counts as tier 0, so the cap still resolves through the config.
            int tier = symbiote == null ? 0 : symbiote.getLevel();
            return Config.getBiomassCapForLevel(tier);
        }

        public CompoundTag save(CompoundTag tag) {
            // Only the amount is written under the Value key; the cap is never stored because it
            // is always derived from the symbiote's level.
            tag.m_128347_("Value", biomass);
            return tag;
        }

        public void load(CompoundTag tag) {
            biomass = tag.m_128459_("Value");
        }
    }
}
