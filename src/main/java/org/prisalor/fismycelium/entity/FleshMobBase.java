package org.prisalor.fismycelium.entity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.WallClimberNavigation;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.ai.AiProfiles;
import org.prisalor.fismycelium.ai.IRangedBuff;
import org.prisalor.fismycelium.block.FleshBlockSets;
import org.prisalor.fismycelium.flesh.FleshAttributes;
import org.prisalor.fismycelium.flesh.FleshDelayedDamageManager;
import org.prisalor.fismycelium.flesh.FleshFactions;
import org.prisalor.fismycelium.flesh.FleshMobType;
import org.prisalor.fismycelium.flesh.FleshRegistry;
import org.prisalor.fismycelium.flesh.FleshStage;
import org.prisalor.fismycelium.flesh.FleshWorldPressure;
import org.prisalor.fismycelium.flesh.IDelayedDamage;
import org.prisalor.fismycelium.flesh.IFleshMob;
import org.prisalor.fismycelium.registry.ModParticles;
import org.prisalor.fismycelium.util.SporeUtils;
import org.jetbrains.annotations.Nullable;

/**
 * Base class for the flesh mobs. It:
 *
 * <ul>
 *   <li>applies its {@link AiProfiles AI profile} when goals are registered,</li>
 *   <li>runs a {@link FleshDelayedDamageManager delayed damage} manager,</li>
 *   <li>becomes {@link #setEnraged enraged} for a while when struck by a
 *       non-infected attacker,</li>
 *   <li>breaks doors ahead of it once the world stage is high enough and
 *       only targets what {@link #m_21040_ FleshFactions} allows.</li>
 * </ul>
 */
public abstract class FleshMobBase extends Monster implements IFleshMob, IDelayedDamage, IRangedBuff {

    /** Synced enraged flag. */
    public static final EntityDataAccessor<Boolean> DATA_ENRAGED =
            SynchedEntityData.m_135353_(FleshMobBase.class, EntityDataSerializers.f_135035_);

    /** Synced animation id and visual variant id. */
    public static final EntityDataAccessor<String> DATA_ANIMATION =
            SynchedEntityData.m_135353_(FleshMobBase.class, EntityDataSerializers.f_135030_);
    public static final EntityDataAccessor<String> DATA_VARIANT =
            SynchedEntityData.m_135353_(FleshMobBase.class, EntityDataSerializers.f_135030_);

    @Nullable
    private BlockPos searchPos;

    private final FleshDelayedDamageManager delayedDamage;

    /** Tick count after which the enrage ends. */
    private long enrageUntil;

    /** Game time of the last self-heal check. */
    private long lastHealTime;

    protected FleshMobBase(EntityType<? extends FleshMobBase> type, Level level) {
        super(type, level);
        // Every construction registers the type, so the registry receives the same type again for
        // each new mob.
        FleshRegistry.register(type);
        this.delayedDamage = new FleshDelayedDamageManager(this, level);
        // Path around fire and other danger.
        this.m_21441_(BlockPathTypes.DANGER_FIRE, 16.0F);
        this.m_21441_(BlockPathTypes.DANGER_OTHER, 16.0F);
        // From the Growth stage on, the mob climbs walls.
        if (!level.f_46443_ && FleshWorldPressure.stage(level).atLeast(FleshStage.GROWTH)) {
            this.f_21344_ = new WallClimberNavigation(this, level);
        }
    }

    /** Flesh mobs are common by default. */
    @Override
    public FleshMobType fleshMobType() {
        return FleshMobType.COMMON;
    }

    @Nullable
    public BlockPos getSearchPos() {
        return searchPos;
    }

    public void setSearchPos(@Nullable BlockPos pos) {
        this.searchPos = pos;
    }

    /**
     * Besides the usual checks, the faction rules must allow aggro on the target.
     */
    @Override
    public boolean m_21040_(@Nullable LivingEntity target, TargetingConditions conditions) {
        return super.m_21040_(target, conditions) && FleshFactions.canAggro(this, target);
    }

