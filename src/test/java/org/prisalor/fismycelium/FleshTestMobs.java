package org.prisalor.fismycelium;

import java.util.List;
import net.mcreator.thefleshthathates.entity.FleshMob;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.prisalor.fismycelium.entity.FleshMobBase;
import org.prisalor.fismycelium.item.FleshArmorItem;
import org.prisalor.fismycelium.mobtypes.AwarenessMobBase;
import org.prisalor.fismycelium.mobtypes.GermMobBase;
import org.prisalor.fismycelium.mobtypes.IncubatorMobBase;

/**
 * What another mod would add on top of the flesh mob bases: one minimal mob per base, registered with its
 * attributes; and the Flesh That Hates' flesh human (from its stand-in), the target zombies convert into.
 */
public final class FleshTestMobs {
    /**
     * One empty subclass per base, so each base runs exactly as the mod defines it.
     */
    public static final class Germ extends GermMobBase {
        public Germ(EntityType<? extends GermMobBase> type, Level level) { super(type, level); }
    }
    public static final class Awareness extends AwarenessMobBase {
        public Awareness(EntityType<? extends AwarenessMobBase> type, Level level) { super(type, level); }
    }
    public static final class Incubator extends IncubatorMobBase {
        public Incubator(EntityType<? extends IncubatorMobBase> type, Level level) { super(type, level); }
    }

    /**
     * These are registered when this class loads. The id doubles as the registry name, so
     * "fleshtest:germ" is what the factory binds to.
     */
    public static final EntityType<Germ> GERM = register("fleshtest:germ", Germ::new, FleshMobBase.defaultFleshAttributes("germ"));
    public static final EntityType<Awareness> AWARENESS = register("fleshtest:awareness", Awareness::new, FleshMobBase.defaultFleshAttributes("awareness"));
    public static final EntityType<Incubator> INCUBATOR = register("fleshtest:incubator", Incubator::new, FleshMobBase.defaultFleshAttributes("incubator"));
    /**
     * This type is looked up, not registered; the cast rests on that mod's flesh human being a
     * FleshMob.
     */
    @SuppressWarnings("unchecked")
    public static final EntityType<FleshMob> FLESH_HUMAN = (EntityType<FleshMob>) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("the_flesh_that_hates", "flesh_human"));

    /** Flesh armour pieces another mod would add beside the Flesh Boots (the tree has only the boots). */
    public static final class Piece extends FleshArmorItem {
        public Piece(ArmorItem.Type type) { super(type, new Item.Properties()); }
    }

    private FleshTestMobs() {
    }

    /** Sets a config value through its spec; the undo list puts it back. */
    public static <T> void set(List<Runnable> undo, ForgeConfigSpec.ConfigValue<T> value, T to) {
        // The old value is read before the change, and its restore goes to the front of the list.
        // If one value is set twice in a test, the restores run newest first and end at the
        // original.
        T old = value.get();
        value.set(to);
        undo.add(0, () -> value.set(old));
    }

    /**
     * Every test mob shares the MONSTER category and one 0.6 by 1.2 size.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T extends Mob> EntityType<T> register(String id, EntityType.EntityFactory<T> factory, AttributeSupplier.Builder attributes) {
        EntityType<T> type = EntityType.Builder.m_20704_(factory, MobCategory.MONSTER).m_20699_(0.6F, 1.2F).m_20712_(id);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), type);
        new EntityAttributeCreationEvent().put((EntityType) type, attributes.m_22265_());
        return type;
    }

    /** Spawns a fresh mob of the type at the position, as /summon does. */
    public static <T extends Entity> T spawn(EntityType<T> type, ServerLevel level, double x, double y, double z) {
        T entity = type.m_20615_(level);
        entity.m_7678_(x, y, z, 0.0F, 0.0F);
        level.m_7967_(entity);
        return entity;
    }

    /**
     * Null entries are skipped.
     */
    public static void discard(Entity... entities) {
        for (Entity e : entities) if (e != null) e.m_146870_();
    }

    /**
     * Both checks are needed: a removed mob and a dead one each count as not alive.
     */
    public static boolean alive(LivingEntity e) {
        return !e.m_213877_() && e.m_6084_();
    }
}
