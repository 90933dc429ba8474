// Stand-in for Minecraft's ServerLevel: ticks time, weather, random block ticks near players and every entity; holds players and saved data (saved with its time and weather); sends particles.
package net.minecraft.server.level;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Path dir;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    public int particlesSent;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, server.m_206579_(), server.m_129900_(), false);
        this.server = server;
        this.dir = server.worldDir().resolve(dimension.m_135782_().m_135815_());
        this.dataStorage = new DimensionDataStorage(dir.resolve("data"));
        if (!Files.exists(dir.resolve("level.dat"))) return;
        CompoundTag tag = NbtIo.read(dir.resolve("level.dat"));
        data.gameTime = tag.m_128454_("Time");
        data.dayTime = tag.m_128454_("DayTime");
        data.raining = tag.m_128471_("Raining");
        data.thundering = tag.m_128471_("Thundering");
        data.rainTime = tag.m_128451_("RainTime");
    }

    // Host side: the level saved as the server stops: its time and weather, then its saved data.
    public void save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("Time", data.gameTime);
        tag.m_128356_("DayTime", data.dayTime);
        tag.m_128379_("Raining", data.raining);
        tag.m_128379_("Thundering", data.thundering);
        tag.m_128405_("RainTime", data.rainTime);
        NbtIo.write(tag, dir.resolve("level.dat"));
        dataStorage.m_78151_();
    }

    public MinecraftServer m_7654_() { return server; }
    @Override public ServerLevel m_6018_() { return this; }
    @Override public List<ServerPlayer> m_6907_() { return players; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public ServerChunkCache m_7726_() { return chunkSource; }
    public Iterable<Entity> m_8583_() { return live(); }
    public Entity m_8791_(UUID uuid) { return entityByUuid(uuid); }

    // A player joining this level (login, respawn or dimension change).
    public void m_8834_(ServerPlayer player) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(player, this))) return;
        entities.add(player);
        players.add(player);
    }
    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) {
        entities.remove(player);
        players.remove(player);
        if (reason != null) player.m_142687_(reason);
    }

    // A new chunk: the flat ground, then the features of its biomes.
    @Override
    protected void generate(LevelChunk chunk) {
        super.generate(chunk);
        chunkSource.generator().decorate(this, chunk);
    }

    // Sent to the players within 32 blocks; the one client here makes them when its own player is one of them.
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particlesSent += count;
        Minecraft mc = Minecraft.m_91087_();
        for (ServerPlayer p : players)
            if (mc.f_91074_ != null && p.m_20148_().equals(mc.f_91074_.m_20148_()) && p.m_20275_(x, y, z) < 32 * 32)
                mc.f_91073_.levelParticles(particle, x, y, z, count, dx, dy, dz, speed);
        // This returns the particle count, while Minecraft returns how many players the particles
        // were sent to.
        return count;
    }

    public void m_8793_(java.util.function.BooleanSupplier hasTimeLeft) {
        if (data.rainTime > 0 && --data.rainTime == 0) { data.raining = false; data.thundering = false; }
        data.gameTime++;
        data.dayTime++;
        for (ServerPlayer p : new ArrayList<>(players))
            for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) m_6325_(p.m_146902_().f_45578_ + dx, p.m_146902_().f_45579_ + dz);
        tickRandomBlocks();
        for (Entity e : new ArrayList<>(entities)) if (!e.m_213877_()) e.m_8119_();
        entities.removeIf(Entity::m_213877_);
    }
    // Chunks within three of a player are loaded (made) like a view distance.
    // Three random positions per 16-block section of each chunk within two chunks of a player.
    private void tickRandomBlocks() {
        java.util.Set<LevelChunk> near = new java.util.LinkedHashSet<>();
        for (ServerPlayer p : players) {
            int cx = p.m_146902_().f_45578_, cz = p.m_146902_().f_45579_;
            for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) near.add(m_6325_(cx + dx, cz + dz));
        }
        for (LevelChunk c : near) {
            int x0 = c.m_7697_().m_45604_(), z0 = c.m_7697_().m_45605_();
            LevelChunkSection[] sections = c.m_7103_();
            for (int si = 0; si < sections.length; si++) {
                // Three random ticks per section, fixed, unlike Minecraft, which reads the
                // randomTickSpeed game rule.
                for (int i = 0; i < 3; i++) {
                    int r = f_46441_.m_188503_(4096);
                    BlockState state = sections[si].m_62982_(r & 15, r >> 8 & 15, r >> 4 & 15);
                    if (state.m_60823_()) state.m_222972_(this, new BlockPos(x0 + (r & 15), m_141937_() + si * 16 + (r >> 8 & 15), z0 + (r >> 4 & 15)), f_46441_);
                }
            }
        }
    }
}
