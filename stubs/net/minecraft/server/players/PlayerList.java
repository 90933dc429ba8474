// Stand-in for Minecraft's PlayerList: the online players; join (with its saved data), respawn and logout (saving it) with their Forge events.
package net.minecraft.server.players;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> m_11314_() { return players; }
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_7755_().getString().equalsIgnoreCase(name)) return p;
        return null;
    }
    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer p : players) p.m_240418_(message, overlay);
    }

    // Lets a player join: connection, its saved data (a new player goes to the spawn point), PlayerLoggedInEvent.
    public void m_11261_(ServerPlayer player) {
        player.f_8906_ = new ServerGamePacketListenerImpl();
        Path file = playerFile(player);
        if (Files.exists(file)) player.m_20258_(NbtIo.read(file));
        else moveToSpawn(player, player.m_284548_());
        player.m_284548_().m_8834_(player);
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }
    public void m_11286_(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        NbtIo.write(player.m_20240_(new CompoundTag()), playerFile(player));
        player.m_284548_().m_143261_(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }
    // Replaces the player by a new one at the overworld spawn (keepAll: returning from the End, else after death).
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepAll) {
        players.remove(old);
        old.m_284548_().m_143261_(old, Entity.RemovalReason.DISCARDED);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, old.m_7755_().getString());
        player.f_8906_ = old.f_8906_;
        player.m_20234_(old.m_19879_());
        player.m_20084_(old.m_20148_());
        player.m_9015_(old, keepAll);
        // A bed or anchor respawn point is never consulted, and the target level is always the
        // overworld. Minecraft's respawn uses the player's set respawn point and its dimension.
        moveToSpawn(player, level);
        level.m_8834_(player);
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }
    private Path playerFile(ServerPlayer player) {
        return server.worldDir().resolve("playerdata").resolve(player.m_20148_() + ".dat");
    }
    /**
     * New and respawned players are placed on top of the highest motion-blocking block of column
     * 0,0. Minecraft instead places them around the level's stored spawn point.
     */
    private static void moveToSpawn(ServerPlayer player, ServerLevel level) {
        player.m_7678_(0.5, level.m_6924_(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5, 0.0F, 0.0F);
    }
}
