/*
 * Handles player dealings with gear incubators on the server, for players whose symbiote flag is
 * set and only while both config switches are on. A right-click on an incubator either hands back
 * or takes in damaged "spore" gear, reports that the incubator is busy, or sends the player a
 * packet carrying the incubator's entity id to open the forge screen. assignGear later takes that
 * entity id and a gear index, charges biomass and starts forging. When an unfinished incubator
 * dies, half the cost of its gear option goes back to its owner if that owner is online. The one
 * piece of shared state is the static dedupe tuple used by the interact handler.
 */
package org.prisalor.fismycelium.event;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.entity.GearIncubator;
import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.networking.OpenGearScreenS2CPacket;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.prisalor.fismycelium.utils.GearOptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod.EventBusSubscriber(modid = "fismycelium")
public final class GearEvents {

    private static final Logger LOGGER = LoggerFactory.getLogger("fismycelium-gear");

    /**
     * Every member is static, so instances are not needed.
     */
    private GearEvents() {}

    /*
     * Last processed (player, entity, tick) interaction, used to drop
     * duplicate interact events fired in the same game tick.
     */
    private static UUID lastDedupePlayer = null;
    /**
     * One tuple is shared by all players, entities and levels, so only the most recent accepted
     * interaction is remembered. The first event can never match, because UUID.equals(null) is
     * false.
     */
    private static int lastDedupeEntity = Integer.MIN_VALUE;
    private static long lastDedupeTick = Long.MIN_VALUE;

    // Player right-clicks the gear incubator
    @SubscribeEvent
    public static void onIncubatorInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        if (!Config.symbioteEnabled || !Config.gearIncubatorEnabled) return;

        if (!ModCapabilities.getSymbiote(serverPlayer).isSymbiote()) return;

        Entity target = event.getTarget();
        if (!(target instanceof GearIncubator incubator)) return;
        if (incubator.isDone()) return;
        if (incubator.getOwner() != null && !incubator.getOwner().equals(serverPlayer.m_20148_())) return;
        if (serverPlayer.m_20280_(incubator) > 36) return; // 6 blocks

        // If we have already processed this exact (player,entity,tick) tuple,
        // skip the rest.
        long nowTick = serverPlayer.m_284548_().m_46467_();
        // Example: two events for player P on entity 42 at tick 1000. The first stores (42, 1000,
        // P) and goes on, and the second matches all three fields and returns. An accepted
        // interaction by anyone else in between overwrites the tuple.
        UUID pidForDedupe = serverPlayer.m_20148_();
        if (incubator.m_19879_() == lastDedupeEntity
            && nowTick == lastDedupeTick
            && pidForDedupe.equals(lastDedupePlayer)) {
            LOGGER.info("[FISMYC-INC] duplicate interact in same tick ignored (entity="
                + incubator.m_19879_() + ", tick=" + nowTick + ")");
            return;
        }
        lastDedupeEntity = incubator.m_19879_();
        lastDedupeTick = nowTick;
        lastDedupePlayer = pidForDedupe;

        // ---- Diagnostic dump ----
        ItemStack held0 = serverPlayer.m_21205_();
        LOGGER.info("[FISMYC-INC] interact entity=" + incubator.m_19879_()
            + " class=" + incubator.getClass().getSimpleName()
            + " done=" + incubator.isDone()
            + " itemId='" + incubator.getItemId() + "'"
            + " isRepairing=" + incubator.isRepairing()
            + " stored=" + incubator.getRepairItem().m_41720_()
            + " storedCnt=" + incubator.getRepairItem().m_41613_()
            + " storedEmpty=" + incubator.getRepairItem().m_41619_()
            + " held=" + held0.m_41720_()
            + " cnt=" + held0.m_41613_()
            + " dmg=" + held0.m_41773_()
            + " max=" + held0.m_41776_()
            + " damageable=" + (held0.m_41619_() ? false : held0.m_41763_())
            + " handEmpty=" + held0.m_41619_());
        // ----

