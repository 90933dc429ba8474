package org.prisalor.fismycelium.event;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.api.IBiomass;
import org.prisalor.fismycelium.registry.ModEffects;
import org.jetbrains.annotations.Nullable;

/**
 * While a player carries the Spore Mark, killing a non-player creature
 * grants them biomass for that kill. The amount is picked as follows:
 *
 *   - {@code biomass.killSmallIds} — entity id listed → small grant
 *   - {@code biomass.killMediumIds} — entity id listed → medium grant
 *   - {@code biomass.killLargeIds} — entity id listed → large grant
 *   - {@code biomass.killLargeMinHp} → else large grant
 *   - {@code biomass.killMediumMinHp} → else medium grant
 *   - otherwise small grant
 *
 * Killing players grants nothing.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class KillBiomassEvents {
    private KillBiomassEvents() {}

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        // Biomass is granted only on the logical server; client-side deaths return here so a kill
        // is never counted twice.
        if (dead.m_9236_().f_46443_) return;
        // Only feed from non-player kills.
        if (dead instanceof Player) return;

        // A null killer covers environmental deaths and mob-on-mob kills where no player is behind
        // the damage.
        ServerPlayer killer = resolveKiller(dead, event.getSource());
        if (killer == null) return;
        // The grant requires the killer to carry the Spore Mark at the moment of the kill; losing
        // it earlier forfeits the biomass.
        if (!killer.m_21023_(ModEffects.SPORE_MARK.get())) return;

        double grant = killBiomass(dead);
        // A zero or negative configured amount disables the grant for that tier without any
        // feedback.
        if (grant <= 0.0D) return;

        // Snapshot the pre-grant total so the feedback shows the amount that
        // was actually added, not the requested grant.
        IBiomass before = SymbioteEvents.biomass(killer);
        double prev = before.getBiomass();
        SymbioteEvents.grantBiomass(killer, grant, true);
        // The gain is read back from the same capability object, so a grant clamped by a cap shows
        // the clamped amount, e.g. 95 + 10 capped at 100 reports 5.
        double gained = before.getBiomass() - prev;
        // The 1e-4 tolerance absorbs floating-point noise when the total is already at its limit.
        if (gained <= 1e-4) return; // nothing was added; nothing to report

        // Action-bar feedback with the victim, the gain and the new total.
        killer.m_5661_(Component.m_237110_(
                "message.fismycelium.kill_biomass",
                dead.m_5446_(),
                SymbioteEvents.format(gained),
                SymbioteEvents.format(before.getBiomass())), true);
    }

    /**
     * Resolve a `ServerPlayer` behind the kill: the causing entity, the direct
     * entity, the owner of an ownable attacker, or finally the victim's last
     * player attacker. Returns `null` when none of these is a player.
     */
    @Nullable
    private static ServerPlayer resolveKiller(LivingEntity dead, DamageSource source) {
        // The causing entity is checked before the direct entity, so an arrow shot by a player
        // resolves to the shooter.
        Entity attacker = source.m_7639_();
        if (attacker instanceof ServerPlayer p) return p;
        if (source.m_7640_() instanceof ServerPlayer p) return p;
        if (attacker instanceof OwnableEntity owned
                && owned.m_269323_() instanceof ServerPlayer p) return p;
        // The last-attacker fallback credits a player for deaths from fall, fire or similar after
        // they hit the victim.
        if (dead.m_21232_() instanceof ServerPlayer p) return p;
        return null;
    }

    private static double killBiomass(LivingEntity dead) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(dead.m_6095_());
        // An unregistered type yields an empty id, which matches no list entry because inList
        // trims and lowercases entries before comparing.
        String id = key == null ? "" : key.toString().toLowerCase(Locale.ROOT);
        // Explicit id lists win over the HP tier — a boss with 720 HP can still
        // be listed as a "small" snack if the user set that up.
        if (inList(Config.BIOMASS_KILL_SMALL_IDS.get(), id)) return Config.BIOMASS_KILL_SMALL.get();
        if (inList(Config.BIOMASS_KILL_MEDIUM_IDS.get(), id)) return Config.BIOMASS_KILL_MEDIUM.get();
        if (inList(Config.BIOMASS_KILL_LARGE_IDS.get(), id)) return Config.BIOMASS_KILL_LARGE.get();

        // Max health, not current health, sets the tier, so a damaged mob is graded by its full
        // size.
        double hp = dead.m_21233_();
        // With large 40 and medium 20, a 30 HP mob gets the medium grant and a 40 HP mob the large
        // one; the large threshold is tested first.
        if (hp >= Config.BIOMASS_KILL_LARGE_MIN_HP.get()) return Config.BIOMASS_KILL_LARGE.get();
        if (hp >= Config.BIOMASS_KILL_MEDIUM_MIN_HP.get()) return Config.BIOMASS_KILL_MEDIUM.get();
        return Config.BIOMASS_KILL_SMALL.get();
    }

    private static boolean inList(List<? extends String> list, String id) {
        for (String s : list) {
            // Null config entries are skipped rather than failing the whole lookup.
            if (s == null) continue;
            if (s.trim().toLowerCase(Locale.ROOT).equals(id)) return true;
        }
        return false;
    }
}
