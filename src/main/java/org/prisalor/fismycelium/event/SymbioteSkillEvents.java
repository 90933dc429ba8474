/*
 * Two skills are gated here, a tumor volley and a self-buff, along with the lasting max-health
 * bonus the buff grants. Each skill checks the config flag, the symbiote capability, the player's
 * phase and the biomass pool in that order. Biomass is charged only after every check passes, and
 * the client is re-synced after each charge. The bonus total lives in the player's persistent
 * data, and applyMaxHealthModifier rebuilds the attribute modifier from it on login, respawn and
 * clone. Buff cooldowns sit in a static in-memory map keyed by player UUID and are dropped at
 * logout.
 */
package org.prisalor.fismycelium.event;

import com.Harbinger.Spore.Sentities.Projectile.ThrownTumor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.registry.ModCapabilities;

/**
 * Symbiote world skills:
 *
 * <p>- Tumor mode: at phase 6, costs 30 biomass, launches a single tumor projectile from the
 *   player's position. At phase 7-10, the volley width increases (phase 7: 2 shots, 8: 3, 9: 4, 10: 5).
 *
 * <p>- Self-buff: at phase 2, costs 40 biomass and applies Regeneration I for 30 s + Haste I
 *   for 2 min, increases max health by +5 (stackable up to +40), and heals a small amount if
 *   below 80% health. 60-second cooldown.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class SymbioteSkillEvents {

    public static final int TUMOR_PHASE = 6;
    public static final int BUFF_PHASE = 2;

    private static final String MAXHP_BONUS_KEY = "fismycelium_maxhp_bonus";
    /**
     * Fixed id lets each re-apply find and remove the previous modifier instead of adding a second
     * one.
     */
    private static final UUID MAXHP_MODIFIER_ID =
            UUID.fromString("5f6e9d3c-2b4a-4d8c-9e1f-7a2b3c4d5e6f");
    private static final double MAXHP_BONUS_PER_USE = 5.0;
    private static final double MAXHP_BONUS_CAP = 40.0;
    /**
     * Durations are in ticks at 20 per second: 600 ticks of Regeneration and 2400 of Haste.
     */
    private static final int REGENERATION_DURATION = 30 * 20;
    private static final int HASTE_DURATION = 120 * 20;
    /**
     * 1200 ticks, compared against the level's game time, not wall-clock time.
     */
    private static final long BUFF_COOLDOWN_TICKS = 60 * 20;
    private static final int TUMOR_VOLLEY_CAP = 5;

    /**
     * Absolute game tick at which each player may buff again, kept only in memory and not saved
     * with the player.
     */
    private static final Map<UUID, Long> NEXT_BUFF_TICK = new HashMap<>();

    private SymbioteSkillEvents() {}

    // ====== Fire Tumor ======

    public static void fireTumor(ServerPlayer player) {
        if (!Config.symbioteEnabled) return;
        if (!ModCapabilities.getSymbiote(player).isSymbiote()) {
            player.m_5661_(Component.m_237115_("message.fismycelium.tumor_requires_symbiote"), true);
            return;
        }
        int phase = ModCapabilities.getSymbiote(player).getPhase();
        if (phase < TUMOR_PHASE) {
            player.m_5661_(Component.m_237115_("message.fismycelium.tumor_requires_phase"), true);
            return;
        }
        // The cost is checked before it is deducted, so a refused shot leaves biomass untouched.
        if (ModCapabilities.getBiomass(player).getBiomass() < 30.0) {
            player.m_5661_(Component.m_237110_("message.fismycelium.tumor_requires_biomass", 30L), true);
            return;
        }
        ModCapabilities.getBiomass(player).addBiomass(-30.0);
        BiomassEvents.syncToClient(player);

        // One tumor at phase 6, plus one per phase above it, capped at five. For example, phase 8
        // gives min(5, 3) = 3, and phase 12 gives min(5, 7) = 5.
        int count = Math.min(TUMOR_VOLLEY_CAP, 1 + (phase - TUMOR_PHASE));
        for (int i = 0; i < count; i++) {
            ThrownTumor tumor = new ThrownTumor(player.m_284548_(), player);
            tumor.m_6034_(player.m_20185_(), player.m_20188_(), player.m_20189_());
            // A random float from 0 to 1, shifted by 0.5 and scaled by 8, gives a yaw offset from
            // -4 to just under 4 degrees.
            float spread = (player.m_284548_().f_46441_.m_188501_() - 0.5f) * 8.0f;
            // The first tumor keeps the player's exact yaw, and only the extra shots fan out,
            // though every shot gets its own pitch jitter of up to 2 degrees either way.
            float yaw = player.m_146908_() + (i == 0 ? 0f : spread);
            float pitch = player.m_146909_() + (player.m_284548_().f_46441_.m_188501_() - 0.5f) * 4.0f;
            tumor.m_37251_(player, pitch, yaw, 0.0f, 1.5f, 1.0f);
            tumor.setType(2);
            player.m_284548_().m_7967_(tumor);
        }

        player.m_5661_(Component.m_237115_("message.fismycelium.tumor_shot"), true);
    }

    // ====== Self Buff ======

    public static void applySelfBuff(ServerPlayer player) {
        if (!Config.symbioteEnabled) return;
        if (!ModCapabilities.getSymbiote(player).isSymbiote()) {
            player.m_5661_(Component.m_237115_("message.fismycelium.buff_requires_symbiote"), true);
            return;
        }
        if (ModCapabilities.getSymbiote(player).getPhase() < BUFF_PHASE) {
            player.m_5661_(Component.m_237115_("message.fismycelium.buff_requires_phase"), true);
            return;
        }
        long now = player.m_284548_().m_46467_();
        // A missing entry means the player has not buffed since joining, so there is no cooldown.
        Long next = NEXT_BUFF_TICK.get(player.m_20148_());
        if (next != null && now < next) {
            // Rounding up avoids showing 0 seconds while ticks remain. For example, 21 ticks left
            // is 1.05 s, shown as 2.
            long remainingSeconds = (long) Math.ceil((next - now) / 20.0);
            player.m_5661_(Component.m_237110_("message.fismycelium.buff_cooldown", remainingSeconds), true);
            return;
        }
        // The cooldown check comes before the biomass check, so a player on cooldown is neither
        // charged nor told about biomass.
        if (ModCapabilities.getBiomass(player).getBiomass() < 40.0) {
            player.m_5661_(Component.m_237110_("message.fismycelium.buff_requires_biomass", 40L), true);
            return;
        }
        ModCapabilities.getBiomass(player).addBiomass(-40.0);
        BiomassEvents.syncToClient(player);
        // The cooldown starts as soon as biomass is charged, before any effect is applied.
        NEXT_BUFF_TICK.put(player.m_20148_(), now + BUFF_COOLDOWN_TICKS);

        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, REGENERATION_DURATION, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, HASTE_DURATION, 0));
        // Raising the maximum first means the 80% test below uses the new maximum. For example,
        // with max 20 raised to 25, health 20 is not below 20 and gets no heal, but health 19
        // does.
        boolean capped = addMaxHealth(player, MAXHP_BONUS_PER_USE);
        if (player.m_21223_() < player.m_21233_() * 0.8) {
            player.m_5634_(10.0f);
        }

        player.m_5661_(capped
                ? Component.m_237115_("message.fismycelium.buff_maxhp_cap")
                : Component.m_237115_("message.fismycelium.buff_applied"), true);
    }

    // ====== Max-health bonus helpers ======

    /** Adds {@code amount} to the stored bonus (capped) and re-applies it. Returns true if capped. */
    private static boolean addMaxHealth(ServerPlayer player, double amount) {
        // Reads the running bonus total from persistent data, which is the only place the total is
        // kept.
        double current = player.getPersistentData().m_128459_(MAXHP_BONUS_KEY);
        double newBonus = Math.min(MAXHP_BONUS_CAP, current + amount);
        // Uses >= so the use that lands exactly on the cap also reports capped. For example, 35 +
        // 5 = 40 returns true, and so does any later use, which still costs biomass and starts the
        // cooldown.
        boolean capped = newBonus >= MAXHP_BONUS_CAP;
        player.getPersistentData().m_128347_(MAXHP_BONUS_KEY, newBonus);
        applyMaxHealthModifier(player);
        return capped;
    }

    private static void applyMaxHealthModifier(ServerPlayer player) {
        AttributeInstance attribute = player.m_21051_(Attributes.f_22276_);
        if (attribute == null) return;
        // Removing first keeps re-application idempotent, so repeated calls never stack a second
        // modifier under the same id.
        attribute.m_22120_(MAXHP_MODIFIER_ID);
        double bonus = player.getPersistentData().m_128459_(MAXHP_BONUS_KEY);
        // A zero bonus leaves the attribute with no modifier at all.
        if (bonus > 0.0) {
            attribute.m_22125_(new AttributeModifier(
                    MAXHP_MODIFIER_ID, "Symbiote Vitality", bonus, AttributeModifier.Operation.ADDITION));
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only players who are symbiotes at login get the modifier rebuilt.
        if (event.getEntity() instanceof ServerPlayer player
                && ModCapabilities.getSymbiote(player).isSymbiote()) {
            applyMaxHealthModifier(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // The new player entity after a respawn starts without the modifier, so it is rebuilt from
        // the stored total.
        if (event.getEntity() instanceof ServerPlayer player) {
            applyMaxHealthModifier(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        Player player = event.getEntity();
        if (original == null || player == null) return;
        // The stored total is copied from the old entity to the new one on every clone, including
        // a zero total, so a later apply sees the same bonus.
        player.getPersistentData().m_128347_(MAXHP_BONUS_KEY,
                original.getPersistentData().m_128459_(MAXHP_BONUS_KEY));
        if (player instanceof ServerPlayer serverPlayer) {
            applyMaxHealthModifier(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Clearing the entry means a player who logs out and back in can buff again at once.
            NEXT_BUFF_TICK.remove(player.m_20148_());
        }
    }
}
