/*
 * Stores a player's biomass as a double kept between zero and a cap, exposes itself as the biomass
 * capability and saves the raw value under "biomass". With a player, the cap follows that player's
 * symbiote phase via Config, and every set is mirrored into persistent data. Without one, the cap
 * is Config.biomassMax floored at 1.
 */
package org.prisalor.fismycelium.registry.capability.biomass;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.api.IBiomass;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BiomassStorage implements IBiomass, ICapabilitySerializable<CompoundTag> {
    private final Player player;
    private double biomass = 0.0D;
    /**
     * Created once, so each lookup returns the same optional over this object.
     */
    private final LazyOptional<IBiomass> holder = LazyOptional.of(() -> this);

    public BiomassStorage() {
        this(null);
    }

    public BiomassStorage(Player player) {
        this.player = player;
    }

    @Override
    public double getBiomass() {
        return biomass;
    }

    @Override
    public void setBiomass(double biomass) {
        // With a cap of 100, 150 becomes 100 and -5 becomes 0.
        this.biomass = Math.max(0D, Math.min(getMaxBiomass(), biomass));
        if (player != null) {
            player.getPersistentData().m_128347_("fismycelium_biomass", this.biomass);
        }
    }

    @Override
    public double getMaxBiomass() {
        if (player != null) {
            // Reads the same player's symbiote; if none is attached, the fallback has phase 0.
            return Config.getBiomassMaxForPhase(ModCapabilities.getSymbiote(player).getPhase());
        }
        return Math.max(1D, Config.biomassMax);
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        return ModCapabilities.BIOMASS.orEmpty(cap, holder);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("biomass", biomass);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // Loads the raw value; clamping and the persistent-data copy happen only in setBiomass.
        biomass = nbt.m_128459_("biomass");
    }
}
