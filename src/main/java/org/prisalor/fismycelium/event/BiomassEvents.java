/*
 * Server-side entry points that change a player's biomass capability, each followed by sending the
 * new value to that player in a BiomassSyncS2CPacket. The same sync runs on login, respawn and
 * clone, after restore copies the stored value from the persistent data of the same player, or of
 * the original body on clone.
 */
package org.prisalor.fismycelium.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.networking.BiomassSyncS2CPacket;
import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.registry.ModCapabilities;

/**
 * 生物质的服务端改动入口：改 capability 后同步给客户端。
 * BiomassStorage 把数值镜像进持久数据 "fismycelium_biomass"，登录、重生、克隆时从中恢复。
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public class BiomassEvents {
    /**
     * Key that restore reads back from persistent data.
     */
    public static final String NBT_KEY = "fismycelium_biomass";

    public static void add(ServerPlayer player, double amount) {
        ModCapabilities.getBiomass(player).addBiomass(amount);
        syncToClient(player);
    }

    public static void remove(ServerPlayer player, double amount) {
        // Removal is an add of the negated amount, so it behaves exactly as addBiomass does for
        // negative values.
        ModCapabilities.getBiomass(player).addBiomass(-amount);
        syncToClient(player);
    }

    public static void set(ServerPlayer player, double amount) {
        ModCapabilities.getBiomass(player).setBiomass(amount);
        syncToClient(player);
    }

    public static void syncToClient(ServerPlayer player) {
        ModMessages.sendToPlayer(new BiomassSyncS2CPacket(ModCapabilities.getBiomass(player).getBiomass()), player);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) restore(player, player);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) restore(player, player);
    }

    /** Runs after SymbioteEvents' HIGHEST clone handler, so the cap follows the restored phase. */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // The original body is the source on clone, so the stored value carries over to the new
        // player entity.
        if (event.getEntity() instanceof ServerPlayer player && event.getOriginal() != null) {
            restore(event.getOriginal(), player);
        }
    }

    private static void restore(Player from, ServerPlayer player) {
        if (from.getPersistentData().m_128441_(NBT_KEY)) {
            set(player, from.getPersistentData().m_128459_(NBT_KEY));
        } else {
            // With nothing stored, the capability is left as it is, but the client is still sent
            // its current value.
            syncToClient(player);
        }
    }
}
