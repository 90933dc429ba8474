/*
 * Gravity-free storm entity that, on the server, hugs the ground, slides sideways with a one-block
 * step-up and throws block particles around its base. Each tick it damages, infects and pulls in
 * living entities inside a box sized by its phase. The phase lives in synced data, clamped to
 * 0..ISymbiote.MAX_PHASE, and drives radius, height, damage, effect strength, pull and particle
 * count. A life counter removes the entity when it runs out. The owner UUID exempts its owner from
 * the storm and attributes the damage. Phase, remaining life and owner round-trip through NBT.
 */
package org.prisalor.fismycelium.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.api.ISymbiote;
import org.prisalor.fismycelium.event.SymbioteEvents;

public class SporeStormEntity extends Entity {
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.m_135353_(SporeStormEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Lifetime in ticks: ten seconds at the game's 20 ticks per second.
     */
    public static final int DEFAULT_DURATION_TICKS = 200;
    /**
     * A new infection lasts 100 ticks, each hit on an infected target adds 20 to its remaining
     * time, and the total is capped at 600.
     */
    private static final int BASE_EFFECT_TICKS = 100;
    private static final int EFFECT_STACK_PER_TICK = 20;
    private static final int MAX_EFFECT_TICKS = 600;

    /**
     * Counts down once per server tick. setLifeTicks and loading keep it at least 1.
     */
    private int lifeTicks = DEFAULT_DURATION_TICKS;
    /**
     * The entity that is exempt from the storm and credited with its damage. When null, no one is
     * exempt by id.
     */
    private UUID ownerUuid;

    public SporeStormEntity(EntityType<?> type, Level level) {
        super(type, level);
        // Turns gravity off, so vertical placement comes only from followGround and the step-up
        // logic.
        this.m_20242_(true);
    }

    /**
     * Radius grows 0.8 per phase from 3, and negative phases count as 0. Phase 3 gives 3 + 2.4 =
     * 5.4 blocks.
     */
    public static double getRadius(int phase) {
        return 3.0 + Math.max(0, phase) * 0.8;
    }

    /**
     * Height grows 2 per phase from 10, so phase 3 gives 16 blocks.
     */
    public static double getHeight(int phase) {
        return 10.0 + Math.max(0, phase) * 2.0;
    }

    /**
     * The phase is ignored: every phase lasts the default 200 ticks.
     */
    public static int getDurationTicks(int phase) {
        return DEFAULT_DURATION_TICKS;
    }

    public int getPhase() {
        return this.f_19804_.m_135370_(DATA_PHASE);
    }

    public void setPhase(int phase) {
        // Clamps before syncing, so callers may pass any int.
        this.f_19804_.m_135381_(DATA_PHASE, Math.max(0, Math.min(ISymbiote.MAX_PHASE, phase)));
    }

    public double getRadius() {
        return getRadius(getPhase());
    }

    public double getHeight() {
        return getHeight(getPhase());
    }

    public void setOwnerUuid(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
    }

    public void setLifeTicks(int lifeTicks) {
        this.lifeTicks = Math.max(1, lifeTicks);
    }

    /**
     * The synced phase starts at 1 until setPhase or loading changes it.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_PHASE, 1);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }

        // Life is decremented before anything else. A storm with 1 tick left is removed on its
        // next tick without acting.
        if (--this.lifeTicks <= 0) {
            this.m_146870_();
            return;
        }

        // Snaps to the ground before moving, so each sideways move starts from the surface found
        // this tick.
        followGround();
        moveWithStepUp();
        spawnGroundSplashParticles();

        double radius = getRadius();
        double height = getHeight();
        // The damage box runs from one block below the storm's position up to its height, over a
        // square twice the radius across.
        AABB area = new AABB(
                this.m_20185_() - radius, this.m_20186_() - 1.0, this.m_20189_() - radius,
                this.m_20185_() + radius, this.m_20186_() + height, this.m_20189_() + radius
        );

        // Excludes dead entities, Spore's own mobs and the owner.
        List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class, area,
                entity -> entity.m_6084_()
                        && !SymbioteEvents.isSporeMob(entity)
                        && !entity.m_20148_().equals(this.ownerUuid));

        for (LivingEntity target : targets) {
            // The invulnerability timer is zeroed before the hit so damage lands every tick. It is
            // zeroed again after so the hit grants no immunity against other sources.
            target.f_19802_ = 0;
            // Deals 0.8 damage per phase, with phase 0 counted as 1. Phases 0 and 1 deal 0.8, and
            // phase 3 deals 2.4.
            target.m_6469_(stormDamageSource(), Math.max(1, getPhase()) * 0.8f);
            target.f_19802_ = 0;
            applyMyceliumInfection(target);
            attractTarget(target);
        }
    }

    /**
     * Moves only horizontally by the current velocity. Vertical position comes from followGround.
     */
    private void moveWithStepUp() {
        Vec3 delta = this.m_20184_();
        double mx = delta.f_82479_;
        double mz = delta.f_82481_;
        if (mx == 0.0 && mz == 0.0) {
            return;
        }

        double oldX = this.m_20185_();
        double oldY = this.m_20186_();
        double oldZ = this.m_20189_();
        this.m_6478_(MoverType.SELF, new Vec3(mx, 0.0, mz));
        double movedX = this.m_20185_() - oldX;
        double movedZ = this.m_20189_() - oldZ;
        // A move counts as blocked when either axis fell short of the request by more than 0.0001,
        // for example when a wall stops the x movement.
        boolean blocked = Math.abs(movedX - mx) > 0.0001 || Math.abs(movedZ - mz) > 0.0001;
        if (!blocked) {
            return;
        }

        // Retries the same move from one block higher. If that also falls short, the storm returns
        // to its start point and discards any partial movement from the first try.
        this.m_6034_(oldX, oldY + 1.0, oldZ);
        this.m_6478_(MoverType.SELF, new Vec3(mx, 0.0, mz));
        double stepMovedX = this.m_20185_() - oldX;
        double stepMovedZ = this.m_20189_() - oldZ;
        boolean stillBlocked = Math.abs(stepMovedX - mx) > 0.0001 || Math.abs(stepMovedZ - mz) > 0.0001;
        if (stillBlocked) {
            this.m_6034_(oldX, oldY, oldZ);
        }
    }

    /**
     * Checks the block at the storm's position and up to four below, and the first non-air block
     * sets y to that block's top face. Over a drop deeper than that, y is unchanged. Inside a
     * solid block, the storm is lifted to that block's top.
     */
    private void followGround() {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        for (int dy = 0; dy <= 4; dy++) {
            BlockPos pos = BlockPos.m_274561_(x, y - dy, z);
            BlockState state = this.m_9236_().m_8055_(pos);
            if (!state.m_60795_()) {
                double groundY = pos.m_123342_() + 1.0;
                // Skips the update when already within 0.0001 of that height.
                if (Math.abs(this.m_20186_() - groundY) > 0.0001) {
                    this.m_6034_(x, groundY, z);
                }
                return;
            }
        }
    }

    /**
     * Runs on even ticks only. It picks 6 + phase random points between 0.2 and 1.0 of 1.4 times
     * the radius from the center. For each point above a non-air block, it emits that block's
     * particle.
     */
    private void spawnGroundSplashParticles() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (this.f_19797_ % 2 != 0) {
            return;
        }

        double range = getRadius() * 1.4;
        int count = 6 + getPhase();
        for (int i = 0; i < count; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * Math.PI * 2.0;
            double dist = range * (0.2 + 0.8 * serverLevel.f_46441_.m_188500_());
            double px = this.m_20185_() + Math.cos(angle) * dist;
            double pz = this.m_20189_() + Math.sin(angle) * dist;
            double py = this.m_20186_() - 0.1;
            BlockPos pos = BlockPos.m_274561_(px, py, pz);
            BlockState state = serverLevel.m_8055_(pos);
            if (!state.m_60795_()) {
                serverLevel.m_8767_(
                        new BlockParticleOption(ParticleTypes.f_123794_, state),
                        px, this.m_20186_() + 0.10, pz,
                        1, 0.10, 0.05, 0.10, 0.05
                );
            }
        }
    }

