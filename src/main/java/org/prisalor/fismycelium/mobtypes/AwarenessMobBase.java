/*
 * Gives awareness-lineage mobs their lineage, the flesh_awareness fallback AI profile and a fusion
 * look, and puts each constructed type into the awareness spawn pool.
 */
package org.prisalor.fismycelium.mobtypes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.prisalor.fismycelium.ai.AiProfiles;
import org.prisalor.fismycelium.entity.FleshMobBase;
import org.prisalor.fismycelium.flesh.FleshMobType;

/**
 * 觉醒型菌血肉生物基类：未配置 AI 画像时回退 flesh_awareness。
 * onBornFromFusion 标记融合变体。
 */
public abstract class AwarenessMobBase extends FleshMobBase {

    protected AwarenessMobBase(EntityType<? extends AwarenessMobBase> type, Level level) {
        super(type, level);
        FleshMobSets.registerAwareness(type);  // 注册到觉醒生物池
    }

    @Override
    public FleshMobType fleshMobType() {
        return FleshMobType.AWARENESS;
    }

    @Override
    protected String fleshProfileId() {
        String id = super.fleshProfileId();
        // Keeps the inherited profile id only when AiProfiles knows it, so an unknown id falls
        // back to the fixed awareness profile.
        return AiProfiles.has(id) ? id : "flesh_awareness";
    }

    /** 诞生自融合：标记外观变体。 */
    public void onBornFromFusion() {
        setVariant("fusion");
    }
}
