// Stand-in for Minecraft's MinecraftServer: overworld and nether, the player list, commands, the tick with ServerTickEvent around it; saves in its world folder when it stops.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer implements CommandSource, Executor {
    private static final Logger LOGGER = LoggerFactory.getLogger("MinecraftServer");
    private final Path worldDir;
    private final WorldData worldData;
    private final GameRules gameRules = new GameRules();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands;
    private int tickCount;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.worldData = () -> worldDir.getFileName().toString();
        // Only the overworld and the nether exist in this stub; Minecraft also creates the End.
        for (ResourceKey<Level> key : java.util.List.of(Level.f_46428_, Level.f_46429_)) levels.put(key, new ServerLevel(this, key));
        this.commands = new Commands();
    }

    public WorldData m_129910_() { return worldData; }
    public RegistryAccess m_206579_() { return RegistryAccess.BUILTIN; }
    public GameRules m_129900_() { return gameRules; }
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public Path worldDir() { return worldDir; }
    public PlayerList m_6846_() { return playerList; }
    public Commands m_129892_() { return commands; }
    public int m_129921_() { return tickCount; }
    @Override public void m_213846_(Component message) { LOGGER.info(message.getString()); }
    /**
     * Runs the task at once on the caller's thread; Minecraft queues tasks from other threads for
     * its server thread.
     */
    @Override public void execute(Runnable task) { task.run(); }

    /**
     * No autosave or connection tick happens here, so levels are saved only by stopServer.
     */
    public void m_5705_(BooleanSupplier hasTimeLeft) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        for (ServerLevel level : levels.values()) level.m_8793_(hasTimeLeft);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    // Host side: the server stops as when the game ends: ServerStoppingEvent, every player logs out (and is saved),
    // then each level is saved, then ServerStoppedEvent.
    public void stopServer() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerPlayer player : new ArrayList<>(playerList.m_11314_())) playerList.m_11286_(player);
        for (ServerLevel level : levels.values()) level.save();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
