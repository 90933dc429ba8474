package org.prisalor.fismycelium.event;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.AbstractGolem;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.util.SporeUtils;

/**
 * Plunderer: symbiote players gain from the mobs they kill.
 *
 * <h3>Aggressive mob kill — attack damage</h3>
 * Golems and monsters add {@code attackDamage / 10} to a running
 * {@code FleshPlunderAttack} double in the persistent NBT, which is applied
 * as an {@code ADDITION} attack-damage modifier.
 *
 * <h3>Other mob kill — sustain</h3>
 * Any other mob heals the killer for {@code maxHealth / 10}.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class PlundererEvents {
    private PlundererEvents() {}

    private static final String NBT_BONUS = "FleshPlunderAttack";

    /**
     * Stable UUID for the `ADDITION` attack-damage modifier — stable so we
     * can remove+reapply safely.
     */
    private static final UUID PLUNDER_UUID =
            UUID.fromString("7d3a5c21-8e4b-5f60-9a12-c4d7e8b0f316");

    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        // Only direct player kills count; no owner or last-attacker fallback is used here, unlike
        // the biomass grant.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        LivingEntity dead = event.getEntity();
        if (dead == player) return;
        if (dead instanceof Player) return;
        if (!(dead instanceof Mob)) return;
        if (!Config.isPlundererEnabled()) return;
        // Only symbiote players plunder.
        if (!SporeUtils.isSymbiotePlayer(player)) return;
        // Persistent data and attributes change only on the server.
        if (player.m_9236_().f_46443_) return;

        // Aggressive mob: permanent attack-damage bonus. Otherwise: heal.
        if (isAggressive(dead)) {
            // The victim's attack-damage attribute drives the bonus; a mob with none or zero
            // returns without granting or messaging.
            double attackDamage = dead.m_21133_(Attributes.f_22281_);
            if (attackDamage <= 0.0) return;
            // A zombie with 3 attack damage adds 0.3 to the stored total.
            double bonus = attackDamage / 10.0;
            // A missing tag reads as 0, so the first kill starts the running total from the bonus
            // alone.
            double total = player.getPersistentData().m_128459_(NBT_BONUS) + bonus;
            player.getPersistentData().m_128347_(NBT_BONUS, total);
            applyBonus(player);
            player.m_5661_(Component.m_237110_(
                    "message.fismycelium.plunderer_attack",
                    dead.m_5446_(),
                    SymbioteEvents.format(bonus),
                    SymbioteEvents.format(total)), true);
        } else {
            // A 20 HP mob heals 2; healing uses max health, not the health left at death.
            float heal = (float) (dead.m_21233_() / 10.0);
            if (heal <= 0) return;
            player.m_5634_(heal);
            player.m_5661_(Component.m_237110_(
                    "message.fismycelium.plunderer_heal",
                    dead.m_5446_(), SymbioteEvents.format(heal)), true);
        }
    }

    /**
     * Golems, entities of the monster category and {@link Monster}s count as
     * aggressive.
     */
    private static boolean isAggressive(LivingEntity mob) {
        if (mob instanceof AbstractGolem || mob instanceof IronGolem) return true;
        if (mob.m_6095_().m_20674_() == MobCategory.MONSTER) return true;
        return mob instanceof Monster;
    }

    /**
     * Recompute the persistent `FleshPlunderAttack` modifier and push it to
     * the player's attack damage. Safe to call whenever the value might have
     * changed (kill, login, respawn, clone).
     */
    private static void applyBonus(ServerPlayer player) {
        AttributeInstance attr = player.m_21051_(Attributes.f_22281_);
        if (attr == null) return;
        // The old modifier is removed first because adding a second modifier with the same UUID
        // would clash; this keeps the call repeatable.
        attr.m_22120_(PLUNDER_UUID);
        double bonus = player.getPersistentData().m_128459_(NBT_BONUS);
        // A zero total leaves no modifier on the attribute at all.
        if (bonus > 0) {
            attr.m_22125_(new AttributeModifier(PLUNDER_UUID,
                    "fismycelium:plunderer", bonus,
                    AttributeModifier.Operation.ADDITION));
        }
    }

    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) applyBonus(sp);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) applyBonus(sp);
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Carry the bonus over to the new player entity and re-apply it so
        // the attribute survives the entity swap.
        CompoundTag tag = event.getOriginal().getPersistentData();
        // Copied whether or not the player died, so the bonus outlives death; absent tags are not
        // written, keeping the new entity's default of 0.
        if (tag.m_128441_(NBT_BONUS)) {
            event.getEntity().getPersistentData().m_128347_(NBT_BONUS, tag.m_128459_(NBT_BONUS));
        }
        // Applied here as well as on respawn because the clone starts with fresh attributes.
        if (event.getEntity() instanceof ServerPlayer sp) applyBonus(sp);
    }
}
