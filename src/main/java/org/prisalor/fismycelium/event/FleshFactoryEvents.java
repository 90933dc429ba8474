package org.prisalor.fismycelium.event;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.flesh.FleshRegistry;
import org.prisalor.fismycelium.flesh.FleshReputation;
import org.prisalor.fismycelium.item.FleshFactoryItem;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.prisalor.fismycelium.registry.ModItems;
import org.prisalor.fismycelium.registry.ModParticles;
import org.prisalor.fismycelium.util.SporeUtils;

/**
 * Two player interactions for the {@link ModItems#FLESH_FACTORY} machine:
 *
 * <ol>
 *   <li>Right-clicking a flesh mob while holding the factory binds one
 *       factory to that mob's entity-type id; the bound factory replaces
 *       the consumed one.</li>
 *   <li>{@link #requestFactoryPurchase} spends biomass on a fresh factory.</li>
 * </ol>
 *
 * <p><strong>Symbiote gating:</strong> only symbiotes can bind samples or
 * buy factories.</p>
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class FleshFactoryEvents {
    private FleshFactoryEvents() {}

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Level level = player.m_9236_();
        if (level.f_46443_) return;
        if (!(event.getTarget() instanceof LivingEntity target)) return;
        // Players are excluded before the factory lookup, so right-clicking a player always keeps
        // normal behaviour.
        if (target instanceof Player) return; // never bind a player

        // Look for a factory in the main hand first, then the off hand.
        ItemStack factory = findFactory(player);
        if (factory == null) return;

        // Only symbiotes may bind samples.
        if (!ModCapabilities.getSymbiote(player).isSymbiote()) {
            player.m_5661_(Component.m_237115_("message.fismycelium.factory_denied"), true);
            event.setCanceled(true);
            return;
        }
        // Binding is locked while the reputation penalty lasts.
        if (FleshReputation.isFactoryLocked(player)) {
            player.m_5661_(Component.m_237110_("message.fismycelium.factory_locked",
                    FleshReputation.remainingLockSeconds(player)), true);
            event.setCanceled(true);
            return;
        }

        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
        // Returning here leaves the event uncancelled, unlike the later checks.
        if (entityId == null) return;
        String sampleId = entityId.toString();

        // Cancel the right-click so the target's own interaction doesn't run.
        event.setCanceled(true);

        if (FleshFactoryItem.isBannedSample(sampleId)) {
            player.m_5661_(Component.m_237110_("message.fismycelium.factory_sample_boss", target.m_5446_()), true);
            level.m_5594_(player, target.m_20183_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 0.8F, 0.5F);
            return;
        }
        if (!FleshRegistry.isFlesh(target)) {
            player.m_5661_(Component.m_237110_("message.fismycelium.factory_sample_not_flesh", target.m_5446_()), true);
            level.m_5594_(player, target.m_20183_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 0.7F, 0.55F);
            return;
        }

        String existing = FleshFactoryItem.getBound(factory);
        // Case-insensitive match against the current binding; a null binding compares as empty so
        // it never matches.
        if (sampleId.equalsIgnoreCase(existing == null ? "" : existing)) {
            player.m_5661_(Component.m_237110_("message.fismycelium.factory_bound_known", target.m_5446_()), true);
            return;
        }

        // One factory from the held stack is consumed; the bound factory goes
        // into the emptied hand, otherwise into the inventory.
        InteractionHand factoryHand = factory == player.m_21205_() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        // The bound stack is built before shrinking, since bind reads the held factory.
        ItemStack newStack = FleshFactoryItem.bind(factory, sampleId);
        factory.m_41774_(1);
        if (factory.m_41619_()) {
            // When the held stack was a single item, the bound factory takes its place in the same
            // hand.
            player.m_21008_(factoryHand, newStack);
        } else if (!player.m_150109_().m_36054_(newStack)) {
            // Inventory full - drop the bound factory at the player's feet.
            player.m_36176_(newStack, false);
        }

        // Sound and spore particles on the bound target.
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 0.9F, 1.15F);
        SporeUtils.particles(level, ModParticles.SPORE_MASS.get(),
                target.m_20185_(), target.m_20227_(0.8), target.m_20189_(), 10, 0.35, 0.45, 0.35, 0.02);

        player.m_5661_(Component.m_237110_("message.fismycelium.factory_bound", target.m_5446_()), true);
    }

    private static ItemStack findFactory(ServerPlayer player) {
        ItemStack main = player.m_21205_();
        if (main.m_150930_(ModItems.FLESH_FACTORY.get())) return main;
        ItemStack off = player.m_21206_();
        if (off.m_150930_(ModItems.FLESH_FACTORY.get())) return off;
        return null;
    }

    /**
     * Spends the configured biomass and gives the player a fresh factory
     * item. Non-symbiotes and players without enough biomass get a denial
     * message instead.
     */
    public static void requestFactoryPurchase(ServerPlayer player) {
        // Symbiote check first, before any biomass is spent.
        if (!ModCapabilities.getSymbiote(player).isSymbiote()) {
            player.m_5661_(Component.m_237115_("message.fismycelium.factory_buy_denied"), true);
            return;
        }
        double cost = Config.getFactoryBuyCost();
        // spendBiomass decides affordability; on failure nothing has been spent and no item is
        // given.
        if (!SymbioteEvents.spendBiomass(player, cost)) {
            double have = ModCapabilities.getBiomass(player).getBiomass();
            player.m_5661_(Component.m_237110_("message.fismycelium.factory_buy_lack",
                    SymbioteEvents.format(have),
                    SymbioteEvents.format(cost)), true);
            return;
        }
        ItemStack factory = new ItemStack(ModItems.FLESH_FACTORY.get());
        // When the inventory is full, the new factory is dropped at the player instead of being
        // lost.
        if (!player.m_150109_().m_36054_(factory)) {
            player.m_36176_(factory, false);
        }
        BlockPos pos = player.m_20183_();
        player.m_9236_().m_5594_(null, pos, SoundEvents.f_11871_, SoundSource.PLAYERS, 0.8F, 1.2F);
        SporeUtils.particles(player.m_9236_(), ModParticles.SPORE_MASS.get(),
                player.m_20185_(), player.m_20227_(1.2), player.m_20189_(), 14, 0.35, 0.5, 0.35, 0.02);
        player.m_5661_(Component.m_237110_("message.fismycelium.factory_buy_ok",
                SymbioteEvents.format(cost)), false);
    }
}