        // Self-heal an invalid item left in the repair slot
        incubator.healInvalidRepairSlot();

        // REPAIR MODE: slot already holds a fungal item
        if (incubator.isRepairing()) {
            // In repair mode a non-empty hand is only told the incubator is busy. An empty hand
            // collects the stored item.
            ItemStack held = serverPlayer.m_21205_();
            if (!held.m_41619_()) {
                serverPlayer.m_5661_(
                        Component.m_237115_("message.fismycelium.gear_incubator_busy_repair"),
                        true);
            } else {
                ItemStack repaired = incubator.getRepairItem().m_41777_();
                // The slot is cleared before the item is given out, so the stored stack is handed
                // out only once.
                incubator.clearRepairItem();
                if (!repaired.m_41619_()) {
                    // Read before the stack is added, as adding it to the inventory empties it.
                    Component retrieved = Component.m_237110_("message.fismycelium.gear_incubator_retrieved",
                                    repaired.m_41786_(),
                                    repaired.m_41776_() - repaired.m_41773_(),
                                    repaired.m_41776_());
                    // When m_36356_ returns false, the same stack is passed to m_36176_ as a
                    // fallback.
                    if (!serverPlayer.m_36356_(repaired)) {
                        serverPlayer.m_36176_(repaired, false);
                    }
                    serverPlayer.m_5661_(retrieved, true);
                }
            }
            // The event is cancelled on both repair branches, so the click is consumed even when
            // nothing is retrieved.
            event.setCanceled(true);
            return;
        }

        // BUSY: already forging an item
        if (!incubator.getItemId().isEmpty()) {
            // A non-empty item id means forging has started. Idle incubators reach this point only
            // when isRepairing is false.
            serverPlayer.m_5661_(
                    Component.m_237115_("message.fismycelium.gear_incubator_busy_forge"), true);
            event.setCanceled(true);
            return;
        }

        // IDLE + held item
        ItemStack held = serverPlayer.m_21205_();
        // Gear qualifies only if it is damageable, already damaged (value above 0) and registered
        // under the "spore" namespace.
        if (isRepairableFungalGear(held)) {
            // Insert damaged spore gear into the repair slot
            Component name = held.m_41786_();
            incubator.setRepairItem(held);
            held.m_41774_(1);
            serverPlayer.m_5661_(
                    Component.m_237110_("message.fismycelium.gear_incubator_inserted", name),
                    true);
            event.setCanceled(true);
            return;
        }


