package org.prisalor.fismycelium.fluid;

import net.minecraftforge.fluids.ForgeFlowingFluid;

/**
 * The biomass fluid: a still source and its flowing form, both built from ModFluids.PROPERTIES.
 */
public final class BiomassFluid {

    /**
     * These subclasses add no behaviour; they give the source and flowing forms their own types.
     */
    public static class Source extends ForgeFlowingFluid.Source {
        public Source(ForgeFlowingFluid.Properties properties) {
            super(properties);
        }
    }

    public static class Flowing extends ForgeFlowingFluid.Flowing {
        public Flowing(ForgeFlowingFluid.Properties properties) {
            super(properties);
        }
    }

    private BiomassFluid() {
    }
}
