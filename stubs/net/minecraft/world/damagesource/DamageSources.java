// Stand-in for Minecraft's DamageSources: the level's factory of damage sources, resolved in its damage type registry.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;

public class DamageSources {
    private final Registry<DamageType> types;
    public DamageSources(RegistryAccess access) { this.types = access.m_175515_(Registries.f_268580_); }
    private DamageSource source(String id, Entity direct, Entity causing) {
        return new DamageSource(types.m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id))), direct, causing);
    }
    /**
     * Each call builds a new source. Minecraft's factory keeps one shared instance for each
     * entity-free kind, so identity comparisons behave differently here.
     */
    public DamageSource m_269425_() { return source("generic", null, null); }
    public DamageSource m_287172_() { return source("generic_kill", null, null); }
    public DamageSource m_269387_() { return source("on_fire", null, null); }
    public DamageSource m_269109_() { return source("freeze", null, null); }
    public DamageSource m_269264_() { return source("magic", null, null); }
    public DamageSource m_269104_(Entity direct, Entity causing) { return source("indirect_magic", direct, causing); }
    public DamageSource m_269075_(Player player) { return source("player_attack", player, player); }
    public DamageSource m_269333_(LivingEntity mob) { return source("mob_attack", mob, mob); }
    public DamageSource m_269548_() { return source("lightning_bolt", null, null); }
    public DamageSource m_269418_(Entity arrow, Entity owner) { return source("arrow", arrow, owner); }
    public DamageSource m_269390_(Entity projectile, Entity owner) { return source("thrown", projectile, owner); }
    public DamageSource m_269093_(Explosion explosion) {
        Entity causing = explosion == null ? null : explosion.m_252906_();
        return source(causing != null ? "player_explosion" : "explosion", explosion == null ? null : explosion.m_253049_(), causing);
    }
}
