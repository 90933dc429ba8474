// Stand-in for Spore's SConfig: the Spore config values the mod reads (defaults only; Spore's config file is not loaded here).
package com.Harbinger.Spore.Core;

import net.minecraftforge.common.ForgeConfigSpec;

public class SConfig {
    public static final Server SERVER = new Server(new ForgeConfigSpec.Builder());
    public static final DataGen DATAGEN = new DataGen(new ForgeConfigSpec.Builder());

    public static class Server {
        public final ForgeConfigSpec.ConfigValue<Integer> min_kills, reconstructor_biomass;
        Server(ForgeConfigSpec.Builder b) {
            min_kills = b.defineInRange("min_kills", 5, 0, 10000);
            reconstructor_biomass = b.defineInRange("reconstructor_biomass", 50, 0, 10000);
        }
    }

    public static class DataGen {
        public final ForgeConfigSpec.ConfigValue<Integer> hive_spawn_kills;
        DataGen(ForgeConfigSpec.Builder b) { hive_spawn_kills = b.defineInRange("hive_spawn_kills", 10, 0, 10000); }
    }
}
