// Stand-in for Minecraft's DamageTypeTags: the vanilla damage type tags the mod names, with the vanilla members registered here.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class DamageTypeTags {
    /**
     * Vanilla lists more members; only types registered here appear.
     */
    public static final TagKey<DamageType> f_268745_ = tag("is_fire", "on_fire");
    public static final TagKey<DamageType> f_268738_ = tag("bypasses_invulnerability", "generic_kill");
    public static final TagKey<DamageType> f_268490_ = tag("bypasses_armor", "on_fire", "generic", "freeze", "magic", "indirect_magic", "generic_kill");
    public static final TagKey<DamageType> f_268419_ = tag("bypasses_resistance", "generic_kill");

    private static TagKey<DamageType> tag(String name, String... ids) {
        return TagLoader.builtin(TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(name)), ids);
    }
}
