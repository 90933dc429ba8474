package org.prisalor.fismycelium.flesh;

import java.util.Locale;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.prisalor.fismycelium.mobtypes.FleshMobSets;
import org.jetbrains.annotations.Nullable;

/**
 * Behavioural mob classes the infection AI treats differently.
 * <p>
 * {@link FleshRegistry#isFlesh} answers "is it Flesh", while behaviour
 * branches off {@code FleshMobType}.
 */
public enum FleshMobType {

    /** Not Flesh. */
    NONE,

    GERM,

    AWARENESS,

    INCUBATOR,

    /** Default Flesh mob. */
    COMMON;

    /**
     * This holds for every value except NONE, matching FleshLineage.isFlesh.
     */
    public boolean isFleshType() {
        return this != NONE;
    }

    /** Localisation key for this mob type. */
    public String langKey() {
        return "text.fismycelium.mobtype." + name().toLowerCase(Locale.ROOT);
    }

    /**
     * Resolve the {@code FleshMobType} for an arbitrary entity.
     * <ul>
     *   <li>Non-Flesh entities return {@link FleshMobType#NONE}.</li>
     *   <li>{@link IFleshMob} implementers return their own {@code fleshMobType()}.</li>
     *   <li>Otherwise {@link HatedFleshBridge} is asked; a non-COMMON answer wins.</li>
     *   <li>Remaining mobs are classified by tags in the order
     *       AWARENESS → GERM → INCUBATOR, defaulting to COMMON.</li>
     * </ul>
     */
    public static FleshMobType resolve(@Nullable Entity entity) {
        // The null and non-Flesh checks come first, so every later branch can assume a Flesh
        // entity.
        if (entity == null || !FleshRegistry.isFlesh(entity)) return FleshMobType.NONE;
        if (entity instanceof IFleshMob flesh) return flesh.fleshMobType();
        FleshMobType nativeType = HatedFleshBridge.nativeMobType(entity);
        // A COMMON answer from the bridge does not end the lookup; it falls through to the tag
        // checks so tags can refine it.
        if (nativeType != FleshMobType.COMMON) return nativeType;
        // Other Flesh mobs — classified via data tags.
        EntityType<?> et = entity.m_6095_();
        // The order matters: an entity in several tags takes the first match, with AWARENESS over
        // GERM and GERM over INCUBATOR.
        if (FleshMobSets.matchesAwarenessTag(et))  return FleshMobType.AWARENESS;
        if (FleshMobSets.matchesGermTag(et))       return FleshMobType.GERM;
        if (FleshMobSets.matchesIncubatorTag(et)) return FleshMobType.INCUBATOR;
        return FleshMobType.COMMON; // default for untagged Flesh mobs
    }
}
