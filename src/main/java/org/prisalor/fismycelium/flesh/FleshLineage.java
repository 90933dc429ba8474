package org.prisalor.fismycelium.flesh;

/**
 * Origin of a Flesh mob.  Every lineage except {@link #NONE} is Flesh;
 * the lineage only records where the mob came from.
 */
public enum FleshLineage {

    /** Not Flesh. */
    NONE,

    /** A mob native to Fismycelium. */
    MYCELIUM,

    /** An entity from The Flesh That Hates. */
    HATED,

    /** Any other entity counted as Flesh via tag or config. */
    GRAFTED;

    /**
     * Lineage never affects this beyond NONE; every origin counts as Flesh.
     */
    public boolean isFlesh() { return this != NONE; }
}
