package org.prisalor.fismycelium.flesh;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.player.Player;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.api.IStance;
import org.prisalor.fismycelium.registry.ModCapabilities;

/**
 * Faction and hostility checks for Flesh mobs:
 *   <ul>
 *     <li>"Is this entity something Flesh should attack?"  → {@link #canAggro}
 *     <li>"Is this entity on the Flesh side?"               → {@link #isInfected}
 *     <li>"Could this hit harm a friendly?"                 → {@link #isFriendlyFire}
 *   </ul>
 */
public final class FleshFactions {

    private FleshFactions() {}

    // ── Unified read paths ────────────────────────────────────────────────────

    /** Returns the effective target-selection faction of {@code entity}.  Flesh
     *  mobs and symbiote players are always INFECTED; everything else forwards
     *  to {@link IStance#faction(double)}. */
    public static IStance.Faction factionOf(LivingEntity entity) {
        // Flesh and symbiote checks come before the stance capability, so infection values cannot
        // move these entities out of INFECTED.
        if (FleshRegistry.isFlesh(entity)) return IStance.Faction.INFECTED;
        if (isFleshPlayer(entity))         return IStance.Faction.INFECTED;
        return ModCapabilities.getStance(entity)
                .faction(Config.INFECTION_THRESHOLD.get());
    }

    /** Convenience: is {@code entity} on the Flesh side? */
    public static boolean isInfected(LivingEntity entity) {
        return factionOf(entity) == IStance.Faction.INFECTED;
    }

    /** Flesh-player check, guarded by {@code SYMBIOTE_ENABLED}: with the toggle
     *  off no player counts as Flesh. */
    public static boolean isFleshPlayer(LivingEntity entity) {
        return entity instanceof Player player
                && Config.SYMBIOTE_ENABLED.get()
                && ModCapabilities.getSymbiote(player).isSymbiote();
    }

    // ── Hostility gate ────────────────────────────────────────────────────────

    /** Should {@code attacker} treat {@code target} as a valid hostile?
     *  Blacklist-driven and faction-aware. */
    public static boolean canAggro(LivingEntity attacker, LivingEntity target) {
        if (attacker == null || target == null) return false;
        if (target == attacker || !target.m_6084_()) return false;

        // Non-player attackers never aggro symbiote players.
        if (!(attacker instanceof Player) && isFleshPlayer(target)) return false;

        // Flesh never aggros other Flesh.
        if (FleshRegistry.isFleshKin(attacker, target)) return false;

        // Blacklists (legacy + super).  registryName needed because configs
        // reference entity-type registry ids, not entity instances.
        String id = FleshRegistry.registryName(target.m_6095_());
        // An entity type with no registry name skips both blacklists entirely.
        if (id != null
                && (matches(Config.FLESH_AGRO_BLACKLIST.get(), id)
                    || matches(Config.FLESH_SUPER_BLACKLIST.get(), id))) return false;

        // Fish are only valid targets when FLESH_ATTACK_FISH is enabled.
        if (!Config.FLESH_ATTACK_FISH.get() && target instanceof AbstractFish) return false;

        return true;
    }

    /** True when the hit would land between two Flesh entities, or between a
     *  Flesh mob and a symbiote player. */
    public static boolean isFriendlyFire(LivingEntity attacker, LivingEntity victim) {
        if (FleshRegistry.isFleshKin(attacker, victim)) return true;
        // Flesh attacking a symbiote player — forbidden by the same rule.
        if (FleshRegistry.isFlesh(attacker) && isFleshPlayer(victim)) return true;
        // The check is symmetric: a symbiote player hitting a Flesh mob also counts, so friendly
        // fire runs both ways.
        return FleshRegistry.isFlesh(victim) && isFleshPlayer(attacker);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static boolean matches(List<? extends String> list, String registryId) {
        if (list == null || list.isEmpty()) return false;
        // An id with no colon gives an empty namespace, so only exact matches count.
        String ns = registryId.substring(0, Math.max(0, registryId.indexOf(':')));
        for (String entry : list) {
            if (entry == null || entry.isBlank()) continue;
            String e = entry.trim();
            if (e.equals(registryId)) return true;
            // The "ns:*" form matches every id in that namespace. For example, "minecraft:*"
            // matches "minecraft:zombie".
            if (e.endsWith(":*") && ns.equals(e.substring(0, e.length() - 2))) return true;
        }
        return false;
    }
}
