/*
 * Gives each mob type an integer cull priority taken from config entries of the form id=number,
 * kept in a static map. The map is rebuilt from the config only when its list differs from the
 * last one parsed. Types absent from the map get the default, and aggressive mobs are given the
 * aggro value ahead of any lookup. sortedListing renders the map as id;priority lines.
 */
package org.prisalor.fismycelium.helpers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.Config;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves config-driven <em>flesh cull priority</em> for mobs.
 *
 * <p>Resolution order (first match wins):</p>
 * <ol>
 *   <li>{@code mob.getTarget() != null || mob.isAggressive() }: AGRO priority (3)</li>
 *   <li>EntityType present in {@link Config#FLESH_CULL_PRIORITIES}: the parsed int</li>
 *   <li>Plain DEFAULT (2)</li>
 * </ol>
 */
public final class FleshDespawnHelper {

    public static final int DEFAULT_PRIORITY = 2;
    public static final int AGRO_PRIORITY = 3;
    public static final int IMMUNE_PRIORITY = 4;

    /**
     * Copy of the last config list parsed; null until the first reload, which forces the first
     * lookup to parse.
     */
    @Nullable
    private static Sources cache;

    private record Sources(List<? extends String> raw) {}

    /**
     * Shared map, cleared and refilled only by reloadIfNeeded; each public reader calls that first
     * so it sees the current config.
     */
    private static final Map<EntityType<?>, Integer> PRIORITIES = new HashMap<>();

    private FleshDespawnHelper() {}

    /** Returns the cull priority for a mob, or {@link #AGRO_PRIORITY} when it's actively aggroed. */
    public static int getPriorityWithAggressionCheck(Mob mob) {
        if (MobHelper.isMobAgro(mob)) return AGRO_PRIORITY;
        return getPriority(mob.m_6095_());
    }

    /** Look up priority by entity type; null returns {@link Integer#MAX_VALUE}. */
    public static int getPriority(@Nullable EntityType<?> type) {
        // A null type returns Integer.MAX_VALUE without touching the config or the map.
        if (type == null) return Integer.MAX_VALUE;
        reloadIfNeeded();
        return PRIORITIES.getOrDefault(type, DEFAULT_PRIORITY);
    }

    public static List<String> sortedListing() {
        reloadIfNeeded();
        List<Map.Entry<EntityType<?>, Integer>> entries = new ArrayList<>(PRIORITIES.entrySet());
        // Sorts by priority ascending, breaking ties by the registry key text, so two types at
        // priority 1 appear in key order.
        entries.sort(Comparator
                .<Map.Entry<EntityType<?>, Integer>>comparingInt(Map.Entry::getValue)
                .thenComparing(e -> String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.getKey()))));
        List<String> out = new ArrayList<>(entries.size());
        for (Map.Entry<EntityType<?>, Integer> e : entries) {
            // Each line joins the key and priority with a semicolon, e.g. minecraft:zombie;5.
            out.add(ForgeRegistries.ENTITY_TYPES.getKey(e.getKey()) + ";" + e.getValue());
        }
        return out;
    }

    private static void reloadIfNeeded() {
        List<? extends String> raw = Config.FLESH_CULL_PRIORITIES.get();
        // Compared by list equality on every call, so any edit to the config list triggers a full
        // rebuild on the next lookup.
        if (cache != null && cache.raw().equals(raw)) return;
        PRIORITIES.clear();
        for (String entry : raw) {
            if (entry == null || entry.isBlank()) continue;
            int eq = entry.indexOf('=');
            // Skips entries with no '=' (index -1), with '=' first, or with nothing after it, so
            // =5 and minecraft:pig= are both dropped.
            if (eq <= 0 || eq == entry.length() - 1) continue;
            ResourceLocation id = ResourceLocation.m_135820_(entry.substring(0, eq).trim());
            // An unknown id yields a null type: its number is still parsed but not stored. A
            // repeated id keeps the last value, since put overwrites, and both halves are trimmed,
            // so minecraft:zombie = 1 maps to 1.
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.containsKey(id) ? ForgeRegistries.ENTITY_TYPES.getValue(id) : null;
            try {
                int priority = Integer.parseInt(entry.substring(eq + 1).trim());
                if (type != null) PRIORITIES.put(type, priority);
            } catch (NumberFormatException ignored) {
                // Skip malformed numeric.
            }
        }
        cache = new Sources(List.copyOf(raw));
    }
}
