/*
 * Drives a germ mob's server-side reaction to its own kills: some ticks after a kill, the world
 * pressure points decide whether it gathers nearby germs to fuse, copies itself in place, or does
 * nothing. When fusing, the calling mob becomes the leader, stores its nearest N germs in its
 * selection list, marks each as bumping with the synced fusing flag, and pulls them toward itself
 * every tick. Once all are within the close radius and the world stage is at least AWARENESS, a
 * push goal waits PUSH_TICKS and then replaces the group with one awareness mob; otherwise the
 * bump timeout resets the group and replicates. Replication is limited by a configured cooldown,
 * and the kill count, last replication time and fusing flag go into NBT.
 */
package org.prisalor.fismycelium.mobtypes;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.entity.FleshMobBase;
import org.prisalor.fismycelium.flesh.FleshMobType;
import org.prisalor.fismycelium.flesh.FleshStage;
import org.prisalor.fismycelium.flesh.FleshWorldPressure;
import org.prisalor.fismycelium.registry.ModParticles;
import org.prisalor.fismycelium.util.SporeUtils;
import org.slf4j.LoggerFactory;

/**
 * 芽型菌血肉生物基类：群生幼体。
 * 击杀后按世界密度分档原地复制，或召集附近芽型体合体转化为觉醒生物。
 */
public abstract class GermMobBase extends FleshMobBase {

    // --- 常量 ---
    private static final long CALL_DELAY = 300L;           // 击杀后多久才允许召唤（ticks）
    private static final long BUMP_TIMEOUT = 200L;         // 合体推挤超时（ticks）→ 超时则重置并原地复制
    private static final long PUSH_TICKS = 200L;           // PushAgainstEachOtherGoal 目标持续 tick
    private static final double SCAN_RADIUS = 24.0;
    private static final double CLOSE_RADIUS = 4.0;        // 合体所需最大彼此距离

    // --- 击杀蓄积 ---
    private boolean hasMadeKill;
    /**
     * Game time of the latest kill; the reaction waits until more than CALL_DELAY ticks have
     * passed since it.
     */
    private long killTime;
    /**
     * Kills since the last replication attempt; it caps the number of clones and is cleared by
     * every attempt.
     */
    private int killCount;

    // --- 合体推挤（合体计数取 Config.FLESH_GERM_MERGE_COUNT） ---
    private final List<GermMobBase> selectedMobsForBumping = new ArrayList<>();
    /**
     * Set on every group member, but only the leader's selection list is filled.
     */
    private boolean isBumping;
    private long bumpingStartTime;
    /**
     * Blocks further calls after a successful gathering until the bump process resets.
     */
    private boolean hasCalledForMobs;
    private boolean hasTransformed;                        // 防重复转化

    // --- 复制冷却 ---
    private long lastReplicationTime;

    // --- SynchedEntityData ---
    public static final EntityDataAccessor<Boolean> DATA_FUSING =
            SynchedEntityData.m_135353_(GermMobBase.class, EntityDataSerializers.f_135035_);

    protected GermMobBase(EntityType<? extends GermMobBase> type, Level level) {
        super(type, level);
        FleshMobSets.registerGerm(type);  // 注册到芽生物池
    }

    @Override
    public FleshMobType fleshMobType() {
        return FleshMobType.GERM;
    }

    // --- 外部查询 ---
    public boolean isFusing() {
        // Reads the synced value, so clients can see the fusing state too.
        return this.f_19804_.m_135370_(DATA_FUSING);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers the default false, which must exist before startBumping and
        // resetBumpingProcess set it.
        this.f_19804_.m_135372_(DATA_FUSING, false);
    }

