/*
 * Holds the client's current attack mode in a static field that starts at BOTH, and cycles it
 * through AbilityMode in declaration order.
 */
package org.prisalor.fismycelium.client;

import org.prisalor.fismycelium.api.AbilityMode;

/**
 * 攻击模式（菌蚀雾本地）：客户端镜像，默认 BOTH。
 */
public final class ClientAbilityMode {

    private static AbilityMode mode = AbilityMode.BOTH;

    private ClientAbilityMode() {}

    public static AbilityMode get() {
        return mode;
    }

    public static void set(AbilityMode newMode) {
        // next and previous read this value's ordinal, so it must not be null.
        mode = newMode;
    }

    /** 循环到下一模式。 */
    public static AbilityMode next() {
        AbilityMode[] all = AbilityMode.values();
        // The modulo wraps the last mode to the first: from LINK, (4 + 1) % 5 = 0, which is
        // ATTACK.
        mode = all[(mode.ordinal() + 1) % all.length];
        return mode;
    }

    /** 循环到上一模式。 */
    public static AbilityMode previous() {
        AbilityMode[] all = AbilityMode.values();
        // Adding the length keeps the index non-negative: from ATTACK, (0 - 1 + 5) % 5 = 4, which
        // is LINK.
        mode = all[(mode.ordinal() - 1 + all.length) % all.length];
        return mode;
    }
}
