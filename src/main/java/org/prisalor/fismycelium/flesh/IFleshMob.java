package org.prisalor.fismycelium.flesh;

/**
 * 血肉生物适配器接口——模组自家血肉生物实现它即可接入血肉系统。
 * 三个方法全部 default，最小实现只需 {@code implements IFleshMob}，各取默认值。
 */
public interface IFleshMob {
    /** 血肉系别，默认 MYCELIUM。 */
    default FleshLineage fleshLineage() {
        // All defaults can be overridden individually; an empty implementation gives MYCELIUM,
        // COMMON and 100.
        return FleshLineage.MYCELIUM;
    }

    /** 血肉生物类型，默认 COMMON。 */
    default FleshMobType fleshMobType() {
        return FleshMobType.COMMON;
    }

    /** 基础感染值，默认 100。 */
    default double fleshBaseInfection() {
        return 100.0;
    }
}
