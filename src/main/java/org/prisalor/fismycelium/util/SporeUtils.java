package org.prisalor.fismycelium.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.api.IStance;
import org.prisalor.fismycelium.entity.IBiomassSource;
import org.prisalor.fismycelium.flesh.FleshFactions;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.jetbrains.annotations.Nullable;

/** Small predicates/helpers shared by abilities and events. */
public final class SporeUtils {
    private SporeUtils() {
    }

    /** Faction of the entity as reported by {@link FleshFactions}. */
    public static IStance.Faction factionOf(LivingEntity entity) {
        return FleshFactions.factionOf(entity);
    }

    public static boolean isInfected(LivingEntity entity) {
        return FleshFactions.isInfected(entity);
    }

    /** True when the player is a symbiote and symbiotes are enabled. */
    public static boolean isSymbiotePlayer(@Nullable Player player) {
        // The config gate is checked before the capability, so disabling symbiotes hides every
        // player's symbiote state.
        return player != null && Config.SYMBIOTE_ENABLED.get()
                && ModCapabilities.getSymbiote(player).isSymbiote();
    }

    /**
     * Something a spore/host can feed on: an infected living entity that is not a player
     * and not a biomass source with an owner.
     */
    public static boolean isDrainable(Entity entity) {
        if (!(entity instanceof LivingEntity living) || living instanceof Player) return false;
        if (!isInfected(living)) return false;
        // An owned biomass source is excluded even though infected; an unowned one stays
        // drainable.
        if (entity instanceof IBiomassSource source && source.getOwnerId() != null) return false;
        return true;
    }

    /** Apply infection to a living target (server side only). */
    public static void applyInfection(LivingEntity entity, double amount) {
        // On the client side infection is never added, so callers may invoke this from either
        // side.
        if (entity.m_9236_().f_46443_) return;
        ModCapabilities.getStance(entity).addInfection(amount);
    }

    public static void actionBar(Player player, Component text) {
        player.m_5661_(text, true);
    }

    /**
     * Living entity within {@code range} in front of {@code from}, not behind a block, that
     * passes {@code filter}; the one closest to the look line (weighted by distance) wins.
     */
    @Nullable
    public static LivingEntity pickLookTarget(Entity from, double range, Predicate<LivingEntity> filter) {
        Level level = from.m_9236_();
        Vec3 eye = from.m_20299_(1.0F);
        Vec3 look = from.m_20252_(1.0F);
        Vec3 reach = eye.m_82520_(look.f_82479_ * range, look.f_82480_ * range, look.f_82481_ * range);

        BlockHitResult block = level.m_45547_(new ClipContext(eye, reach, ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE, from));
        // On a miss the whole range counts as open, so only the range and box limit candidates.
        double blockDist = block.m_6662_() == HitResult.Type.MISS
                ? range : eye.m_82554_(block.m_82450_());

        // The box is swept along the full look vector and padded by one block so entities whose
        // hitbox only grazes the ray still become candidates; the distance and angle checks below
        // do the precise filtering.
        AABB box = from.m_20191_().m_82369_(look.m_82490_(range)).m_82377_(1.0, 1.0, 1.0);
        LivingEntity best = null;
        double bestScore = Double.MAX_VALUE;
        // The predicate already keeps only living entities passing the filter; the cast below is
        // for the pattern binding.
        for (Entity e : from.m_9236_().m_6249_(from, box, ent -> ent instanceof LivingEntity lv && filter.test(lv))) {
            if (!(e instanceof LivingEntity living)) continue;
            // Distance is measured to the body centre (feet plus half height), not the feet, so
            // tall mobs are not scored as if lower.
            Vec3 toCenter = e.m_20182_().m_82520_(0, e.m_20206_() / 2.0, 0).m_82546_(eye);
            double dist = toCenter.m_82553_();
            // Entities beyond the first block hit are treated as hidden; a near-zero distance is
            // skipped because it would divide by zero in the cosine.
            if (dist > blockDist || dist < 1.0E-4) continue;
            double cos = toCenter.m_82526_(look) / (dist * look.m_82553_());
            // Prefer the entity closest to the crosshair line (angle weighted by distance).
            double score = dist * (2.0 - Math.max(0.0, cos));
            if (score < bestScore) {
                bestScore = score;
                best = living;
            }
        }
        return best;
    }

    /** Living entities in an inflated box around {@code center} (excluding it), nearest first. */
    public static List<LivingEntity> nearbyLiving(Entity center, double radius, Predicate<LivingEntity> filter) {
        AABB box = center.m_20191_().m_82400_(radius);
        // A copy is made so sorting never touches the list returned by the level query.
        List<LivingEntity> out = new ArrayList<>(center.m_9236_().m_6443_(LivingEntity.class, box,
                e -> e != center && filter.test(e)));
        Vec3 c = center.m_20182_();
        // Sorting by squared distance gives the same order as true distance without a square root.
        out.sort(Comparator.comparingDouble(e -> e.m_20238_(c)));
        return out;
    }

    /** Nearby item entities that pass {@code filter}. */
    public static List<ItemEntity> nearbyItems(Entity center, double radius, Predicate<ItemEntity> filter) {
        AABB box = center.m_20191_().m_82400_(radius);
        return center.m_9236_().m_6443_(ItemEntity.class, box, filter);
    }

    public static void particles(Level level, ParticleOptions type, double x, double y, double z,
                                 int count, double dx, double dy, double dz, double speed) {
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(type, x, y, z, count, dx, dy, dz, speed);
        }
    }

    /** Summon a flesh mob at a position. Returns the mob, or null if the type is not a mob. */
    @Nullable
    public static Mob spawnFleshMob(ServerLevel level, EntityType<?> type, BlockPos pos) {
        var entity = type.m_20615_(level);
        // Non-mob entity types (and a null creation) yield null and nothing is added to the level.
        if (!(entity instanceof Mob mob)) return null;
        // Centres the mob on the block and gives it a random yaw in 0..360 degrees.
        mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                level.f_46441_.m_188501_() * 360.0F, 0.0F);
        // Finalizing before adding lets the mob pick its equipment and variants for the local
        // difficulty with a triggered spawn reason.
        mob.m_6518_(level, level.m_6436_(pos),
                MobSpawnType.TRIGGERED, null, null);
        level.m_47205_(mob);
        return mob;
    }

    /** True when both are non-null and equal. */
    public static boolean sameEntity(@Nullable UUID a, @Nullable UUID b) {
        return a != null && b != null && a.equals(b);
    }
}
