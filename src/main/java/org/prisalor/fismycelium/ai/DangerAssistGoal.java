/*
 * Runs a one-shot defence when its mob falls below a fraction of its max health. The start step
 * records the time, arms a delay and plays a howl. Each tick then emits red dust. When the delay
 * reaches zero, the tick step spawns backup, knocks back and untargets nearby non-flesh living
 * entities, applies dread in a wider radius, clears fire and puts out burning kin, then ends.
 * isSummoning keeps the goal running until the effects fire.
 */
package org.prisalor.fismycelium.ai;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.entity.FleshMobBase;
import org.prisalor.fismycelium.flesh.FleshFactions;
import org.prisalor.fismycelium.flesh.FleshRegistry;
import org.prisalor.fismycelium.flesh.FleshStage;
import org.prisalor.fismycelium.flesh.FleshWorldPressure;
import org.prisalor.fismycelium.registry.ModEffects;
import org.joml.Vector3f;

/**
 * 生命低于阈值时嚎叫，延迟后召唤援军、击退周围非血肉生物、施加恐惧，并扑灭附近的火与着火的同族。
 */
public final class DangerAssistGoal extends Goal {
    private static final double BACKUP_SCAN = 16.0D;
    private static final double PUSH_RADIUS = 7.0D;
    private static final double DREAD_RADIUS = 24.0D;
    private static final int DREAD_TICKS = 400;

    private final Mob mob;
    private final List<EntityType<?>> spawnTypes;
    private final double healthFraction;
    private final int cooldownTicks;
    private final int summonDelayTicks;
    private final int fireRadius;

    private long lastUsed;
    private int summonCounter;
    private boolean isSummoning;

