/*
 * Static helpers for entity checks, spawning and effect application. The flesh checks hand off to
 * FleshMobType and FleshRegistry, and the null-tolerant checks return false or null for a null
 * entity. spawnEntity places a new entity centered on a block and initializes it as a mob when it
 * is one. Effects are re-applied only once an existing instance is close to ending.
 */
package org.prisalor.fismycelium.helpers;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;

import org.prisalor.fismycelium.flesh.FleshMobType;
import org.prisalor.fismycelium.flesh.FleshRegistry;
import org.jetbrains.annotations.Nullable;

public final class MobHelper {

    private MobHelper() {}

    public static boolean isGermMob(@Nullable Entity entity) {
        return FleshMobType.resolve(entity) == FleshMobType.GERM;
    }

    public static boolean isAwarenessMob(@Nullable Entity entity) {
        return FleshMobType.resolve(entity) == FleshMobType.AWARENESS;
    }

    public static boolean isFleshMob(@Nullable Entity entity) {
        return FleshRegistry.isFlesh(entity);
    }

    /**
     * False for null or non-living entities, for those whose m_6084_ is false, and for those whose
     * level is not a ServerLevel.
     */
    public static boolean isLivingEntityAndServerLevel(@Nullable Entity entity) {
        return entity instanceof LivingEntity living
                && living.m_6084_()
                && living.m_9236_() instanceof ServerLevel;
    }

    /**
     * Compares the type by identity; a null entity is never of any type.
     */
    public static boolean isEntityOfType(@Nullable Entity entity, EntityType<?> type) {
        return entity != null && entity.m_6095_() == type;
    }

    @Nullable
    public static ServerLevel getEntityLevel(@Nullable Entity entity) {
        if (entity == null) {
            return null;
        }
        return entity.m_9236_() instanceof ServerLevel serverLevel ? serverLevel : null;
    }

    public static <T extends Entity> List<T> getEntitiesWithinAABB(Level level, Class<T> cls, AABB aabb,
                                                                   Predicate<? super T> filter) {
        return level.m_6443_(cls, aabb, filter);
    }

    /**
     * A mob counts as aggroed when m_5448_ is non-null or m_5912_ is true; FleshDespawnHelper uses
     * this to give such mobs AGRO_PRIORITY.
     */
    public static boolean isMobAgro(Mob mob) {
        return mob.m_5448_() != null || mob.m_5912_();
    }

    @Nullable
    public static Entity spawnEntity(ServerLevel level, EntityType<?> type, double x, double y, double z) {
        // Floors before casting so negative coordinates round down: x = -0.5 becomes block -1,
        // where a plain cast would give 0.
        return spawnEntity(level, type, new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)));
    }

    @Nullable
    public static Entity spawnEntity(ServerLevel level, EntityType<?> type, BlockPos pos) {
        // m_20615_ may return null, in which case nothing is spawned and null is returned.
        var entity = type.m_20615_(level);
        if (entity == null) {
            return null;
        }
        // Centers the entity on the block's x and z (+0.5) and keeps y at the block's base.
        entity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        if (entity instanceof Mob mob) {
            // Only Mob instances are initialized, with spawn type TRIGGERED and null for the last
            // two arguments.
            mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.TRIGGERED, null, null);
        }
        // Returns the entity only if m_7967_ reports success; otherwise the caller gets null.
        return level.m_7967_(entity) ? entity : null;
    }

    /**
     * False when the level's f_46443_ flag is set or m_6084_ is false. Otherwise true when no
     * instance of the effect exists or its m_19557_ value is at most 60, so 100 blocks
     * re-application and 60 allows it.
     */
    public static boolean canApplyEffectsToTarget(LivingEntity target, MobEffect effect) {
        if (target.m_9236_().f_46443_ || !target.m_6084_()) {
            return false;
        }
        MobEffectInstance current = target.m_21124_(effect);
        return current == null || current.m_19557_() <= 60;
    }

    /**
     * Silently does nothing when canApplyEffectsToTarget refuses, so a longer running instance is
     * not replaced.
     */
    public static void applyEffectToTarget(LivingEntity target, MobEffect effect, int durationTicks, int amplifier) {
        if (canApplyEffectsToTarget(target, effect)) {
            target.m_7292_(new MobEffectInstance(effect, durationTicks, amplifier));
        }
    }

    public static boolean isLivingEntityInvulnerable(LivingEntity entity) {
        // True when either m_20147_ or m_213877_ holds for the entity.
        return entity.m_20147_() || entity.m_213877_();
    }

    public static boolean isServerSide(ServerLevelAccessor level) {
        // True when the level from m_6018_ has its f_46443_ flag clear.
        return !level.m_6018_().f_46443_;
    }
}
