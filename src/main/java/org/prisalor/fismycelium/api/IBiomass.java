/*
 * Holds a player's biomass. addBiomass routes through setBiomass, and the upper bound is read from
 * Config.biomassMax rather than from the implementation.
 */
package org.prisalor.fismycelium.api;

import org.prisalor.fismycelium.Config;

/**
 * 生物质：玩家的全局货币，服务端真相。
 * 上限取自 Config.biomassMax。
 */
public interface IBiomass {
    /** 当前生物质 */
    double getBiomass();

    /** 设置生物质 */
    void setBiomass(double value);

    /** 增量更新 */
    default void addBiomass(double delta) {
        setBiomass(getBiomass() + delta);
    }

    /** 生物质上限（来自配置） */
    default double getMaxBiomass() {
        return Config.biomassMax;
    }
}
