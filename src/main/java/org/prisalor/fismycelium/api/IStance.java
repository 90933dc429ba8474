/*
 * Lets callers read and write an infection value and an infected-base flag, and derives a two-way
 * faction from them using a caller-supplied threshold.
 */
package org.prisalor.fismycelium.api;

/**
 * 读写感染度与阵营的统一接口。
 */
public interface IStance {

    /**
     * 阵营枚举。
     */
    enum Faction { INFECTED, PURIFIER }

    /**
     * 当前感染度。
     */
    double getInfection();

    /**
     * 写入感染度。
     */
    void setInfection(double value);

    /**
     * 在当前感染度之上累加。
     */
    void addInfection(double delta);

    /**
     * 是否被标记为感染基地。
     */
    boolean isInfectedBase();

    /**
     * 设置感染基地标记。
     */
    void setInfectedBase(boolean value);

    /**
     * 给定阈值，算出所处阵营；被标记为感染基地（{@link #isInfectedBase()}）
     * 或感染度已达阈值，即判为 {@link Faction#INFECTED}，否则为
     * {@link Faction#PURIFIER}。
     */
    default Faction faction(double threshold) {
        // The flag overrides the value. With threshold 50, infection 10 plus the flag gives
        // INFECTED, and infection exactly 50 without the flag also gives INFECTED because the test
        // is >=.
        if (isInfectedBase() || getInfection() >= threshold) {
            return Faction.INFECTED;
        }
        return Faction.PURIFIER;
    }
}
