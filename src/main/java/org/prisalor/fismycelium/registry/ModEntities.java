/*
 * Registers two MISC-category entity types through a deferred register whose suppliers build them
 * only when the entity registry event fires.
 */
package org.prisalor.fismycelium.registry;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.fismycelium.entity.GearIncubator;
import org.prisalor.fismycelium.entity.SporeStormEntity;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "fismycelium");

    /**
     * Builder values are 0.6 by 0.6 for m_20699_, 10 for m_20702_ and 1 for m_20717_; the string
     * given to m_20712_ repeats the registry name.
     */
    public static final RegistryObject<EntityType<SporeStormEntity>> SPORE_STORM =
            ENTITY_TYPES.register("spore_storm", () -> EntityType.Builder.<SporeStormEntity>m_20704_(
                            SporeStormEntity::new,
                            MobCategory.MISC)
                    .m_20699_(0.6F, 0.6F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("spore_storm"));

    /**
     * Same pattern with 1 by 2 for m_20699_ and 64 for m_20702_; the constructor reference
     * supplies the factory.
     */
    public static final RegistryObject<EntityType<GearIncubator>> GEAR_INCUBATOR =
            ENTITY_TYPES.register("gear_incubator", () -> EntityType.Builder.<GearIncubator>m_20704_(
                            GearIncubator::new, MobCategory.MISC)
                    .m_20699_(1F, 2F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("gear_incubator"));

    private ModEntities() {
    }
}