    /**
     * Behavior-profile key for this mob: the entity type's registry path,
     * or {@code "flesh_base"} if the type isn't registered.
     */
    protected String fleshProfileId() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(m_6095_());
        // Only the path is used, so two types in different namespaces with the same path get the
        // same profile.
        return key == null ? "flesh_base" : key.m_135815_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ENRAGED, false);
        this.f_19804_.m_135372_(DATA_ANIMATION, "");
        this.f_19804_.m_135372_(DATA_VARIANT, "");
    }

    /** Synced animation id ("" = none). */
    public String getAnimation() { return this.f_19804_.m_135370_(DATA_ANIMATION); }
    /**
     * Null is stored as "", which pumpAnimation treats as no new animation.
     */
    public void setAnimation(String id) { this.f_19804_.m_135381_(DATA_ANIMATION, id == null ? "" : id); }

    /** Synced visual variant id ("" = base form). */
    public String getVariant() { return this.f_19804_.m_135370_(DATA_VARIANT); }
    public void setVariant(String id) { this.f_19804_.m_135381_(DATA_VARIANT, id == null ? "" : id); }

    /** Whether this mob is currently enraged. */
    public boolean isEnraged() {
        return this.f_19804_.m_135370_(DATA_ENRAGED);
    }

    protected void setEnraged(boolean enraged) {
        this.f_19804_.m_135381_(DATA_ENRAGED, enraged);
    }

    // ── animation state machine ───────────────────────────────────────────────
    //
    // One-shot, auto-clearing animations. A synced id starts the timeline in
    // pumpAnimation(), which then ages it until its length has passed.

    private static final Map<String, Integer> ANIMATION_TICKS = Map.of(
            "flesh_howl", 30,
            "flesh_rally", 40);
    private static final int ANIMATION_DEFAULT_TICKS = 20;

    /** The animation currently playing ("" = idle). */
    private String activeAnimation = "";
    /** Ticks the active animation has played (-1 = idle). */
    private int activeAnimationAge = -1;

    /**
     * Trigger a one-shot animation on this mob by setting the synced id
     * (server side only).
     */
    public void triggerAnimation(String id) {
        // On the client this does nothing; the animation reaches clients only through the synced
        // id.
        if (!this.m_9236_().f_46443_) this.setAnimation(id);
    }

    /**
     * Advances the animation timeline, starting a new one when a synced id
     * is present.
     */
    public void pumpAnimation() {
        String synced = getAnimation();
        if (!synced.isEmpty()) {
            // The synced id is cleared as soon as it is consumed, so the same value set again
            // later starts a fresh timeline instead of being ignored as unchanged.
            this.setAnimation("");
            this.activeAnimation = synced;
            this.activeAnimationAge = 0;
        } else if (this.activeAnimationAge >= 0) {
            this.activeAnimationAge++;
            // Once the age reaches the length the animation ends, so a 30-tick howl is reported
            // for ages 0 through 29 and then clears back to idle.
            if (this.activeAnimationAge >= animationTicks(this.activeAnimation)) {
                this.activeAnimation = "";
                this.activeAnimationAge = -1;
            }
        }
    }

    public String currentAnimation() {
        return this.activeAnimation;
    }

    /** Current playhead position in [0, 1), or 0 when not playing. */
    public float animationProgress(String id) {
        // Progress is age over length, for example age 15 of the 30-tick "flesh_howl" gives 0.5;
        // any id other than the active one reads as 0.
        return id.equals(this.activeAnimation) && this.activeAnimationAge >= 0
                ? (float) this.activeAnimationAge / animationTicks(id)
                : 0.0F;
    }

    private static int animationTicks(String id) {
        // Ids missing from the table, including unknown ones, last the 20-tick default.
        return ANIMATION_TICKS.getOrDefault(id, ANIMATION_DEFAULT_TICKS);
    }

    /**
     * Flesh-native attribute block. Profile overrides are applied via
     * {@link FleshAttributes#applyOverrides}; these defaults apply otherwise.
     */
    public static AttributeSupplier.Builder defaultFleshAttributes(String profileId) {
        AttributeSupplier.Builder b = Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.28D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22277_, 24.0D)
                .m_22268_(Attributes.f_22284_, 2.0D);
        return FleshAttributes.applyOverrides(b, profileId);
    }

    @Override
    protected void m_8099_() {
        // Goal and target selectors are filled by the profile named by fleshProfileId instead of
        // by the superclass.
        AiProfiles.apply(this, this.f_21345_, this.f_21346_, fleshProfileId());
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.m_9236_().f_46443_) return;

        this.delayedDamage.tick();

        // Clear an active enrage once its window has passed.
        if (isEnraged() && this.f_19797_ > enrageUntil) {
            setEnraged(false);
        }

        // Break a door directly ahead once the stage reaches Awareness.
        if (Config.FLESH_BREAK_DOORS.get()
                && FleshWorldPressure.stage(this.m_9236_()).atLeast(FleshStage.AWARENESS)) {
            // Only the block one step in the facing direction at foot level is checked; a door
            // there is destroyed with its drops.
            breakDoor(this.m_20183_().m_121945_(this.m_6350_()));
        }

        // Every 120 ticks, heal by the stage's share when hurt, not under water
        // and standing on or in flesh terrain.
        long gameTime = this.m_9236_().m_46467_();
        // Heal checks are spaced by world game time rather than the entity's own tick count, and
        // the timestamp advances even when no heal happens, so a failed check still waits the full
        // 120 ticks.
        if (gameTime - lastHealTime >= 120L) {
            lastHealTime = gameTime;
            // Healing needs all three conditions at once: not in water, below max health, and on
            // or standing in flesh terrain.
            if (!this.m_5842_() && this.m_21223_() < this.m_21233_() && isNearFleshBed()) {
                healBasedOnStage();
            }
        }
    }

    private void breakDoor(BlockPos ahead) {
        BlockState state = this.m_9236_().m_8055_(ahead);
        if (state.m_60734_() instanceof DoorBlock && !this.m_9236_().f_46443_) {
            this.m_9236_().m_46961_(ahead, true);
        }
    }

    /** Heals a share of max health given by the current stage. */
    private void healBasedOnStage() {
        double pct = FleshWorldPressure.stage(this.m_9236_()).healPercent();
        if (pct > 0) {
            // The heal is a share of max health, for example 0.1 of 20 max health restores 2.
            this.m_5634_((float) (this.m_21233_() * pct));
        }
    }

    private boolean isNearFleshBed() {
        BlockState under = this.m_9236_().m_8055_(this.m_20183_().m_7495_());
        BlockState onIt = this.m_9236_().m_8055_(this.m_20183_());
        return FleshBlockSets.isFleshTerrain(under) || FleshBlockSets.isFleshTerrain(onIt);
    }

    @Override
    public void m_7023_(Vec3 flyingVec) {
        // The damped fluid movement is used only on the server while this mob controls its own
        // movement; otherwise normal travel applies.
        if (!this.m_9236_().f_46443_ && this.m_6109_() && this.isInFluidType()) {
            // In fluid: slow, damped movement from the input; without a target
            // the body slowly sinks.
            this.m_20334_(flyingVec.f_82479_ * 0.1, flyingVec.f_82480_ * 0.1, flyingVec.f_82481_ * 0.1);
            this.m_6478_(MoverType.SELF, this.m_20184_());
            // Velocity is multiplied by 0.6 after every move, so without new input it decays
            // quickly.
            this.m_20256_(this.m_20184_().m_82490_(0.6));
            if (this.m_5448_() == null) {
                // Sinking adds only 0.005 downward per tick, and only while the mob has no target.
                this.m_20256_(this.m_20184_().m_82520_(0.0, -0.005, 0.0));
            }
        } else {
            super.m_7023_(flyingVec);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Scaling happens on the server only and only for positive amounts, so zero or negative
        // damage reaches the superclass unchanged.
        if (!this.m_9236_().f_46443_ && amount > 0) {
            FleshStage stage = FleshWorldPressure.stage(this.m_9236_());
            // Fire damage is scaled by the config and the stage.
            if (source.m_269533_(DamageTypeTags.f_268745_)) {
                // Both multipliers apply together, for example a config value of 2 and a stage
                // fire multiplier of 1.5 turn a 4-point burn into 12.
                amount *= Config.FLESH_FIRE_DAMAGE_MULTIPLIER.get() * stage.fireMultiplier();
            } else {
                // Other damage is reduced by the stage's damage reduction.
                amount *= (1.0D - stage.damageReduction());
            }
        }
        boolean hurt = super.m_6469_(source, amount);
        // Only damage whose source entity is living can enrage; hits with no attributable living
        // entity do not.
        if (hurt && !this.m_9236_().f_46443_ && source.m_7639_() instanceof LivingEntity attacker) {
            // Only a real hit from a non-infected attacker enrages the mob.
            boolean predator = !FleshFactions.isInfected(attacker);
            // The threshold uses the amount after stage scaling, so a hit that fire or damage
            // reduction shrinks below 1 does not enrage.
            if (predator && amount >= 1.0F) {
                setEnraged(true);
                // A new qualifying hit restarts the window from the current tick instead of adding
                // to what remains.
                enrageUntil = this.f_19797_ + Config.getEnrageTicks();
            }
        }
        return hurt;
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // Death gore: blood mist and meat chips.
        if (!this.m_9236_().f_46443_) {
            SporeUtils.particles(this.m_9236_(), ModParticles.BLOOD_MIST.get(),
                    this.m_20185_(), this.m_20227_(0.5D), this.m_20189_(), 12, 0.45D, 0.35D, 0.45D, 0.02D);
            SporeUtils.particles(this.m_9236_(), ModParticles.MEAT_CHIPS.get(),
                    this.m_20185_(), this.m_20227_(0.5D), this.m_20189_(), 10, 0.5D, 0.3D, 0.5D, 0.1D);
        }
    }

    @Override
    public void m_5993_(Entity victim, int score, DamageSource source) {
        super.m_5993_(victim, score, source);
        // Every kill this mob is credited with is reported to world pressure, whatever the victim
        // was.
        FleshWorldPressure.onFleshKill(this.m_9236_(), this);
    }

    @Override
    public void performRangedBuff(LivingEntity ally, float power) {
        // Healing and particles run only on the server, and a null ally is ignored.
        if (this.m_9236_().f_46443_ || ally == null) return;
        // Heal the ally by the buff power, with a blood mist effect.
        ally.m_5634_(power);
        SporeUtils.particles(this.m_9236_(), ModParticles.BLOOD_MIST.get(),
                ally.m_20185_(), ally.m_20227_(0.5D), ally.m_20189_(), 6, 0.3D, 0.25D, 0.3D, 0.01D);
    }

    // ── IDelayedDamage ────────────────────────────────────────────────────────

    @Override
    public void triggerDelayedAttack(LivingEntity target) {
        this.delayedDamage.triggerDelayedAttack(target);
    }

    public FleshDelayedDamageManager delayedDamage() {
        return delayedDamage;
    }
}
