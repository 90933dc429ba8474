/*
 * Maps kind strings from pack JSON to factories that build AI goals for a mob, reading each goal's
 * tuning values from an optional params object and falling back to built-in defaults. The static
 * block registers the built-in kinds when the class loads, register lets other code add or replace
 * kinds, and get looks one up. The nested goals are the built-in behaviours for devouring dropped
 * flesh, swarming, fleeing at low health, and following or defending an owner. The danger_assist
 * kind also resolves its list of summonable types through summonPool.
 */
package org.prisalor.fismycelium.ai;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.entity.IBiomassSource;
import org.prisalor.fismycelium.flesh.FleshRegistry;
import org.prisalor.fismycelium.mobtypes.FleshMobSets;
import org.prisalor.fismycelium.registry.ModItems;
import org.prisalor.fismycelium.util.SporeUtils;

/**
 * Goal factory registry: packs reference goals by kind string; params come from each
 * entry's JSON params object.
 */
public final class GoalFactories {
    /**
     * Keyed by kind string; a second register call with the same kind replaces the earlier factory
     * rather than adding a second one.
     */
    private static final Map<String, GoalFactory> FACTORIES = new HashMap<>();

    static {
        // swim and float are aliases that build the same FloatGoal and ignore params.
        register("swim", (mob, p) -> new FloatGoal(mob));
        register("float", (mob, p) -> new FloatGoal(mob));
        // Each d call falls back to the default shown when params is null or lacks the key, so
        // wander with no params strolls at speed 0.8.
        register("wander", (mob, p) -> new WaterAvoidingRandomStrollGoal(asPathfinder(mob), d(p, "speed", 0.8)));
        register("look", (mob, p) -> new LookAtPlayerGoal(mob, Player.class, (float) d(p, "radius", 6.0)));
        register("look_around", (mob, p) -> new RandomLookAroundGoal(mob));
        // Kinds that go through asPathfinder throw IllegalArgumentException when the goal is
        // created if the mob is not a PathfinderMob.
        register("melee",
                (mob, p) -> new MeleeAttackGoal(asPathfinder(mob), d(p, "speed", 1.15), b(p, "aggressive", true)));
        register("devour",
                (mob, p) -> new DevourGoal(asPathfinder(mob), d(p, "radius", 8.0), (float) d(p, "heal", 2.0)));
        // Integer params are read as doubles and truncated by the cast, so a cohort of 3.9 becomes
        // 3.
        register("aggregate",
                (mob, p) -> new AggregateGoal(asPathfinder(mob), d(p, "radius", 14.0), (int) d(p, "cohort", 3.0),
                        d(p, "speed", 1.1)));
        register("flee_low_health",
                (mob, p) -> new FleeLowHealthGoal(asPathfinder(mob), d(p, "health_fraction", 0.35),
                        d(p, "speed", 1.35), d(p, "radius", 10.0)));
        register("follow_owner", (mob, p) -> new FollowOwnerGoal(mob, d(p, "start", 9.0), d(p, "speed", 1.15)));
        register("defend_owner", (mob, p) -> new DefendOwnerGoal(mob));
        // Accepts any living entity other than this mob that passes m_6084_ and that SporeUtils
        // does not mark as infected, rescanning every interval ticks (40 by default).
        register("target_purifier",
                (mob, p) -> new NearestAttackableTargetGoal<LivingEntity>(asPathfinder(mob), LivingEntity.class,
                        (int) d(p, "interval", 40.0), true, false,
                        e -> e != mob && e.m_6084_() && !SporeUtils.isInfected(e)));
        register("target_faction", (mob, p) -> new FactionTargetGoal(asPathfinder(mob), (int) d(p, "interval", 40.0)));
        register("melee_flesh",
                (mob, p) -> new FleshMeleeAttackGoal(asPathfinder(mob), d(p, "speed", 1.15), b(p, "aggressive", true),
                        d(p, "reach", 0.0)));
        register("call_help",
                (mob, p) -> new CallForHelpGoal(mob, d(p, "radius", 16.0), (int) d(p, "cooldown", 200.0),
                        (int) d(p, "allies", 3.0)));
        register("buff_ally",
                (mob, p) -> new BuffAllyGoal(asPathfinder(mob), d(p, "radius", 12.0), (float) d(p, "power", 3.0)));
        register("leap_fence", (mob, p) -> new LeapFenceGoal(mob));
        register("float_flesh", (mob, p) -> new FleshFloatGoal(mob));
        register("patrol_incubator",
                (mob, p) -> new PatrolAroundIncubatorGoal(mob, d(p, "speed", 1.0), d(p, "radius", 10.0)));
        register("dying_rally",
                (mob, p) -> new DyingRallyGoal(mob, d(p, "health_fraction", 0.25),
                        (int) d(p, "duration_seconds", 10.0), (int) d(p, "radius", 16.0),
                        (int) d(p, "cooldown", 1200.0)));
        // The health threshold comes from Config when the goal is created, not from params, and
        // the summon list is resolved once here through summonPool.
        register("danger_assist",
                (mob, p) -> new DangerAssistGoal(mob, summonPool(mob, p),
                        Config.FLESH_DANGER_ASSIST_HEALTH.get(), (int) d(p, "cooldown", 1200.0),
                        (int) d(p, "summon_delay", 60.0), (int) d(p, "fire_radius", 30.0)));
        // idle_ticks is cast to long, and IdleDespawnGoal raises any value below 100 to 100.
        register("idle_despawn", (mob, p) -> new IdleDespawnGoal(mob, (long) d(p, "idle_ticks", 6000.0)));
    }