    /** 击杀：记录击杀时刻并累计击杀数。 */
    @Override
    public void m_5993_(Entity victim, int score, DamageSource source) {
        super.m_5993_(victim, score, source);
        // Each kill moves killTime forward, so the delay always counts from the latest kill.
        this.hasMadeKill = true;
        this.killTime = this.m_9236_().m_46467_();
        this.killCount++;  // 累计击杀数量
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Client worlds and mobs that have already transformed skip all of this logic.
        if (this.m_9236_().f_46443_ || this.hasTransformed) return;

        double points = FleshWorldPressure.points(this.m_9236_());

        // 击杀后延迟：按密度分档——达到合体分数则召唤附近芽型体来合体，
        // 达到复制分数则原地复制
        if (this.hasMadeKill && !this.hasCalledForMobs
                && this.m_9236_().m_46467_() > this.killTime + CALL_DELAY) {
            // Merge points are checked first, so when points pass both thresholds the mob fuses
            // rather than replicates; below both nothing happens, yet the kill is still consumed.
            if (points >= Config.FLESH_GERM_MERGE_POINTS.get()) {
                callNearbyGermMobs();
            } else if (points >= Config.FLESH_GERM_REPLICATION_POINTS.get()) {
                replicateGermMob();
            }
            // Clearing the flag makes one reaction per delay window, however many kills it
            // covered.
            this.hasMadeKill = false;
        }

        // A member that is not the leader has an empty selection, so it never counts as gathered
        // and reaches the timeout, resetting itself and replicating with its own kill count.
        if (isBumping) {
            // 持续推挤（迫使彼此靠近）
            constantlyMoveTowardsEachOther();
            // 靠拢 → 启动转化计时；超时 → 重置并复制
            // Below the AWARENESS stage the group keeps pushing with no timer until the bump
            // timeout resets it.
            if (areAllRequiredMobsClose()
                    && FleshWorldPressure.stage(this.m_9236_()).atLeast(FleshStage.AWARENESS)) {
                startTransformationTimer();  // 阶段达到 AWARENESS 才注入推挤 goal
            } else if (this.m_9236_().m_46467_() > this.bumpingStartTime + BUMP_TIMEOUT) {
                resetBumpingProcess();  // 超时：重置
                replicateGermMob();
                spawnParticleExplosion();
            }
        }
    }

    // --- 击杀蓄积 → 召唤合体（取最近 N 个成员） ---

