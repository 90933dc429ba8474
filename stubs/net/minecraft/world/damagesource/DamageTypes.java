// Stand-in for Minecraft's DamageTypes: registers the vanilla damage types (id, message id, exhaustion) when initialised by Bootstrap.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

public class DamageTypes {
    static {
        String[][] types = {{"generic", "generic"}, {"generic_kill", "genericKill"}, {"on_fire", "onFire"}, {"in_fire", "inFire"}, {"lava", "lava"},
                {"freeze", "freeze"}, {"magic", "magic"}, {"indirect_magic", "indirectMagic"}, {"player_attack", "player"}, {"mob_attack", "mob"},
                {"mob_projectile", "mob"}, {"arrow", "arrow"}, {"explosion", "explosion"}, {"player_explosion", "explosion.player"}, {"fall", "fall"},
                {"lightning_bolt", "lightningBolt"}, {"out_of_world", "outOfWorld"}, {"wither", "wither"}, {"starve", "starve"}, {"thrown", "thrown"}};
        ForgeRegistry<DamageType> registry = ForgeRegistry.of(Registries.f_268580_);
        for (String[] t : types) registry.register(new ResourceLocation(t[0]), new DamageType(t[1], t[0].equals("generic_kill") || t[0].equals("out_of_world") || t[0].equals("starve") ? 0.0F : 0.1F));
    }
}
