/*
 * Intercepts main-hand item right-clicks on the client. It acts only when both symbiote config
 * switches are on, the player's level reports f_46443_, the local player is a symbiote and the
 * held item is in the configured biomass list. In that case it cancels the normal item use and
 * sends the server an absorb-biomass request that carries no item data.
 */
package org.prisalor.fismycelium.client;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.networking.AbsorbBiomassC2SPacket;
import org.prisalor.fismycelium.networking.ModMessages;

@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public class ClientBiomassItemInput {
    private ClientBiomassItemInput() {}

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // If either config switch is off, item use is left untouched.
        if (!Config.symbioteEnabled || !Config.symbioteBiomassItemEnabled) return;
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        Player player = event.getEntity();
        if (player == null || !player.m_9236_().f_46443_) return;
        if (!ClientSymbiote.isSymbiote(player.m_20148_())) return;

        ItemStack held = event.getItemStack();
        // Empty stacks are rejected before the biomass list is checked.
        if (held.m_41619_() || !Config.symbioteBiomassItems.contains(held.m_41720_())) return;

        // Canceling skips the item's own use, so the click only asks for absorption.
        event.setCanceled(true);
        ModMessages.CHANNEL.sendToServer(new AbsorbBiomassC2SPacket());
    }
}