    private GoalFactories() {
    }

    public static void register(String kind, GoalFactory factory) {
        FACTORIES.put(kind, factory);
    }

    /**
     * Returns null for an unregistered kind, so callers must handle a missing factory.
     */
    public static GoalFactory get(String kind) {
        return FACTORIES.get(kind);
    }

    private static PathfinderMob asPathfinder(Mob mob) {
        if (mob instanceof PathfinderMob pathfinder) {
            return pathfinder;
        }
        throw new IllegalArgumentException("goal requires PathfinderMob");
    }

    /**
     * Param readers shared by the factories: a null object or a missing key yields def, but a key
     * that is present with the wrong JSON type makes Gson throw instead of falling back.
     */
    static double d(JsonObject o, String key, double def) {
        return o != null && o.has(key) ? o.get(key).getAsDouble() : def;
    }

    static boolean b(JsonObject o, String key, boolean def) {
        return o != null && o.has(key) ? o.get(key).getAsBoolean() : def;
    }

    static String s(JsonObject o, String key, String def) {
        return o != null && o.has(key) ? o.get(key).getAsString() : def;
    }

    /**
     * Builds the entity types a danger_assist goal may summon. An explicit types array wins
     * outright, even when it is empty, and unlike the pool path it does not remove the mob's own
     * type.
     */
    private static List<EntityType<?>> summonPool(Mob mob, JsonObject p) {
        // An explicit "types" array overrides the "pool" mode.
        if (p != null && p.has("types") && p.get("types").isJsonArray()) {
            List<EntityType<?>> explicit = new ArrayList<>();
            for (JsonElement el : p.getAsJsonArray("types")) {
                ResourceLocation id = new ResourceLocation(el.getAsString());
                // Ids not present in the entity registry are skipped rather than added as null.
                EntityType<?> t = ForgeRegistries.ENTITY_TYPES.containsKey(id) ? ForgeRegistries.ENTITY_TYPES.getValue(id) : null;
                if (t != null) {
                    explicit.add(t);
                }
            }
            return explicit;
        }
        // The LinkedHashSet drops types that appear in both the germ and awareness pools while
        // keeping first-seen order.
        Set<EntityType<?>> pool = new LinkedHashSet<>();
        switch (s(p, "pool", "auto")) {
            case "germ" -> pool.addAll(FleshMobSets.germPool());
            case "awareness" -> pool.addAll(FleshMobSets.awarenessPool());
            case "flesh" -> pool.addAll(FleshRegistry.registered());
            // Any pool value other than germ, awareness or flesh, including the default auto,
            // merges the germ and awareness pools and falls back to every registered flesh type
            // only when both are empty.
            default -> {
                pool.addAll(FleshMobSets.germPool());
                pool.addAll(FleshMobSets.awarenessPool());
                if (pool.isEmpty()) {
                    pool.addAll(FleshRegistry.registered());
                }
            }
        }
        // This removal comes after the fallback, so a pool made only of this mob's own type ends
        // up empty.
        pool.remove(mob.m_6095_()); // never summon a copy of ourselves
        return new ArrayList<>(pool);
    }