    /**
     * Attributes damage to the owner when the owner is loaded in this server level. Otherwise it
     * falls back to a source with no attacker.
     */
    private DamageSource stormDamageSource() {
        if (ownerUuid != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity owner = serverLevel.m_8791_(ownerUuid);
            if (owner != null) {
                return this.m_9236_().m_269111_().m_269104_(this, owner);
            }
        }
        return this.m_9236_().m_269111_().m_269425_();
    }

    /**
     * Looks up Spore's mycelium effect by id on each call and does nothing if it is not
     * registered.
     */
    private void applyMyceliumInfection(LivingEntity target) {
        MobEffect mycelium = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("spore", "mycelium_ef"));
        if (mycelium == null) {
            return;
        }
        // The amplifier is the phase minus one, floored at 0.
        int amplifier = Math.max(0, getPhase() - 1);
        MobEffectInstance existing = target.m_21124_(mycelium);
        // Each hit extends the remaining time. A target with 590 ticks left gets 610, cut to the
        // 600 cap, and a new target starts at 100.
        int duration = existing == null ? BASE_EFFECT_TICKS : existing.m_19557_() + EFFECT_STACK_PER_TICK;
        duration = Math.min(duration, MAX_EFFECT_TICKS);
        target.m_7292_(new MobEffectInstance(mycelium, duration, amplifier, false, true, true));
    }

    /**
     * Pulls the target horizontally toward the storm's center and lifts it slightly, adding to its
     * current motion.
     */
    private void attractTarget(LivingEntity target) {
        double dx = this.m_20185_() - target.m_20185_();
        double dz = this.m_20189_() - target.m_20189_();
        double horizontalDistSq = dx * dx + dz * dz;
        // Within 0.01 blocks of the center the direction is undefined, so the target gets neither
        // pull nor lift.
        if (horizontalDistSq < 1.0E-4) {
            return;
        }

        double horizontalDist = Math.sqrt(horizontalDistSq);
        int phase = getPhase();
        // At phase 2 this gives a pull of 0.066, a lift of 0.04 and a horizontal speed cap of 0.2.
        double pull = 0.05 + phase * 0.008;
        double addX = dx / horizontalDist * pull;
        double addZ = dz / horizontalDist * pull;
        double addY = 0.03 + phase * 0.005;

        Vec3 motion = target.m_20184_();
        double nx = motion.f_82479_ + addX;
        double nz = motion.f_82481_ + addZ;
        double horizontalSpeed = Math.sqrt(nx * nx + nz * nz);
        double maxSpeed = 0.16 + phase * 0.02;
        // Only horizontal speed is capped, scaled so direction is kept. Vertical speed keeps
        // accumulating the lift.
        if (horizontalSpeed > maxSpeed) {
            nx *= maxSpeed / horizontalSpeed;
            nz *= maxSpeed / horizontalSpeed;
        }
        target.m_20334_(nx, motion.f_82480_ + addY, nz);
        // Marks the target's motion as changed so the new velocity is sent to clients.
        target.f_19812_ = true;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Each key is optional. Absent ones keep the current values, and life is read as at least
        // 1.
        if (tag.m_128441_("Phase")) {
            setPhase(tag.m_128451_("Phase"));
        }
        if (tag.m_128441_("LifeTicks")) {
            this.lifeTicks = Math.max(1, tag.m_128451_("LifeTicks"));
        }
        if (tag.m_128403_("Owner")) {
            this.ownerUuid = tag.m_128342_("Owner");
        }
    }

    /**
     * Remaining life is saved, so a reloaded storm resumes its countdown instead of restarting.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Phase", getPhase());
        tag.m_128405_("LifeTicks", this.lifeTicks);
        if (this.ownerUuid != null) {
            tag.m_128362_("Owner", this.ownerUuid);
        }
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    /**
     * Grows the entity's own box by the radius sideways and by half the height up and down, so the
     * culling box covers the storm's effect area.
     */
    @Override
    public AABB m_6921_() {
        return this.m_20191_().m_82377_(getRadius(), getHeight() * 0.5, getRadius());
    }
}
