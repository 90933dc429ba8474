/*
 * Ordered flesh stages, with GERM lowest and EPITASIS highest. atLeast compares ordinals. of()
 * picks a stage by walking the configured pressure thresholds. Heal, damage reduction and fire
 * multiplier are looked up from config by ordinal.
 */
package org.prisalor.fismycelium.flesh;

import java.util.List;

import org.prisalor.fismycelium.Config;

/**
 * 血肉阶段。阶段由世界的「血肉压力」点数按配置阈值决定。
 */
public enum FleshStage {
    GERM,
    AWARENESS,
    GROWTH,
    SYNTHESIS,
    EPITASIS;

    private static final FleshStage[] VALUES = values();

    public boolean atLeast(FleshStage other) {
        return this.ordinal() >= other.ordinal();
    }

    /** 按血肉压力点数返回对应阶段。 */
    public static FleshStage of(double points) {
        List<? extends Integer> thresholds = Config.FLESH_STAGE_PRESSURE.get();
        // Threshold i is the number of points needed to leave stage i; for example, with
        // thresholds [100, 300, 600, 1000], 350 points passes 100 and 300 and stops below 600,
        // giving GROWTH.
        for (int i = 0; i < VALUES.length - 1; i++) {
            // When there are fewer thresholds than stages, the missing ones count as unreachable,
            // so points never go past the last configured stage.
            double need = i < thresholds.size() ? thresholds.get(i) : Double.MAX_VALUE;
            if (points < need) return VALUES[i];
        }
        return EPITASIS;
    }

    /** 阶段回血百分比（未配置时为 0.02）。 */
    public double healPercent() {
        List<? extends Double> percents = Config.FLESH_STAGE_HEAL_PERCENTS.get();
        int i = this.ordinal();
        // When the list is shorter than the stage count, the stage falls back to 0.02.
        return i < percents.size() ? percents.get(i) : 0.02;
    }

    /** 阶段减伤比例。 */
    public double damageReduction() {
        return Config.getStageDamageReduction(this.ordinal());
    }

    /** 阶段火焰伤害乘数。 */
    public double fireMultiplier() {
        return Config.getStageFireMultiplier(this.ordinal());
    }

}