    /** While hurt, walks to nearby dropped flesh and eats it to heal. */
    static final class DevourGoal extends Goal {
        private final PathfinderMob mob;
        private final double radius;
        private final float heal;
        /**
         * Chosen in m_8036_ and cleared both on eating in m_8037_ and in m_8041_, so it never
         * carries over from one run to the next.
         */
        private ItemEntity prey;

        DevourGoal(PathfinderMob mob, double radius, float heal) {
            this.mob = mob;
            this.radius = radius;
            this.heal = heal;
            // Claims only the MOVE flag, so it can run alongside look or targeting goals.
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        private static boolean isFlesh(ItemEntity item) {
            ItemStack stack = item.m_32055_();
            // Matches either Items.f_42583_ or the mod's FLESH_CHUNK item; m_8041_ checks this
            // again in case the stack changed during the walk.
            return stack.m_150930_(Items.f_42583_) || stack.m_150930_(ModItems.FLESH_CHUNK.get());
        }

        @Override
        public boolean m_8036_() {
            // The 1-in-10 roll runs before the health check and the item scan.
            if (mob.m_217043_().m_188503_(10) != 0) {
                return false;
            }
            // A mob at or above its maximum health never starts devouring.
            if (mob.m_21223_() >= mob.m_21233_()) {
                return false;
            }
            List<ItemEntity> items = SporeUtils.nearbyItems(mob, radius, DevourGoal::isFlesh);
            if (items.isEmpty()) {
                return false;
            }
            // Takes the first item in the order SporeUtils returns, and other candidates wait for
            // a later start.
            prey = items.get(0);
            return true;
        }

        @Override
        public void m_8056_() {
            if (prey != null) {
                // Walks at a fixed 1.15 speed; this kind has no speed param.
                mob.m_21573_().m_5624_(prey, 1.15);
            }
        }

        @Override
        public boolean m_8045_() {
            // Keeps running while the prey is alive and the navigator is still pathing, the same
            // navigator check IdleDespawnGoal counts as busy.
            return prey != null && prey.m_6084_() && mob.m_21573_().m_26572_();
        }

        @Override
        public void m_8041_() {
            // Eat it if we stopped right next to it.
            if (prey != null && prey.m_6084_() && isFlesh(prey) && mob.m_20280_(prey) < 1.69) {
                // Shrinking by the full count empties the stack. The wider reach here, squared
                // distance 1.69 (1.3 blocks), catches a mob that halted just short of the 1.21
                // range used in m_8037_, and this path plays no sound.
                prey.m_32055_().m_41774_(prey.m_32055_().m_41613_());
                mob.m_5634_(heal);
            }
            prey = null;
        }

        @Override
        public void m_8037_() {
            // Eats at squared distance below 1.21, that is within 1.1 blocks.
            if (prey != null && prey.m_6084_() && mob.m_20280_(prey) < 1.21) {
                prey.m_32055_().m_41774_(prey.m_32055_().m_41613_());
                mob.m_5634_(heal);
                mob.m_9236_().m_5594_(null, mob.m_20183_(), SoundEvents.f_11976_, SoundSource.NEUTRAL, 0.6F, 0.8F);
                // Clearing prey before stopping navigation makes m_8045_ fail, and m_8041_ then
                // sees null prey, so heal is applied once and not twice.
                prey = null;
                mob.m_21573_().m_26573_();
            }
        }
    }

