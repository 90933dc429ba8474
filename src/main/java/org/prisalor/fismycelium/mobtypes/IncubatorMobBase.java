/*
 * Incubator-lineage base mob: each constructed type is registered in the incubator pool, every hit
 * is clamped to a configured fraction of max health, and the AI profile falls back to
 * flesh_incubator. On the server it periodically births a germ beside itself when no germ is
 * within 8 blocks, picking the germ type through the pressure-threshold and lineage-cap filter.
 */
package org.prisalor.fismycelium.mobtypes;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.ai.AiProfiles;
import org.prisalor.fismycelium.entity.FleshMobBase;
import org.prisalor.fismycelium.flesh.FleshMobType;
import org.prisalor.fismycelium.registry.ModParticles;
import org.prisalor.fismycelium.util.SporeUtils;

/**
 * 胚型菌血肉生物基类：未配置 AI 画像时回退 flesh_incubator。
 * 单次伤害有上限（最大生命的配置比例）；
 * 附近无芽型生物时低频冷却地"生"出一只芽型生物（按世界密度与家系上限筛选）。
 */
public abstract class IncubatorMobBase extends FleshMobBase {

    /**
     * Game time of the latest spawn attempt; it starts at 0.
     */
    private long lastSpawnTime;

    protected IncubatorMobBase(EntityType<? extends IncubatorMobBase> type, Level level) {
        super(type, level);
        FleshMobSets.registerIncubator(type);  // 注册到胚生物池
    }

    @Override
    public FleshMobType fleshMobType() {
        return FleshMobType.INCUBATOR;
    }

    /** 单次伤害上限为最大生命比例，不会一击必杀。 */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // With max health 40 and a fraction of 0.25 the cap is 10, so a 25-point hit deals 10.
        float cap = (float) (m_21233_() * Config.FLESH_INCUBATOR_DAMAGE_CAP.get());
        return super.m_6469_(source, Math.min(amount, cap));
    }

    @Override
    protected String fleshProfileId() {
        String id = super.fleshProfileId();
        return AiProfiles.has(id) ? id : "flesh_incubator";
    }

    /** 冷却到期且 8 格内无芽型生物时产出一只芽型生物。 */
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.m_9236_().f_46443_) return;
        int seconds = Config.FLESH_INCUBATOR_SPAWN_SECONDS.get();
        // Zero or a negative number of seconds turns spawning off.
        if (seconds <= 0) return;
        long gameTime = this.m_9236_().m_46467_();
        // The cooldown is in ticks, e.g. 60 seconds gives 1200.
        if (gameTime - this.lastSpawnTime < seconds * 20L) return;
        // The time is stamped before the nearby check, so an attempt blocked by a nearby germ
        // still waits a full cooldown.
        this.lastSpawnTime = gameTime;
        if (!this.m_9236_().m_45976_(GermMobBase.class, this.m_20191_().m_82400_(8.0D)).isEmpty()) return;

        // Null when the germ pool is empty, the germ cap is reached, or all six draws miss their
        // thresholds.
        EntityType<?> germ = FleshMobSets.randomGerm(this.f_19796_, this.m_9236_(), this.m_20183_());
        if (germ == null) return;
        Entity born = germ.m_20615_(this.m_9236_());
        // Only living results are placed and added to the world.
        if (born instanceof LivingEntity living) {
            // Random offset of up to 1.25 blocks on either side in x and z, at this mob's height
            // with level pitch.
            double x = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 2.5;
            double z = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 2.5;
            living.m_7678_(x, this.m_20186_(), z, this.m_146908_(), 0.0F);
            this.m_9236_().m_7967_(living);
            SporeUtils.particles(this.m_9236_(),
                    ModParticles.SPORE_MASS.get(),
                    x, this.m_20227_(0.6), z, 8, 0.3, 0.2, 0.3, 0.0);
        }
    }
}
