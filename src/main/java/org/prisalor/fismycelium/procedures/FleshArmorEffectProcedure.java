/*
 * Forge event handlers that reward wearing a FleshArmorItem in all four armor slots, each gated on
 * the same config flag. The END-phase player tick on the server adds regeneration and drains food
 * at a clamped interval. The hurt handler randomly cancels hits for any living entity in the full
 * set and charges durability instead. The target handler stops flesh mobs from targeting a fully
 * suited player. countFleshPieces is the shared test behind all three.
 */
package org.prisalor.fismycelium.procedures;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.flesh.FleshRegistry;
import org.prisalor.fismycelium.item.FleshArmorItem;

/**
 * The full flesh suit passes as kin. Wearing all four pieces of the flesh set
 * buys the player:
 *
 * <ul>
 *   <li>Regeneration — topped up while the hunger bar holds reserves.
 *   <li>A taxed appetite — a little hunger drains at a configured interval.
 *   <li>A configured chance per incoming hit to cancel it; the first flesh
 *       piece found takes 2 durability damage instead.
 *   <li>A veil from the hive — flesh mobs stop targeting a player wearing
 *       the full set.
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class FleshArmorEffectProcedure {

    private FleshArmorEffectProcedure() {}

    /**
     * The order matters: the cancelled-hit durability goes to the first flesh piece found, helmet
     * first. The array length of 4 is the full-set threshold everywhere.
     */
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!Config.PROCEDURES_ARMOR_EFFECT.get()) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (player.m_5833_()) {
            return;
        }
        if (countFleshPieces(player) < ARMOR_SLOTS.length) {
            return;
        }

        applyRegenerationEffect(player);

        // The interval is clamped to at least 20 ticks (a configured 5 becomes 20). With 100, food
        // drains when the player's tick count is 100, 200 and so on.
        int interval = Math.max(20, Config.PROCEDURES_ARMOR_FOOD_INTERVAL.get());
        if (player.f_19797_ % interval == 0) {
            decreaseFoodLevel(player);
        }
    }

    private static void applyRegenerationEffect(ServerPlayer player) {
        if (player.m_36324_().m_38702_() <= 0) {
            return;
        }
        // An existing regeneration is never replaced, so a new one is added only after the old one
        // expires. Amplifier 1 is level II.
        if (player.m_21023_(MobEffects.f_19605_)) {
            return;
        }
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_,
                Config.PROCEDURES_ARMOR_REGEN_TICKS.get(), 1, false, true));
    }

    private static void decreaseFoodLevel(ServerPlayer player) {
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }
        FoodData food = player.m_36324_();
        if (food.m_38702_() <= 0) {
            return;
        }
        // This clamps at zero: food 2 with a configured amount of 3 leaves 0.
        food.m_38705_(Math.max(0,
                food.m_38702_() - Config.PROCEDURES_ARMOR_FOOD_AMOUNT.get()));
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!Config.PROCEDURES_ARMOR_EFFECT.get()) {
            return;
        }
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }
        // This is not limited to players, so a mob wearing the full set also gets cancelled hits.
        if (countFleshPieces(entity) < ARMOR_SLOTS.length) {
            return;
        }
        // Damage carrying this tag is never cancelled.
        if (event.getSource().m_269533_(DamageTypeTags.f_268745_)) {
            return;
        }
        // The roll is a float in [0, 1), so a chance of 0.25 cancels about a quarter of hits. A
        // chance of 0 never cancels, and 1 always does.
        if (entity.m_217043_().m_188501_()
                >= Config.PROCEDURES_ARMOR_HURT_CANCEL_CHANCE.get().floatValue()) {
            return;
        }

        // Only one piece pays: the loop returns after damaging the first flesh item by 2. The
        // callback is given that slot when the item breaks.
        event.setCanceled(true);
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            if (stack.m_41720_() instanceof FleshArmorItem) {
                stack.m_41622_(2, entity, wearer -> wearer.m_21166_(slot));
                return;
            }
        }
    }

    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        if (!Config.PROCEDURES_ARMOR_EFFECT.get()) {
            return;
        }
        if (!(event.getEntity() instanceof Mob mob)) {
            return;
        }
        if (!FleshRegistry.isFlesh(mob)) {
            return; // only flesh mobs are fooled
        }
        // It prefers the new target and falls back to the original one when the new target is
        // null.
        LivingEntity target = event.getNewTarget() != null
                ? event.getNewTarget() : event.getOriginalTarget();
        if (!(target instanceof Player)) {
            return;
        }
        if (countFleshPieces(target) >= ARMOR_SLOTS.length) {
            event.setNewTarget(null);
        }
    }

    /**
     * The result ranges from 0 to 4. Only the item class is checked, not which flesh piece sits in
     * which slot.
     */
    public static int countFleshPieces(LivingEntity entity) {
        int count = 0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            if (entity.m_6844_(slot).m_41720_() instanceof FleshArmorItem) {
                count++;
            }
        }
        return count;
    }

    public static boolean isWearingFullFleshArmor(LivingEntity entity) {
        return countFleshPieces(entity) >= ARMOR_SLOTS.length;
    }
}
