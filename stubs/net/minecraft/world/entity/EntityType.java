// Stand-in for Minecraft's EntityType: factory, category and size of an entity kind; the vanilla kinds used here register as minecraft:<name>.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Zombie> f_20501_ = reg("zombie", Builder.m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F), Zombie.m_34328_());
    public static final EntityType<Husk> f_20458_ = reg("husk", Builder.m_20704_(Husk::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F), Zombie.m_34328_());
    public static final EntityType<Skeleton> f_20524_ = reg("skeleton", Builder.m_20704_(Skeleton::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F), AbstractSkeleton.m_32166_());
    public static final EntityType<Stray> f_20481_ = reg("stray", Builder.m_20704_(Stray::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F), AbstractSkeleton.m_32166_());
    public static final EntityType<Spider> f_20479_ = reg("spider", Builder.m_20704_(Spider::new, MobCategory.MONSTER).m_20699_(1.4F, 0.9F), Spider.m_33815_());
    public static final EntityType<LightningBolt> f_20465_ = reg("lightning_bolt", Builder.m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0.0F, 0.0F), null);
    public static final EntityType<Vex> f_20491_ = reg("vex", Builder.m_20704_(Vex::new, MobCategory.MONSTER).m_20719_().m_20699_(0.4F, 0.8F), Vex.m_34040_());
    public static final EntityType<EvokerFangs> f_20569_ = reg("evoker_fangs", Builder.<EvokerFangs>m_20704_(EvokerFangs::new, MobCategory.MISC).m_20699_(0.5F, 0.8F), null);
    public static final EntityType<Arrow> f_20548_ = reg("arrow", Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F), null);
    public static final EntityType<ItemEntity> f_20461_ = reg("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F), null);
    public static final EntityType<Player> f_20532_ = reg("player", Builder.<Player>m_20704_((type, level) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F), Player.m_36340_());

    static {
        // Registered but kept in no field, unlike Minecraft's iron golem constant.
        reg("iron_golem", Builder.m_20704_(IronGolem::new, MobCategory.MISC).m_20699_(1.4F, 2.7F), IronGolem.m_28883_());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T extends Entity> EntityType<T> reg(String name, Builder<T> builder, AttributeSupplier.Builder attributes) {
        EntityType<T> type = builder.m_20712_(name);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(name), type);
        if (attributes != null) DefaultAttributes.put((EntityType) type, attributes.m_22265_());
        return type;
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;
    private final boolean fireImmune;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune) {
        this.factory = factory; this.category = category; this.width = width; this.height = height; this.fireImmune = fireImmune;
    }

    public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    public MobCategory m_20674_() { return category; }
    public float m_20678_() { return width; }
    public float m_20679_() { return height; }
    public boolean m_20672_() { return fireImmune; }
    public String m_20675_() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key == null ? "entity.unregistered" : "entity." + key.m_135827_() + "." + key.m_135815_();
    }
    public Component m_20676_() { return Component.m_237115_(m_20675_()); }
    /**
     * Looks the holder up in the registry on each call and throws for an unregistered type. In
     * Minecraft every type keeps its own built-in holder from construction.
     */
    public Holder<EntityType<?>> m_204041_() { return ForgeRegistries.ENTITY_TYPES.getHolder(this).orElseThrow(); }
    @Override
    public String toString() { return m_20675_(); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private boolean fireImmune;
        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> m_20719_() { fireImmune = true; return this; }
        /**
         * Tracking range and update interval are ignored here. Minecraft's builder stores both.
         */
        public Builder<T> m_20702_(int range) { return this; }
        public Builder<T> m_20717_(int interval) { return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, width, height, fireImmune); }
    }
}