    /** Count-driven swarm cohesion: without enough brethren nearby it does
     * nothing; with them it drifts to their centroid so the mass consolidates. */
    static final class AggregateGoal extends Goal {
        private final PathfinderMob mob;
        private final double radius;
        /**
         * Counts only other matching mobs; the mob itself is excluded by cohort.
         */
        private final int minCohort;
        private final double speedMul;
        private int repathCooldown;

        AggregateGoal(PathfinderMob mob, double radius, int minCohort, double speedMul) {
            this.mob = mob;
            this.radius = radius;
            this.minCohort = minCohort;
            this.speedMul = speedMul;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        private List<Mob> cohort() {
            // Only mobs of exactly the same class count, so subclasses and other flesh types are
            // left out.
            return mob.m_9236_().m_6443_(Mob.class, mob.m_20191_().m_82400_(radius),
                    e -> e != mob && e.m_6084_() && e.getClass() == mob.getClass());
        }

        @Override
        public boolean m_8036_() {
            // Scan the cohort on ~5% of ticks.
            return mob.m_217043_().m_188503_(20) == 0
                && mob.m_5448_() == null && cohort().size() >= minCohort;
        }

        @Override
        public void m_8056_() {
            // Pathfind right away when the goal starts.
            this.repathCooldown = 0;
        }

        @Override
        public boolean m_8045_() {
            // Continuing repeats the full start check, including the 1-in-20 roll and the
            // no-target condition.
            return m_8036_();
        }

        @Override
        public void m_8037_() {
            // Because m_8056_ sets the cooldown to 0, the first tick decrements it to -1 and paths
            // at once; after that the goal repaths every 30 ticks.
            if (--repathCooldown > 0) {
                return;
            }
            repathCooldown = 30;
            List<Mob> allies = cohort();
            double x = mob.m_20185_(), y = mob.m_20186_(), z = mob.m_20189_();
            // n starts at 1 because the mob's own position is already in the sums; a mob at x 0
            // with allies at x 3 and x 6 gives (0+3+6)/3 = 3.
            int n = 1;
            for (Mob ally : allies) {
                x += ally.m_20185_();
                y += ally.m_20186_();
                z += ally.m_20189_();
                n++;
            }
            x /= n;
            y /= n;
            z /= n;
            Vec3 center = new Vec3(x, y, z);
            if (mob.m_20238_(center) > 6.0D) { // > 2.45 blocks: further than already clustered
                mob.m_21573_().m_26519_(center.f_82479_, center.f_82480_, center.f_82481_, speedMul);
            }
        }
    }

    /** Self-preservation: below a health fraction, retreat from a nearby threat. */
    static final class FleeLowHealthGoal extends Goal {
        private final PathfinderMob mob;
        private final double healthFraction;
        private final double speedMul;
        private final double radius;
        private LivingEntity threat;
        private int repath;

        FleeLowHealthGoal(PathfinderMob mob, double healthFraction, double speedMul, double radius) {
            this.mob = mob;
            this.healthFraction = healthFraction;
            this.speedMul = speedMul;
            this.radius = radius;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Scan on ~10% of ticks.
            if (mob.m_217043_().m_188503_(10) != 0) {
                return false;
            }
            // With max health 20 and the default fraction 0.35, fleeing starts at 7 health or
            // below.
            if (mob.m_21223_() > mob.m_21233_() * healthFraction) {
                return false;
            }
            // Any live, uninfected entity in radius counts as a threat, and the first one returned
            // is fled from for the whole run.
            List<LivingEntity> threats = SporeUtils.nearbyLiving(mob, radius,
                    e -> e.m_6084_() && !org.prisalor.fismycelium.util.SporeUtils.isInfected(e));
            if (threats.isEmpty()) {
                return false;
            }
            threat = threats.get(0);
            return true;
        }

        @Override
        public void m_8056_() {
            // Pathfind right away when the goal starts.
            this.repath = 0;
        }

        @Override
        public boolean m_8045_() {
            return threat != null && threat.m_6084_()
                    && mob.m_21223_() <= mob.m_21233_() * healthFraction;
        }

