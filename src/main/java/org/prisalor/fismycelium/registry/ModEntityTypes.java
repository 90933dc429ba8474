/*
 * Registers the twelve blazing mob entity types under the fismycelium namespace, each through the
 * private register helper with a name, a constructor reference, a width and a height. The helper
 * gives every type the same MONSTER category and the same fixed builder settings, so the fields
 * differ only in factory and size. BlazeEntityAttributes and ModSpawnEggs read these fields, and
 * their get() only succeeds once ENTITY_TYPES has fired.
 */
package org.prisalor.fismycelium.registry;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.fismycelium.blaze.BlazingCreeper;
import org.prisalor.fismycelium.blaze.BlazingEnderman;
import org.prisalor.fismycelium.blaze.BlazingEvoker;
import org.prisalor.fismycelium.blaze.BlazingPhantom;
import org.prisalor.fismycelium.blaze.BlazingPillager;
import org.prisalor.fismycelium.blaze.BlazingPuppet;
import org.prisalor.fismycelium.blaze.BlazingSkeleton;
import org.prisalor.fismycelium.blaze.BlazingSpider;
import org.prisalor.fismycelium.blaze.BlazingVex;
import org.prisalor.fismycelium.blaze.BlazingVindicator;
import org.prisalor.fismycelium.blaze.BlazingWarforge;
import org.prisalor.fismycelium.blaze.BlazingZombie;

public final class ModEntityTypes {
    /**
     * Must stay above the entity fields: their initialisers call register, which uses
     * ENTITY_TYPES, and static fields initialise from top to bottom.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "fismycelium");

    public static final RegistryObject<EntityType<BlazingZombie>> BLAZE_ZOMBIE = register(
            "blaze_zombie",
            BlazingZombie::new,
            0.6F,
            1.95F);

    public static final RegistryObject<EntityType<BlazingPuppet>> BLAZE_PUPPET = register(
            "blaze_puppet",
            BlazingPuppet::new,
            0.6F,
            1.95F);

    public static final RegistryObject<EntityType<BlazingSkeleton>> BLAZE_SKELETON = register(
            "blaze_skeleton",
            BlazingSkeleton::new,
            0.6F,
            1.99F);

    /**
     * Wider than tall at 1.4 by 0.9, unlike the upright 0.6 by about 1.95 sizes used for the
     * humanoid types.
     */
    public static final RegistryObject<EntityType<BlazingSpider>> BLAZE_SPIDER = register(
            "blaze_spider",
            BlazingSpider::new,
            1.4F,
            0.9F);

    public static final RegistryObject<EntityType<BlazingCreeper>> BLAZE_CREEPER = register(
            "blaze_creeper",
            BlazingCreeper::new,
            0.6F,
            1.7F);

    public static final RegistryObject<EntityType<BlazingEvoker>> BLAZE_EVOKER = register(
            "blaze_evoker",
            BlazingEvoker::new,
            0.6F,
            1.95F);

    public static final RegistryObject<EntityType<BlazingVex>> BLAZE_VEX = register(
            "blaze_vex",
            BlazingVex::new,
            0.4F,
            0.6F);

    public static final RegistryObject<EntityType<BlazingPillager>> BLAZE_PILLAGER = register(
            "blaze_pillager",
            BlazingPillager::new,
            0.6F,
            1.95F);

    public static final RegistryObject<EntityType<BlazingVindicator>> BLAZE_VINDICATOR = register(
            "blaze_vindicator",
            BlazingVindicator::new,
            0.6F,
            1.95F);

    public static final RegistryObject<EntityType<BlazingWarforge>> BLAZE_WARFORGE = register(
            "blaze_warforge",
            BlazingWarforge::new,
            1.4F,
            2.7F);

    /**
     * The widest box in this class, at 5.0, nearly three times its 1.8 height.
     */
    public static final RegistryObject<EntityType<BlazingPhantom>> BLAZE_PHANTOM = register(
            "blaze_phantom",
            BlazingPhantom::new,
            5.0F,
            1.8F);

    public static final RegistryObject<EntityType<BlazingEnderman>> BLAZE_ENDERMAN = register(
            "blaze_enderman",
            BlazingEnderman::new,
            0.6F,
            2.9F);

    private ModEntityTypes() {
    }

    /**
     * Builds the type inside the supplier, so construction waits for the register event. The name
     * is used twice, as the registry path and as the argument to the final m_20712_ call, so the
     * two always match. MONSTER, m_20719_, m_20702_(10) and m_20717_(3) are shared by every type,
     * so changing them here changes all twelve.
     */
    private static <T extends Mob> RegistryObject<EntityType<T>> register(String name,
                                                                          EntityType.EntityFactory<T> factory, float width, float height) {
        return ENTITY_TYPES.register(name, () -> EntityType.Builder
                .<T>m_20704_(factory, MobCategory.MONSTER)
                .m_20699_(width, height)
                .m_20719_()
                .m_20702_(10)
                .m_20717_(3)
                .m_20712_(name));
    }
}
