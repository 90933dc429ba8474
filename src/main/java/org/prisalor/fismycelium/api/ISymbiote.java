/*
 * Exposes symbiote form, phase and contribution. The add defaults only read the value, add to it
 * and call the setter, so any range check, such as the MAX_PHASE cap, is left to setPhase and
 * setContribution.
 */
package org.prisalor.fismycelium.api;

/**
 * 菌蚀雾核心状态接口：是否为共生体、当前阶段、累计贡献。
 * 阶段上限为 MAX_PHASE（10）阶。
 */
public interface ISymbiote {
    /** 最大阶段 */
    int MAX_PHASE = 10;

    /** 当前是否处于共生体形态 */
    boolean isSymbiote();

    void setSymbiote(boolean symbiote);

    /** 当前阶段 */
    int getPhase();

    void setPhase(int phase);

    default void addPhase(int delta) {
        setPhase(getPhase() + delta);
    }

    /** 累计贡献 */
    double getContribution();

    void setContribution(double contribution);

    default void addContribution(double delta) {
        setContribution(getContribution() + delta);
    }
}
