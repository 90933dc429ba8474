package org.prisalor.fismycelium.flesh;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Registry-driven {@link DamageSource} helpers for the mod's own damage types:
 *
 *   - {@link #decomposition(Level, Entity)}
 *   - {@link #flamethrowerJet(Level, Entity)}
 *   - {@link #absorb(Level, Entity)}
 *
 * Each helper resolves the {@code fismycelium:<id>} damage type from the live
 * registry and falls back to a vanilla source if it can't be found.
 */
public final class FleshDamageSources {

    public static final ResourceKey<DamageType> DECOMPOSITION =
            ResourceKey.m_135785_(Registries.f_268580_,
                    new ResourceLocation("fismycelium", "decomposition"));

    public static final ResourceKey<DamageType> FLAMETHROWER_JET =
            ResourceKey.m_135785_(Registries.f_268580_,
                    new ResourceLocation("fismycelium", "flamethrower_jet"));

    public static final ResourceKey<DamageType> ABSORB =
            ResourceKey.m_135785_(Registries.f_268580_,
                    new ResourceLocation("fismycelium", "absorb"));

    private FleshDamageSources() {}

    /** Resolve {@code fismycelium:flamethrower_jet} from the registry and wrap
     *  it for the supplied attacker.  Falls back to a vanilla source if the
     *  type isn't registered. */
    public static DamageSource flamethrowerJet(Level level, @Nullable Entity cause) {
        // Damage types are a dynamic registry, so each call looks them up in this level's registry
        // access rather than caching a holder.
        Registry<DamageType> registry = level.m_9598_().m_175515_(Registries.f_268580_);
        // This helper is the only one that uses the key directly. The others look up by location
        // and then wrap the result.
        Holder<DamageType> holder = registry.m_203636_(FLAMETHROWER_JET).orElse(null);
        if (holder == null) {
            // The fallback ignores the cause, so kill credit is lost whenever the type is missing.
            return level.m_269111_().m_269387_();
        }
        if (cause == null) {
            return new DamageSource(holder);
        }
        return new DamageSource(holder, cause);
    }

    /** Resolve {@code fismycelium:decomposition} from the registry.  Falls back
     *  to a vanilla source if the type isn't registered. */
    public static DamageSource decomposition(Level level, @Nullable Entity cause) {
        Registry<DamageType> registry = level.m_9598_().m_175515_(Registries.f_268580_);
        DamageType raw = registry.m_7745_(DECOMPOSITION.m_135782_());
        if (raw == null) {
            // With a cause, the fallback attributes the damage to that entity as both the direct
            // and the indirect source.
            return cause == null ? level.m_269111_().m_269425_()
                    : level.m_269111_().m_269104_(cause, cause);
        }
        // The raw value is wrapped back into a holder, because DamageSource needs a holder and not
        // a bare DamageType.
        Holder<DamageType> holder = registry.m_263177_(raw);
        return cause == null
                ? new DamageSource(holder)
                : new DamageSource(holder, cause);
    }

    /**
     * This resolves fismycelium:absorb. If the type is missing it falls back to a vanilla source
     * that carries no attacker, even when a cause is given.
     */
    public static DamageSource absorb(Level level, @Nullable Entity cause) {
        Registry<DamageType> registry = level.m_9598_().m_175515_(Registries.f_268580_);
        DamageType raw = registry.m_7745_(ABSORB.m_135782_());
        if (raw == null) {
            return level.m_269111_().m_269425_();
        }
        Holder<DamageType> holder = registry.m_263177_(raw);
        return cause == null
                ? new DamageSource(holder)
                : new DamageSource(holder, cause);
    }
}
