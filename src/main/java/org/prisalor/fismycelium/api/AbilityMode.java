/*
 * Five attack modes, cycled in declaration order by ClientAbilityMode.
 */
package org.prisalor.fismycelium.api;

/**
 * 技能的攻击模式（菌蚀雾本地）。
 */
public enum AbilityMode {
    ATTACK,
    DRAIN,
    BOTH,
    FEED,
    LINK
}
