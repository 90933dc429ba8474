package org.prisalor.fismycelium.flesh;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.Config;
import org.jetbrains.annotations.Nullable;

/**
 * Universal Flesh lineage registry.
 * <p>
 * Any entity that is "Flesh" — whether native to Fismycelium, drawn from
 * The Flesh That Hates, or added via tag or config — resolves through here.
 * Lineage expresses only where the mob came from ({@link FleshLineage}).
 */
public final class FleshRegistry {

    /** Entity-type tag marking Flesh mobs. */
    public static final TagKey<EntityType<?>> FLESH_MOBS = TagKey.m_203882_(
            Registries.f_256939_,
            new ResourceLocation("fismycelium", "flesh_mobs"));

    /** Runtime-registered (MYCELIUM lineage) entity types. */
    private static final Set<EntityType<?>> FLESH_TYPES =
            ConcurrentHashMap.newKeySet();

    private FleshRegistry() {}

    // ── Registration ─────────────────────────────────────────────────────────

    /** Register a single entity type as MYCELIUM lineage. Safe to call repeatedly. */
    public static void register(@Nullable EntityType<?> type) {
        if (type != null) FLESH_TYPES.add(type);
    }

    /** @return true if {@code type} was explicitly registered as MYCELIUM. */
    public static boolean isRegistered(@Nullable EntityType<?> type) {
        return type != null && FLESH_TYPES.contains(type);
    }

    /** Unmodifiable view of the registered types. */
    public static Set<EntityType<?>> registered() {
        return Collections.unmodifiableSet(FLESH_TYPES);
    }

    // ── Lineage-aware queries ────────────────────────────────────────────────

    /** Resolve the entity's lineage.
     *  <ul>
     *    <li>{@link IFleshMob} instances return their declared lineage.</li>
     *    <li>{@link EntityType}s registered via {@link #register} return MYCELIUM.</li>
     *    <li>Entities on the {@link #FLESH_MOBS} tag get their lineage from the
     *        registry namespace (MYCELIUM, HATED, otherwise GRAFTED).</li>
     *    <li>FtH Flesh mobs return HATED via {@link HatedFleshBridge}.</li>
     *    <li>Entities listed in {@code FLESH_EXTRA_ENTITIES} return GRAFTED.</li>
     *  </ul> */
    public static FleshLineage lineageOf(@Nullable Entity entity) {
        if (entity == null) return FleshLineage.NONE;
        if (entity instanceof IFleshMob flesh) return flesh.fleshLineage();
        EntityType<?> type = entity.m_6095_();
        if (type == null) return FleshLineage.NONE;
        // Explicit registration comes before tags, so a registered type is MYCELIUM whatever its
        // namespace.
        if (FLESH_TYPES.contains(type)) return FleshLineage.MYCELIUM;
        FleshLineage byTag = lineageFromTag(type);
        // Being tagged only says the entity is Flesh; the namespace then decides the lineage, with
        // GRAFTED for any other mod.
        if (byTag != FleshLineage.NONE) return lineageFromNamespace(type, byTag);
        // The bridge is asked only for untagged types and comes before the config extras.
        if (HatedFleshBridge.isNativeFlesh(entity)) return FleshLineage.HATED;
        String id = registryName(type);
        if (id != null && matchesExtra(id)) return FleshLineage.GRAFTED;
        return FleshLineage.NONE;
    }

    /** Quick predicate — entity is any flavour of Flesh. */
    public static boolean isFlesh(@Nullable Entity entity) {
        return lineageOf(entity).isFlesh();
    }

    /** Two distinct entities that are both Flesh.  Used by the kin-immunity gate. */
    public static boolean isFleshKin(@Nullable Entity a, @Nullable Entity b) {
        // An entity is never its own kin, so self-hits are not filtered as friendly fire.
        return a != null && b != null && a != b && isFlesh(a) && isFlesh(b);
    }

    // ── EntityType convenience (for callers without an instance) ─────────────

    /** Type-level shortcut — does this entity type represent Flesh at all? */
    public static boolean isFleshType(@Nullable EntityType<?> type) {
        // This skips the IFleshMob and bridge checks. It can return false for a type whose
        // instances lineageOf counts as Flesh.
        if (type == null) return false;
        if (FLESH_TYPES.contains(type)) return true;
        if (lineageFromTag(type) != FleshLineage.NONE) return true;
        String id = registryName(type);
        return id != null && matchesExtra(id);
    }

    private static FleshLineage lineageFromTag(EntityType<?> type) {
        // Before tags are bound, the lookup may throw. That is treated as untagged, so early calls
        // can under-report Flesh.
        try {
            if (type.m_204041_().m_203656_(FLESH_MOBS)) return FleshLineage.GRAFTED;
        } catch (Throwable ignored) { /* tags may not be bound yet */ }
        return FleshLineage.NONE;
    }

    private static FleshLineage lineageFromNamespace(EntityType<?> type, FleshLineage fallback) {
        String id = registryName(type);
        if (id == null) return fallback;
        if (id.startsWith("fismycelium:"))         return FleshLineage.MYCELIUM;
        if (id.startsWith("the_flesh_that_hates:")) return FleshLineage.HATED;
        return FleshLineage.GRAFTED;
    }

    private static boolean matchesExtra(String registryId) {
        List<? extends String> extras = Config.FLESH_EXTRA_ENTITIES.get();
        if (extras == null || extras.isEmpty()) return false;
        // This duplicates the matching in FleshFactions.matches; both use the same exact and
        // "ns:*" rules.
        String ns = registryId.substring(0, Math.max(0, registryId.indexOf(':')));
        for (String entry : extras) {
            if (entry == null || entry.isBlank()) continue;
            String e = entry.trim();
            if (e.equals(registryId)) return true;
            if (e.endsWith(":*") && ns.equals(e.substring(0, e.length() - 2))) return true;
        }
        return false;
    }

    /** Null-safe registry name. */
    @Nullable
    public static String registryName(@Nullable EntityType<?> type) {
        if (type == null) return null;
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return key == null ? null : key.toString();
    }
}