    public DangerAssistGoal(Mob mob, List<EntityType<?>> spawnTypes, double healthFraction,
                            int cooldownTicks, int summonDelayTicks, int fireRadius) {
        this.mob = mob;
        // copyOf makes an immutable copy, so later changes to the caller's list do not affect
        // which types spawn.
        this.spawnTypes = List.copyOf(spawnTypes);
        this.healthFraction = healthFraction;
        this.cooldownTicks = Math.max(20, cooldownTicks);
        this.summonDelayTicks = Math.max(1, summonDelayTicks);
        // fireRadius is clamped to 1..30, so the extinguish cube is at most 61 blocks per side.
        this.fireRadius = Math.min(30, Math.max(1, fireRadius));
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_9236_().f_46443_ || !mob.m_6084_()) return false;
        if (isSummoning) return true;
        if (spawnTypes.isEmpty()) return false;
        // Needs both the health threshold and more than cooldownTicks elapsed since the last
        // start: with 20 max health and a fraction of 0.3, health must be below 6.
        return mob.m_21223_() < mob.m_21233_() * healthFraction
            && mob.m_9236_().m_46467_() - lastUsed > cooldownTicks;
    }

    @Override
    public boolean m_8045_() {
        return isSummoning;
    }

    @Override
    public void m_8056_() {
        // lastUsed is taken at start, so the cooldown counts from the howl, not from the effects.
        lastUsed = mob.m_9236_().m_46467_();
        summonCounter = summonDelayTicks;
        isSummoning = true;
        if (mob instanceof FleshMobBase flesh) {
            flesh.triggerAnimation("flesh_howl");
        }
    }

    @Override
    public void m_8041_() {
        isSummoning = false;
    }

    @Override
    public void m_8037_() {
        spawnDefenceParticles();

        // summonCounter counts down from summonDelayTicks, and the effects fire on the tick it
        // reaches zero: a delay of 40 fires on the 40th tick after start.
        if (summonCounter <= 0) return;
        summonCounter--;
        if (summonCounter != 0) return;
        if (!(mob.m_9236_() instanceof ServerLevel level)) return;

        summonBackup(level);
        pushNearbyEntities(level);
        inflictDread(level);
        extinguishFiresAndKin(level);
        isSummoning = false;
    }

    private void spawnDefenceParticles() {
        if (!(mob.m_9236_() instanceof ServerLevel level)) return;
        DustParticleOptions dust = new DustParticleOptions(new Vector3f(1.0F, 0.0F, 0.0F), 1.0F);
        for (int particle = 0; particle < 25; particle++) {
            double spreadX = mob.m_217043_().m_188500_() * 0.09D;
            double spreadY = mob.m_217043_().m_188500_() * 0.09D;
            double spreadZ = mob.m_217043_().m_188500_() * 0.09D;
            level.m_8767_(dust, mob.m_20185_(), mob.m_20227_(0.5), mob.m_20189_(), 1, spreadX, spreadY, spreadZ, 0.1);
        }
    }

    private void summonBackup(ServerLevel level) {
        // The cap comes from the config list indexed by the pressure stage's ordinal; a stage past
        // the end of the list, or a cap of 0, spawns nothing.
        FleshStage stage = FleshWorldPressure.stage(level);
        int stageCap = maxSpawnsForStage(stage);
        if (stageCap <= 0) return;

        List<LivingEntity> hostiles = level.m_6443_(LivingEntity.class, mob.m_20191_().m_82400_(BACKUP_SCAN), e ->
            e != mob && e.m_6084_() && !FleshRegistry.isFlesh(e) && !FleshFactions.isFleshPlayer(e)
        );
        int controlSum = 0;
        for (LivingEntity hostile : hostiles) {
            // Each hostile adds its truncated max health plus current health, and the slot count
            // is that sum divided by 10, capped by the stage. One entity at 20/20 gives 40, so 4
            // slots, or fewer if the cap is lower.
            controlSum += (int) hostile.m_21233_() + (int) hostile.m_21223_();
        }
        int slots = Math.min(controlSum / 10, stageCap);

        for (int index = 0; index < slots; index++) {
            EntityType<?> type = spawnTypes.get(mob.m_217043_().m_188503_(spawnTypes.size()));
            // A type whose created entity is not a Mob uses up its slot without spawning; each
            // backup appears at the mob's exact position and yaw.
            if (type.m_20615_(level) instanceof Mob backup) {
                backup.m_7678_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), mob.m_146908_(), 0.0F);
                level.m_7967_(backup);
            }
        }
    }

    private static int maxSpawnsForStage(FleshStage stage) {
        List<? extends Integer> caps = Config.FLESH_DANGER_ASSIST_MAX_SPAWNS.get();
        int ordinal = stage.ordinal();
        return ordinal < caps.size() ? caps.get(ordinal) : 0;
    }

    private void pushNearbyEntities(ServerLevel level) {
        List<Entity> victims = level.m_6443_(Entity.class, mob.m_20191_().m_82400_(PUSH_RADIUS), this::isPushable);
        for (Entity victim : victims) {
            Vec3 direction = victim.m_20182_().m_82546_(mob.m_20182_()).m_82541_();
            // A near-zero direction, such as for the mob itself (which isPushable includes) or an
            // entity on the same spot, is replaced with a random horizontal one.
            if (direction.m_82556_() < 1e-7D) {
                direction = new Vec3(mob.m_217043_().m_188500_() - 0.5D, 0.0D, mob.m_217043_().m_188500_() - 0.5D).m_82541_();
            }
            victim.m_20334_(direction.f_82479_ * 1.5D, 0.5D, direction.f_82481_ * 1.5D);
            victim.f_19864_ = true;
            // Non-flesh mobs targeting this mob lose that target, so the push also breaks their
            // aggro.
            if (victim instanceof Mob target && !FleshRegistry.isFlesh(target) && target.m_5448_() == mob) {
                target.m_6710_(null);
            }
        }
    }

    private boolean isPushable(Entity entity) {
        // The mob itself counts as pushable. Flesh players, flesh mobs and non-living entities are
        // excluded.
        if (entity == mob) return true;
        if (entity instanceof LivingEntity living && FleshFactions.isFleshPlayer(living)) return false;
        return entity instanceof LivingEntity && !FleshRegistry.isFlesh(entity);
    }

    private void inflictDread(ServerLevel level) {
        List<LivingEntity> affected = level.m_6443_(LivingEntity.class, mob.m_20191_().m_82400_(DREAD_RADIUS), e ->
            e != mob && e.m_6084_() && !FleshRegistry.isFlesh(e) && !FleshFactions.isFleshPlayer(e)
        );
        for (LivingEntity living : affected) {
            living.m_7292_(new MobEffectInstance(ModEffects.FLESH_DREAD.get(), DREAD_TICKS));
        }
    }

    private void extinguishFiresAndKin(ServerLevel level) {
        BlockPos origin = mob.m_20183_();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Checks every block in the cube around the mob's block position: radius 5 gives 11³ =
        // 1331 reads, and radius 30 gives 226,981.
        for (int dx = -fireRadius; dx <= fireRadius; dx++) {
            for (int dy = -fireRadius; dy <= fireRadius; dy++) {
                for (int dz = -fireRadius; dz <= fireRadius; dz++) {
                    cursor.m_122178_(origin.m_123341_() + dx, origin.m_123342_() + dy, origin.m_123343_() + dz);
                    BlockState state = level.m_8055_(cursor);
                    if (state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_)) {
                        level.m_7731_(cursor, Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
        }

        List<Entity> burning = level.m_6443_(Entity.class, mob.m_20191_().m_82400_(fireRadius), e ->
            FleshRegistry.isFlesh(e) && e.m_6060_()
        );
        for (Entity entity : burning) {
            entity.m_20095_();
        }
    }
}