    private void callNearbyGermMobs() {
        // The scan filters only on being alive, so the caller is in the list and, at distance 0,
        // sorts first.
        List<GermMobBase> nearby = getNearbyGermMobs();
        // At least two members are needed, even if the merge count is 0 or 1; with merge count 4
        // and 6 live germs in range, the 4 closest are taken.
        int need = Math.max(2, Config.FLESH_GERM_MERGE_COUNT.get());
        if (nearby.size() >= need) {
            // Set only when enough germs answered, so a failed call can repeat after the next
            // kill.
            this.hasCalledForMobs = true;
            this.selectedMobsForBumping.clear();
            nearby.stream()
                    .sorted(Comparator.comparingDouble(this::m_20270_))
                    .limit(need)
                    .forEach(this.selectedMobsForBumping::add);

            // 群体成员全部响应：靠近领导者并启动推挤
            for (GermMobBase germ : this.selectedMobsForBumping) {
                // One path request toward the leader at speed 1.0; constantlyMoveTowardsEachOther
                // renews it every tick.
                germ.m_21573_().m_26519_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 1.0);
                // Each member runs startBumping, which marks it as bumping and records the start
                // time; gathering and the timers decide what happens next.
                germ.startBumping();
            }
        } else {
            // Too few germs nearby: the mob copies itself in place instead, within the replication
            // cooldown.
            replicateGermMob();
            spawnParticleExplosion();
        }
    }

    // --- 合体推挤 ---

    public void startBumping() {
        this.isBumping = true;
        this.bumpingStartTime = this.m_9236_().m_46467_();
        this.f_19804_.m_135381_(DATA_FUSING, true);
    }

    /**
     * Clears only this mob's state; each member keeps its own bumping flag until it resets itself.
     */
    private void resetBumpingProcess() {
        this.isBumping = false;
        this.hasCalledForMobs = false;
        this.selectedMobsForBumping.clear();
        this.f_19804_.m_135381_(DATA_FUSING, false);
    }

    private void constantlyMoveTowardsEachOther() {
        for (GermMobBase germ : this.selectedMobsForBumping) {
            germ.m_21573_().m_26519_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 1.0);
        }
    }

    /** 检查附近成员是否都在推挤：是则转化，否则原地复制。 */
    private void checkAllBumping() {
        List<GermMobBase> nearby = getNearbyGermMobs();
        int need = Math.max(2, Config.FLESH_GERM_MERGE_COUNT.get());
        if (nearby.size() >= need) {
            boolean allBumping = true;
            for (GermMobBase germ : nearby) {
                if (!germ.isBumping) {
                    allBumping = false;
                    break;
                }
            }
            if (allBumping) {
                // 前 need 个成员各自尝试转化
                for (GermMobBase germ : List.copyOf(nearby).subList(0, Math.min(need, nearby.size()))) {
                    germ.transformAllNearbyGermMobs();
                }
                return;
            }
        }
        // 成员不足或未全部推挤：原地复制
        replicateGermMob();
    }

    /**
     * Any member farther than CLOSE_RADIUS from the leader fails the check, and an empty selection
     * is never gathered.
     */
    private boolean areAllRequiredMobsClose() {
        for (GermMobBase germ : this.selectedMobsForBumping) {
            if (germ.m_20270_(this) > CLOSE_RADIUS) return false;
        }
        return !this.selectedMobsForBumping.isEmpty();
    }

    // --- 转化为觉醒生物 ---

    void transformAllNearbyGermMobs() {
        // Runs only with a full selection. The first selected mob, the nearest and normally the
        // leader itself, gives the spawn point, then every selected mob is discarded and the list
        // emptied, so a repeat call returns at the size check.
        int need = Math.max(2, Config.FLESH_GERM_MERGE_COUNT.get());
        if (this.selectedMobsForBumping.size() < need) return;
        this.selectedMobsForBumping.get(0).transformIntoAwarenessMob();
        for (GermMobBase germ : this.selectedMobsForBumping) {
            germ.m_142687_(Entity.RemovalReason.DISCARDED);
        }
        this.selectedMobsForBumping.clear();
    }

    private void startTransformationTimer() {
        // 阶段达到 AWARENESS 时注入 PushAgainstEachOtherGoal，计时结束后转化。
        if (FleshWorldPressure.stage(this.m_9236_()).atLeast(FleshStage.AWARENESS)) {
            // Adds the push goal at priority 1 with the MOVE flag.
            this.f_21345_.m_25352_(1, new PushAgainstEachOtherGoal(this));
        }
    }

    private void transformIntoAwarenessMob() {
        // hasTransformed is set before the lookup, so even a failed lookup blocks any retry.
        if (this.hasTransformed || this.m_9236_().f_46443_) return;
        this.hasTransformed = true;
        // Uses the one-argument pickers, so no threshold or cap filter applies; with no awareness
        // type it falls back to a germ type.
        EntityType<?> target = FleshMobSets.randomAwareness(this.f_19796_);
        if (target == null) {
            target = FleshMobSets.randomGerm(this.f_19796_);
        }
        if (target == null) return;
        // A null result from creation spawns nothing; otherwise the new mob takes this mob's
        // position and rotation.
        Entity born = target.m_20615_(this.m_9236_());
        if (born != null) {
            born.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    this.m_146908_(), this.m_146909_());
            this.m_9236_().m_7967_(born);
            spawnParticleExplosion();
        }
    }

    // --- 击杀后原地复制 ---

    private void replicateGermMob() {
        long gameTime = this.m_9236_().m_46467_();
        // Seconds become ticks, e.g. 30 seconds gives 600; a call 400 ticks after the last
        // replication only clears the kills.
        long cooldown = Config.FLESH_GERM_REPLICATION_COOLDOWN_SECONDS.get() * 20L;
        if (gameTime - this.lastReplicationTime < cooldown) {
            this.killCount = 0;  // 冷却中：清零防积压
            return;
        }
        this.lastReplicationTime = gameTime;

        // 生成 N = min(killCount, maxClones) 个芽型体
        int count = Math.min(this.killCount, Config.FLESH_GERM_REPLICATION_COUNT.get());
        for (int i = 0; i < count; i++) {
            Entity clone = spawnAt(this.m_6095_());
            if (clone != null) {
                clone.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        this.m_146908_(), this.m_146909_());
                this.m_9236_().m_7967_(clone);
            }
        }
        if (count > 0) {
            spawnParticleExplosion();
            this.m_9236_().m_6269_(null, this, SoundEvents.f_12388_,
                    SoundSource.HOSTILE, 0.7F, 0.55F);
        }
        this.killCount = 0;  // 击杀计数重置
    }

    /** 反射调用本类的 (EntityType, Level) 构造器创建同类克隆。 */
    private Entity spawnAt(EntityType<?> type) {
        if (this.m_9236_().f_46443_) return null;
        try {
            // getConstructor finds only public constructors, so each concrete subclass needs a
            // public (EntityType, Level) one; otherwise a warning is logged and no clone appears.
            Constructor<?> ctor = this.getClass()
                    .getConstructor(EntityType.class, Level.class);
            return (Entity) ctor.newInstance(type, this.m_9236_());
        } catch (ReflectiveOperationException e) {
            LoggerFactory.getLogger("fismycelium")
                    .warn("[fismycelium] 芽系克隆构造失败: {}", e.toString());
            return null;
        }
    }

    private List<GermMobBase> getNearbyGermMobs() {
        // Box is this mob's bounding box grown by 24 blocks, keeping only live germs.
        return this.m_9236_().m_6443_(GermMobBase.class,
                this.m_20191_().m_82400_(SCAN_RADIUS),
                e -> e.m_6084_());
    }

    private void spawnParticleExplosion() {
        if (this.m_9236_().f_46443_) return;
        // Two server-side bursts of 10 particles each, blood mist and meat chips, around mid-body
        // height.
        SporeUtils.particles(this.m_9236_(), ModParticles.BLOOD_MIST.get(), this.m_20185_(),
                this.m_20227_(0.5), this.m_20189_(), 10, 0.3, 0.3, 0.3, 0.06);
        SporeUtils.particles(this.m_9236_(), ModParticles.MEAT_CHIPS.get(), this.m_20185_(),
                this.m_20227_(0.5), this.m_20189_(), 10, 0.3, 0.3, 0.3, 0.1);
    }

    // --- NBT 持久化 ---

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("FleshKillCount", this.killCount);
        tag.m_128356_("FleshLastReplication", this.lastReplicationTime);
        tag.m_128379_("FleshFusing", this.isBumping);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.killCount = tag.m_128451_("FleshKillCount");
        this.lastReplicationTime = tag.m_128454_("FleshLastReplication");
        // The selection list is not read back, so the fusing flag returns true only if the list
        // already holds members.
        this.isBumping = tag.m_128471_("FleshFusing") && !this.selectedMobsForBumping.isEmpty();
    }

    /** 推挤计时结束后转化已选中的芽型体。 */
    static final class PushAgainstEachOtherGoal extends Goal {
        private final GermMobBase germMob;
        private long startTime;

        /**
         * The MOVE flag makes this goal compete with other movement goals.
         */
        PushAgainstEachOtherGoal(GermMobBase germMob) {
            this.germMob = germMob;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Runs while the owner is bumping and has not transformed.
            return this.germMob.isBumping && !this.germMob.hasTransformed;
        }

        @Override
        public void m_8056_() {
            // The push time counts from when the goal starts, not from when bumping began.
            this.startTime = this.germMob.m_9236_().m_46467_();
        }

        @Override
        public void m_8037_() {
            // Once more than PUSH_TICKS have passed, each tick tries the transformation; after one
            // success the empty selection makes later calls return early.
            if (this.germMob.m_9236_().m_46467_() > this.startTime + PUSH_TICKS) {
                this.germMob.transformAllNearbyGermMobs();
            }
        }
    }
}
