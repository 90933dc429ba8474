/*
 * Static client-side copy of the biomass value. It reads 0 until something calls setBiomass.
 */
package org.prisalor.fismycelium.client;

/**
 * 客户端生物质镜像，供 GUI / HUD / 轮盘等界面读取。
 */
public final class ClientBiomass {

    private static double biomass = 0;

    private ClientBiomass() {}

    public static double getBiomass() {
        return biomass;
    }

    public static void setBiomass(double value) {
        biomass = value;
    }
}
