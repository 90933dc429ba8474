// Stand-in for Minecraft's DamageTypes: registers the vanilla damage types DamageSources makes (id, message id) when initialised by Bootstrap.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

public class DamageTypes {
    static {
        // Only these thirteen types exist here; Minecraft registers every vanilla damage type.
        String[][] types = {{"generic", "generic"}, {"generic_kill", "genericKill"}, {"on_fire", "onFire"}, {"freeze", "freeze"}, {"magic", "magic"},
                {"indirect_magic", "indirectMagic"}, {"player_attack", "player"}, {"mob_attack", "mob"}, {"arrow", "arrow"}, {"explosion", "explosion"},
                {"player_explosion", "explosion.player"}, {"lightning_bolt", "lightningBolt"}, {"thrown", "thrown"}};
        ForgeRegistry<DamageType> registry = ForgeRegistry.of(Registries.f_268580_);
        for (String[] t : types) registry.register(new ResourceLocation(t[0]), new DamageType(t[1]));
    }
}
