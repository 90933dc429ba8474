package org.prisalor.fismycelium.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.api.IStance;
import org.prisalor.fismycelium.blaze.IBlazeMob;
import org.prisalor.fismycelium.entity.IBiomassSource;
import org.prisalor.fismycelium.flesh.FleshFactions;
import org.prisalor.fismycelium.flesh.FleshRegistry;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.prisalor.fismycelium.registry.ModEffects;
import org.prisalor.fismycelium.util.SporeUtils;

/**
 * Stance logic (see {@link IStance}):
 *
 * <ul>
 *   <li><b>Friendly fire:</b> Flesh-factioned entities do not hurt or target
 *       each other. Biomass sources and frost-marked entities are exempt.
 *   <li><b>Infection contact:</b> if an infected entity hits an uninfected
 *       one, the victim gains a little infection.
 *   <li><b>Infection slow decay:</b> infected entities away from any live
 *       Flesh entity slowly recover.
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class StanceEvents {
    private StanceEvents() {}

    /**
     * Grant contact infection when an infected attacker hits a still-uninfected
     * target. {@link IBlazeMob} victims are exempt.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Only hits with a living causing entity can spread infection; environmental damage is
        // ignored.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        // Symbiote players are not infected by contact.
        if (event.getEntity() instanceof ServerPlayer sp && SporeUtils.isSymbiotePlayer(sp)) {
            return;
        }
        LivingEntity victim = event.getEntity();
        if (victim instanceof IBlazeMob) return;
        // Contact infection applies only to still-uninfected victims; further hits on an already
        // infected one add nothing.
        if (SporeUtils.isInfected(attacker) && !SporeUtils.isInfected(victim)) {
            double onHit = Config.INFECTION_ON_HIT.get();
            SporeUtils.applyInfection(victim, onHit);
        }
    }

    /**
     * Scales fire damage taken by spore-marked players that lack the
     * Mycelial Blessing by the configured aberration fire multiplier.
     */
    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onAberrationFire(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        if (!(victim instanceof Player)) return;
        if (!victim.m_21023_(ModEffects.SPORE_MARK.get())) return;
        if (victim.m_21023_(ModEffects.MYCELIAL_BLESSING.get())) return;
        // Only damage types in the fire tag are scaled; the multiplier is read on every hit, so
        // config changes take effect at once.
        if (!event.getSource().m_269533_(DamageTypeTags.f_268745_)) return;
        // A multiplier of 2 turns a 3-point burn into 6; a value below 1 reduces fire damage
        // instead.
        event.setAmount(event.getAmount() * (float) Config.getAberrationFireMultiplier());
    }

    /**
     * Block hits from one Flesh-factioned entity at another. Fires before
     * damage is applied.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onFriendlyFire(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        LivingEntity victim = event.getEntity();
        if (attacker.m_9236_().f_46443_) return;
        // Biomass sources and frost-marked attackers may hurt anyone.
        if (attacker instanceof IBiomassSource
                || attacker.m_21023_(ModEffects.FROST_MARK.get())) return;
        if (FleshFactions.isFriendlyFire(attacker, victim)) {
            event.setCanceled(true);
        }
    }

    /**
     * Keep Flesh mobs from targeting other Flesh mobs or Flesh players.
     */
    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        // Frost-marked mobs are out of the friendly fire faction entirely —
        // skip the retarget override
        if (mob.m_21023_(ModEffects.FROST_MARK.get())) {
                return;
        }
        if (mob instanceof IBiomassSource) {
            return;
        }
        if (!FleshRegistry.isFlesh(mob)) return;
        // The original target stands in when no new target is proposed, so a mob holding a Flesh
        // target has it cleared too.
        LivingEntity newTarget = event.getNewTarget() != null
                ? event.getNewTarget() : event.getOriginalTarget();
        if (newTarget == null) return;
        // Clear the target when it is in the flesh faction
        if (FleshRegistry.isFlesh(newTarget) || FleshFactions.isFleshPlayer(newTarget)) {
            // Setting null drops the target entirely rather than choosing another.
            event.setNewTarget(null);
        }
    }

    /**
     * Iron Golem retargeting when the proposed target is infected:
     * 1) Player without symbiote → keep the target
     * 2) Otherwise → switch to the first infected non-player, non-biomass
     *    entity within 16 blocks, if there is one
     */
    @SubscribeEvent
    public static void onGolemTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof IronGolem golem)) return;
        if (golem instanceof IBlazeMob) return;
        LivingEntity newTarget = event.getNewTarget() != null ? event.getNewTarget() : event.getOriginalTarget();
        if (newTarget == null || newTarget == golem) return;

        if (SporeUtils.isInfected(newTarget)) {
            if (newTarget instanceof Player p && !SporeUtils.isSymbiotePlayer(p)) {
                return; // Keep the target — an infected player without a symbiote
            }
            // Find an infected entity nearby that is neither a player nor a
            // biomass source and redirect to it
            LivingEntity redirect = SporeUtils.nearbyLiving(golem, 16,
                    e -> SporeUtils.isInfected(e) && !(e instanceof Player) && !(e instanceof IBiomassSource))
                    .stream().findFirst().orElse(null);
                    // If no other infected candidate exists the proposed target is kept unchanged.
                    if (redirect != null && redirect != newTarget && redirect != golem) {
                        event.setNewTarget(redirect);
                    }
        }
    }

    /** Server-side background maintenance for infection state. */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity e = event.getEntity();
        if (e.m_9236_().f_46443_) return;
        // Runs on about one tick in 20, so maintenance averages once a second per entity.
        if (e.m_217043_().m_188503_(20) != 0) return;

        IStance stance = ModCapabilities.getStance(e);
        boolean symbiote = e instanceof ServerPlayer sp &&
                ModCapabilities.getSymbiote(sp).isSymbiote();
        // Infection decays only away from Flesh, and never for infected-base
        // entities or symbiotes.
        boolean zombiePlayer = stance.isInfectedBase();
        if (!zombiePlayer && !symbiote) {
            // Decay is divided by 60 for roughly once-per-second runs: 6 per minute removes 0.1
            // per run.
            double decayPerTick = Config.INFECTION_DECAY_PER_MIN.get() / 60.0;
            // Any Flesh entity within 6 blocks halts decay entirely.
            boolean nearSpore = !SporeUtils.nearbyLiving(e, 6,
                    other -> other != e && FleshRegistry.isFlesh(other)).isEmpty();
            if (!nearSpore && stance.getInfection() > 0) {
                stance.addInfection(-decayPerTick);
            }
        }
        // Symbiotes keep their infection pinned at 100.
        if (symbiote) {
            // Pinned after decay so a symbiote always ends the pass at 100 infection.
            stance.setInfection(100.0);
        }

        // Stance mark mirrors faction membership — leaving the infected
        // faction clears the mark, joining it grants the mark.
        boolean infested = stance.faction(Config.INFECTION_THRESHOLD.get())
                == IStance.Faction.INFECTED;
        boolean marked = e.m_21023_(ModEffects.SPORE_MARK.get());
        if (infested) {
            MobEffectInstance cur = e.m_21124_(ModEffects.SPORE_MARK.get());
            // Players with a hidden-icon mark are refreshed so their mark always shows an icon;
            // mobs keep whatever mark they have.
            boolean needRefresh = cur == null || (e instanceof Player && !cur.m_19572_());
            if (needRefresh) {
                if (e instanceof Player) {
                    // Players get a visible mark with an icon.
                    e.m_7292_(new MobEffectInstance(ModEffects.SPORE_MARK.get(),
                            -1, 0, false, true, true));
                } else {
                    // Mobs get an ambient mark with no particles and no icon.
                    e.m_7292_(new MobEffectInstance(ModEffects.SPORE_MARK.get(),
                            -1, 0, true, false, false));
                }
            }
        } else if (marked) {
            e.m_21195_(ModEffects.SPORE_MARK.get());
        }
    }
}
