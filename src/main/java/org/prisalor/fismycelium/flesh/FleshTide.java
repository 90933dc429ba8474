/*
 * Buffs flesh mobs near a point, on the server only. rally builds a box around the center and
 * hands each Mob inside it to buff, which skips anything FleshRegistry does not count as flesh.
 * Max health and attack damage each get an additive modifier scaled by the configured power and
 * the phase, and health is raised by the same amount as the max-health bonus. Each modifier uses a
 * fixed UUID and is added only when that UUID is absent, so repeated rallies never stack. A later
 * rally with a higher phase does not raise an existing bonus. Blood-mist particles are spawned for
 * every flesh mob reached, whether or not it was already buffed.
 */
package org.prisalor.fismycelium.flesh;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.registry.ModParticles;
import org.prisalor.fismycelium.util.SporeUtils;

/**
 * 「血肉号令」：给中心点半径内的血肉生物加最大生命（4 × 力量 × 阶数）与攻击（1 × 力量 × 阶数），
 * 并立即回复等量生命。两条属性 modifier 使用固定 UUID，已带有的生物不再重复加成。仅服务端。
 */
public final class FleshTide {
    private static final UUID TIDE_HEALTH = uuid("flesh_tide_health");

    private static final UUID TIDE_DAMAGE = uuid("flesh_tide_damage");

    private FleshTide() {}

    private static UUID uuid(String name) {
        // Name-based UUIDs are the same on every run, which lets the presence check find a
        // modifier added in an earlier session.
        return UUID.nameUUIDFromBytes(("fismycelium:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 对中心点附近的血肉施加力量 buff。
     *
     * @param phase 加成阶数，≤ 0 时不生效。
     */
    public static void rally(Level level, Vec3 center, double radius, int phase) {
        if (level.f_46443_ || phase <= 0) return;
        double power = Config.FLESH_TIDE_PHASE_POWER.get();
        // A zero-size box at the center is grown by radius on each axis, so the area is a cube
        // with side 2 × radius, not a sphere.
        AABB box = new AABB(center.f_82479_, center.f_82480_, center.f_82481_, center.f_82479_, center.f_82480_,
                center.f_82481_).m_82400_(radius);
        for (Mob mob : level.m_45976_(Mob.class, box)) {
            buff(level, mob, power, phase, center);
        }
    }

    private static void buff(Level level, Mob mob, double power, int phase, Vec3 center) {
        if (!FleshRegistry.isFlesh(mob)) return;

        // For example, power 1.5 and phase 2 give +12 max health and +3 attack damage.
        double healthBonus = 4.0D * power * phase;
        double damageBonus = 1.0D * power * phase;

        AttributeInstance maxHealth = mob.m_21051_(Attributes.f_22276_);
        if (maxHealth != null && maxHealth.m_22111_(TIDE_HEALTH) == null) {
            maxHealth.m_22125_(new AttributeModifier(TIDE_HEALTH, "fismycelium.flesh_tide_health", healthBonus,
                    AttributeModifier.Operation.ADDITION));
            // Raises current health only together with a newly added max-health modifier, so the
            // heal happens once per mob.
            mob.m_21153_(mob.m_21223_() + (float) healthBonus);
        }
        AttributeInstance damage = mob.m_21051_(Attributes.f_22281_);
        // Checked on its own, so a mob that has only one of the two modifiers still gets the
        // missing one.
        if (damage != null && damage.m_22111_(TIDE_DAMAGE) == null) {
            damage.m_22125_(new AttributeModifier(TIDE_DAMAGE, "fismycelium.flesh_tide_damage", damageBonus,
                    AttributeModifier.Operation.ADDITION));
        }

        SporeUtils.particles(level, ModParticles.BLOOD_MIST.get(), mob.m_20185_(), mob.m_20227_(0.5), mob.m_20189_(), 10,
                0.35, 0.3, 0.35, 0.01);
    }
}