        // IDLE otherwise: open the forge screen
        LOGGER.info("[FISMYC-INC] open gear screen entity=" + incubator.m_19879_()
            + " held=" + held.m_41720_()
            + " empty=" + held.m_41619_());
        // Only the entity id is sent, and assignGear looks the incubator up again by that id.
        ModMessages.sendToPlayer(new OpenGearScreenS2CPacket(incubator.m_19879_()), serverPlayer);
        event.setCanceled(true);
    }

    private static boolean isRepairableFungalGear(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41763_()) return false;
        if (stack.m_41773_() <= 0) return false;
        ResourceLocation key =
                ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return key != null && "spore".equals(key.m_135827_());
    }

    // Applies the player's gear choice to an idle incubator
    public static void assignGear(ServerPlayer player, int entityId, int gearIndex) {
        // Every condition is checked again here, because the incubator and the player may have
        // changed after the screen was opened.
        if (player == null) return;
        if (!Config.symbioteEnabled || !Config.gearIncubatorEnabled) return;

        if (!ModCapabilities.getSymbiote(player).isSymbiote()) return;

        // The index is bounds-checked before it is used for any GearOptions lookup.
        if (gearIndex < 0 || gearIndex >= GearOptions.size()) return;

        ServerLevel level = player.m_284548_();
        Entity entity = level.m_6815_(entityId);
        if (!(entity instanceof GearIncubator incubator)) return;
        if (incubator.isDone() || incubator.isRepairing() || !incubator.getItemId().isEmpty()) return;

        if (incubator.getOwner() != null && !incubator.getOwner().equals(player.m_20148_())) return;
        // This allows 64 against the 36 used when opening the screen, so a choice can still be
        // applied from a little farther away.
        if (player.m_20280_(incubator) > 64) return; // 8 blocks

        double cost = GearOptions.cost(gearIndex);
        if (ModCapabilities.getBiomass(player).getBiomass() < cost) {
            player.m_5661_(
                    Component.m_237110_("message.fismycelium.not_enough_biomass", (long) cost), true);
            return;
        }

        // Reject if another of this player's incubators is already forging
        // the same item.
        String targetItemId = GearOptions.itemId(gearIndex);
        if (hasActiveIncubator(level, player.m_20148_(), targetItemId)) {
            player.m_5661_(
                    Component.m_237115_("message.fismycelium.gear_incubator_busy"), true);
            return;
        }

        // Charge
        ModCapabilities.getBiomass(player).addBiomass(-cost);
        // Biomass is charged only after every rejection check has passed, so a rejected request
        // costs nothing. The client is then synced with the new total.
        BiomassEvents.syncToClient(player);

        incubator.setItemId(targetItemId);
        incubator.setTotalTicks(GearOptions.incubateTicks(gearIndex));

        player.m_5661_(
                Component.m_237110_("message.fismycelium.gear_incubator_summoned",
                        GearOptions.name(gearIndex)),
                true);

        // The null player argument is passed with the incubator's own position.
        level.m_6263_(null, incubator.m_20185_(), incubator.m_20186_(), incubator.m_20189_(),
                SoundEvents.f_215771_, SoundSource.PLAYERS, 1.0F, 0.8F);
    }

    /**
     * True iff some living, unfinished gear-incubator owned by the given
     * player is already forging the given item id.
     */
    private static boolean hasActiveIncubator(ServerLevel level, UUID owner, String itemId) {
        // Every entity in the level is scanned, so the cost grows with the entity count.
        for (Entity e : level.m_142646_().m_142273_()) {
            if (!(e instanceof GearIncubator other)) continue;
            if (!other.m_6084_() || other.isDone()) continue;
            // The owner is called on the known non-null argument, so incubators without an owner
            // simply fail this test.
            if (!owner.equals(other.getOwner())) continue;
            if (itemId.equals(other.getItemId())) return true;
        }
        return false;
    }

    // Incubator died: refund half the cost to the online owner
    @SubscribeEvent
    public static void onGearIncubatorDeath(LivingDeathEvent event) {
        // A refund needs all of the following: server side, an unfinished incubator, an owner that
        // is set and online, and an option found for its item id. If the owner is offline, the
        // refund is skipped and is not kept for later.
        Entity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return;
        if (!(entity instanceof GearIncubator incubator)) return;
        if (incubator.isDone()) return;

        if (!(entity.m_9236_() instanceof ServerLevel level)) return;
        UUID owner = incubator.getOwner();
        if (owner == null) return;

        ServerPlayer ownerPlayer = level.m_7654_().m_6846_().m_11259_(owner);
        if (ownerPlayer == null) return;

        GearOptions.GearOption option = GearOptions.find(incubator.getItemId());
        if (option == null) return;

        // Example: an option costing 30 refunds 15.
        double refund = option.cost() * 0.5;
        // A zero-cost option changes no biomass, but the loss message below is still sent.
        if (refund > 0) {
            ModCapabilities.getBiomass(ownerPlayer).addBiomass(refund);
            BiomassEvents.syncToClient(ownerPlayer);
        }

        ownerPlayer.m_5661_(
                Component.m_237110_("message.fismycelium.gear_incubator_lost", option.name()),
                true);
    }
}
