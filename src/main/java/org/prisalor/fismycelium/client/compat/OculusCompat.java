/*
 * Asks the Iris API, only through reflection, whether a shader pack is active, and returns false
 * when Oculus is absent. The class and method lookup runs once per game. Any throw, during that
 * lookup or a later invoke, leaves inUse null, so every later call returns false.
 */
package org.prisalor.fismycelium.client.compat;

import java.lang.reflect.Method;

import net.minecraftforge.fml.ModList;

/**
 * Oculus（Iris 移植）兼容：只通过反射询问 Iris API 是否正在使用光影包，没装 Oculus 时恒为 false。
 */
public final class OculusCompat {

    private static boolean resolved = false;
    private static Object api;
    private static Method inUse;

    private OculusCompat() {
    }

    public static boolean isShaderPackInUse() {
        try {
            if (!resolved) {
                // Set before the lookup, so a lookup that throws is not retried on the next call.
                resolved = true;
                if (ModList.get().isLoaded("oculus")) {
                    Class<?> c = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                    api = c.getMethod("getInstance").invoke(null);
                    inUse = c.getMethod("isShaderPackInUse");
                }
            }
            return inUse != null && (Boolean) inUse.invoke(api);
        } catch (Throwable t) {
            inUse = null;
            return false;
        }
    }
}
