// Stand-in for Minecraft's DamageSource: a damage type holder with the direct and the causing entity.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity, causingEntity;
    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type; this.directEntity = directEntity; this.causingEntity = causingEntity;
    }
    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null); }
    public Entity m_7639_() { return causingEntity; }
    public Entity m_7640_() { return directEntity; }
    public boolean m_269533_(TagKey<DamageType> tag) { return type.m_203656_(tag); }
    public Holder<DamageType> m_269150_() { return type; }
    public String m_19385_() { return type.m_203334_().f_268677_(); }
    @Override
    public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
