// Stand-in for FML's FMLEnvironment: the physical side this game runs as (the launcher plays the client).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
