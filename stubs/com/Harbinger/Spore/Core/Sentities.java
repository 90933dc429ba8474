// Stand-in for Spore's Sentities: Spore's entity types, registered as spore:<name> (with their attributes) when the class loads.
package com.Harbinger.Spore.Core;

import com.Harbinger.Spore.Sentities.BaseEntities.Calamity;
import com.Harbinger.Spore.Sentities.BaseEntities.Infected;
import com.Harbinger.Spore.Sentities.Organoids.HiveTumor;
import com.Harbinger.Spore.Sentities.Organoids.Mound;
import com.Harbinger.Spore.Sentities.Organoids.Proto;
import com.Harbinger.Spore.Sentities.Organoids.Reconstructor;
import com.Harbinger.Spore.Sentities.Organoids.Verwa;
import com.Harbinger.Spore.Sentities.Organoids.Womb;
import com.Harbinger.Spore.Sentities.Projectile.ThrownTumor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class Sentities {
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "spore");
    public static final RegistryObject<EntityType<Mound>> MOUND = mob("mound", Mound::new, 1.0F, 1.0F, organoid(20.0));
    public static final RegistryObject<EntityType<Verwa>> VERVA = mob("verva", Verwa::new, 0.9F, 1.5F, Verwa.createAttributes());
    public static final RegistryObject<EntityType<Reconstructor>> RECONSTRUCTOR = mob("reconstructor", Reconstructor::new, 1.5F, 2.0F, organoid(60.0));
    public static final RegistryObject<EntityType<HiveTumor>> HIVETUMOR = mob("hivetumor", HiveTumor::new, 1.2F, 1.2F, organoid(40.0));
    public static final RegistryObject<EntityType<Proto>> PROTO = mob("proto", Proto::new, 2.0F, 2.0F, organoid(200.0));
    public static final RegistryObject<EntityType<Womb>> WOMB = mob("womb", Womb::new, 1.5F, 1.5F, organoid(50.0));
    public static final RegistryObject<EntityType<Infected>> INF_HUMAN = mob("inf_human", Infected::new, 0.6F, 1.95F, Monster.m_33035_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.25).m_22268_(Attributes.f_22281_, 4.0));
    public static final RegistryObject<EntityType<Calamity>> SIEGER = mob("sieger", Calamity::new, 2.5F, 3.0F, Monster.m_33035_().m_22268_(Attributes.f_22276_, 150.0).m_22268_(Attributes.f_22279_, 0.2).m_22268_(Attributes.f_22281_, 12.0));
    public static final RegistryObject<EntityType<ThrownTumor>> THROWN_TUMOR = register("thrown_tumor", EntityType.Builder.<ThrownTumor>m_20704_(ThrownTumor::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));

    private static AttributeSupplier.Builder organoid(double health) { return Mob.m_21552_().m_22268_(Attributes.f_22276_, health).m_22268_(Attributes.f_22279_, 0.0); }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T extends LivingEntity> RegistryObject<EntityType<T>> mob(String name, EntityType.EntityFactory<T> factory, float width, float height, AttributeSupplier.Builder attributes) {
        RegistryObject<EntityType<T>> ro = register(name, EntityType.Builder.m_20704_(factory, MobCategory.MONSTER).m_20699_(width, height));
        DefaultAttributes.put((EntityType) ro.get(), attributes.m_22265_());
        return ro;
    }
    private static <T extends Entity> RegistryObject<EntityType<T>> register(String name, EntityType.Builder<T> builder) {
        EntityType<T> type = builder.m_20712_("spore:" + name);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("spore", name), type);
        return ENTITIES.register(name, () -> type);
    }
}