        @Override
        public void m_8037_() {
            if (threat == null) {
                return;
            }
            // Repaths every 10 ticks; m_8056_ resets the counter to 0, so the first tick paths
            // immediately.
            if (--repath <= 0) {
                repath = 10;
                Vec3 away = mob.m_20182_().m_82546_(threat.m_20182_());
                // When the mob and the threat overlap, the vector cannot be normalized, so +x is
                // used as the escape direction.
                if (away.m_82556_() < 1.0E-4) {
                    away = new Vec3(1, 0, 0);
                }
                // Normalizes, then keeps only x and z scaled by 6, so away (3,0,4) becomes
                // (3.6,0,4.8); a mostly vertical offset yields a shorter horizontal step.
                away = away.m_82541_().m_82542_(6.0, 0, 6.0);
                // The destination keeps the mob's current y.
                mob.m_21573_().m_26519_(mob.m_20185_() + away.f_82479_, mob.m_20186_(),
                        mob.m_20189_() + away.f_82481_, speedMul);
            }
        }

        @Override
        public void m_8041_() {
            // Cleared so that the next start picks a fresh threat.
            threat = null;
        }
    }

    /** Stay near the configured owner when too far, without overriding combat. */
    static final class FollowOwnerGoal extends Goal {
        private final Mob mob;
        private final double startDistance;
        private final double speedMul;

        FollowOwnerGoal(Mob mob, double startDistance, double speedMul) {
            this.mob = mob;
            this.startDistance = startDistance;
            this.speedMul = speedMul;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        private LivingEntity owner() {
            // Only IBiomassSource mobs have an owner; for any other mob this returns null and the
            // goal never starts.
            return mob instanceof IBiomassSource source ? source.getOwner() : null;
        }

        @Override
        public boolean m_8036_() {
            LivingEntity owner = owner();
            // Only check on ~10% of ticks.
            return mob.m_217043_().m_188503_(10) == 0
                    && owner != null
                    && owner.m_6084_()
                    && mob.m_20280_(owner) > startDistance * startDistance
                    && mob.m_5448_() == null;
        }

        @Override
        public boolean m_8045_() {
            LivingEntity owner = owner();
            // Continues until the mob is within a fixed 3 blocks (squared 9.0), so with the
            // defaults following starts past 9 blocks and stops at 3; gaining a target ends it, so
            // combat takes priority.
            return owner != null && owner.m_6084_() && mob.m_20280_(owner) > 9.0D && mob.m_5448_() == null;
        }

        @Override
        public void m_8037_() {
            LivingEntity owner = owner();
            if (owner != null) {
                // The path is reissued every tick so the mob tracks a moving owner.
                mob.m_21573_().m_26519_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), speedMul);
            }
        }
    }

    /** Target whoever last hurt the configured owner. */
    static final class DefendOwnerGoal extends Goal {
        private final Mob mob;

        DefendOwnerGoal(Mob mob) {
            this.mob = mob;
            // Uses the TARGET flag, so it competes with other targeting goals rather than with
            // movement.
            this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            // Scan on ~20% of ticks.
            if (mob.m_217043_().m_188503_(5) != 0) {
                return false;
            }
            if (!(mob instanceof IBiomassSource source)) {
                return false;
            }
            LivingEntity owner = source.getOwner();
            if (owner == null || !owner.m_6084_()) {
                return false;
            }
            LivingEntity attacker = owner.m_21188_();
            // Only assist if the owner was hurt within the last 200 ticks.
            return attacker != null && attacker.m_6084_() && attacker != mob
                    && owner.f_19797_ - owner.m_21213_() < 200;
        }

        @Override
        public void m_8056_() {
            if (mob instanceof IBiomassSource source && source.getOwner() != null) {
                LivingEntity ownerAttacker = source.getOwner().m_21188_();
                // Reads the owner's attacker again here instead of keeping the one checked in
                // m_8036_.
                mob.m_6710_(ownerAttacker);
            }
        }

        @Override
        public boolean m_8045_() {
            LivingEntity target = mob.m_5448_();
            // Continues while the mob has any live target, including one that another goal set
            // later.
            return target != null && target.m_6084_();
        }
    }
}
