/*
 * Holds a player's symbiote flag, phase and contribution, and exposes itself as the symbiote
 * capability. Phase is normally derived from contribution through Config.getPhaseForContribution,
 * both in setContribution and on load. setPhase can override it, but the next setContribution or
 * load replaces that value. All three fields are written to NBT.
 */
package org.prisalor.fismycelium.registry.capability.symbiote;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.api.ISymbiote;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SymbioteStorage implements ISymbiote, ICapabilitySerializable<CompoundTag> {
    private boolean symbiote = false;
    private int phase = 0;
    private double contribution = 0.0D;
    /**
     * One optional over this object, returned only when the symbiote capability is asked for.
     */
    private final LazyOptional<ISymbiote> holder = LazyOptional.of(() -> this);

    @Override
    public boolean isSymbiote() {
        return symbiote;
    }

    @Override
    public void setSymbiote(boolean symbiote) {
        this.symbiote = symbiote;
    }

    @Override
    public int getPhase() {
        return phase;
    }

    @Override
    public void setPhase(int phase) {
        // Clamps into 0..MAX_PHASE, so -2 becomes 0 and anything above MAX_PHASE becomes
        // MAX_PHASE.
        this.phase = Math.max(0, Math.min(MAX_PHASE, phase));
    }

    @Override
    public double getContribution() {
        return contribution;
    }

    @Override
    public void setContribution(double contribution) {
        // Negative input is stored as 0 and the phase is recomputed from the clamped value, so
        // setting -3 gives the phase for 0.
        this.contribution = Math.max(0D, contribution);
        this.phase = Config.getPhaseForContribution(this.contribution);
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        return ModCapabilities.SYMBIOTE.orEmpty(cap, holder);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("symbiote", symbiote);
        tag.m_128405_("phase", phase);
        tag.m_128347_("contribution", contribution);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        this.symbiote = nbt.m_128471_("symbiote");
        // Floored at 0 the same way as in setContribution.
        this.contribution = Math.max(0D, nbt.m_128459_("contribution"));
        // the stored phase is ignored; it is always derived from the contribution
        this.phase = Config.getPhaseForContribution(this.contribution);

    }
}
