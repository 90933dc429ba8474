// Stand-in for Minecraft's Level: block states in chunks made on demand (flat ground below y=64), an entity list with its queries, time, weather, ray clips.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.ExplosionEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final ResourceKey<Level> f_46429_ = key("the_nether");
    private static ResourceKey<Level> key(String id) { return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id)); }

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;
    private final GameRules gameRules;
    private final Map<Long, LevelChunk> chunks;
    protected final List<Entity> entities;
    protected final Data data;
    // Time and weather, shared by a level and its client-side views.
    protected static final class Data { public long gameTime, dayTime; public boolean raining, thundering; public int rainTime; }
    private final Level shared;
    private final LevelEntityGetter<Entity> entityGetter = new LevelEntityGetter<>() {
        public Iterable<Entity> m_142273_() { return live(); }
    };

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, GameRules gameRules, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.gameRules = gameRules;
        this.f_46443_ = isClientSide;
        this.damageSources = new DamageSources(registryAccess);
        this.chunks = new HashMap<>();
        this.entities = new ArrayList<>();
        this.data = new Data();
        this.shared = null;
    }
    // A view of another level (same blocks, entities, time and weather) for the other side.
    protected Level(Level shared, boolean isClientSide) {
        this.dimension = shared.dimension;
        this.registryAccess = shared.registryAccess;
        this.gameRules = shared.gameRules;
        this.f_46443_ = isClientSide;
        this.damageSources = new DamageSources(registryAccess);
        this.chunks = shared.chunks;
        this.entities = shared.entities;
        this.data = shared.data;
        this.shared = shared;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public RegistryAccess m_9598_() { return registryAccess; }
    public DamageSources m_269111_() { return damageSources; }
    public GameRules m_46469_() { return gameRules; }
    @Override public boolean m_5776_() { return f_46443_; }
    public RandomSource m_213780_() { return f_46441_; }
    public long m_46467_() { return data.gameTime; }
    public long m_46468_() { return data.dayTime; }
    public void m_8615_(long dayTime) { data.dayTime = dayTime; }
    public boolean m_46471_() { return data.raining; }
    /**
     * Day is read from the day time alone, unlike Minecraft, which checks the sky darkness and
     * never counts a fixed-time dimension as day.
     */
    public boolean m_46461_() { return data.dayTime % 24000L < 12000L; }
    /**
     * clearTime is ignored and no thunder time is kept, unlike Minecraft's server level, which
     * stores the clear-weather, rain and thunder times.
     */
    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        data.rainTime = raining ? weatherTime : 0;
        data.raining = raining;
        data.thundering = thundering;
    }
    /**
     * Gives a fresh instance whatever the position, while Minecraft's depends on the local time,
     * the moon phase and the difficulty.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }
    /**
     * The build range is fixed at -64 up to 320 for every dimension, the nether included, whereas
     * Minecraft takes it from the dimension type.
     */
    public int m_141937_() { return -64; }
    public int m_141928_() { return 384; }
    public int m_151558_() { return m_141937_() + m_141928_(); }
    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }

    // ---- blocks ----
    public LevelChunk m_6325_(int x, int z) {
        if (shared != null) return shared.m_6325_(x, z); // a client-side view gets its chunks from the server level
        long key = ChunkPos.m_45589_(x, z);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null) {
            chunk = new LevelChunk(this, new ChunkPos(x, z));
            chunks.put(key, chunk);
            generate(chunk);
            MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, this));
        }
        return chunk;
    }
    public LevelChunk m_46745_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
    public boolean m_7232_(int x, int z) { return chunks.containsKey(ChunkPos.m_45589_(x, z)); }
    public boolean m_46805_(BlockPos pos) { return m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
    // The flat world: bedrock at the bottom, stone, three dirt and one grass layer ending at y=63.
    protected void generate(LevelChunk chunk) {
        LevelChunkSection[] sections = chunk.m_7103_();
        for (int y = m_141937_(); y < 64; y++) {
            BlockState s = (y == m_141937_() ? Blocks.f_50752_ : y < 60 ? Blocks.f_50069_ : y < 63 ? Blocks.f_50493_ : Blocks.f_50440_).m_49966_();
            LevelChunkSection section = sections[(y - m_141937_()) >> 4];
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) section.m_62986_(x, y & 15, z, s);
        }
    }
    @Override
    public BlockState m_8055_(BlockPos pos) { return m_151570_(pos) ? Blocks.f_50016_.m_49966_() : m_46745_(pos).m_8055_(pos); }
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Never writes on the client side, and the flags are ignored, so no neighbour or client
        // updates follow, unlike Minecraft's setBlock, which also writes client-side.
        if (m_151570_(pos) || f_46443_) return false;
        return m_46745_(pos).m_6978_(pos.m_7949_(), state, false) != null;
    }
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    public boolean m_46961_(BlockPos pos, boolean drop) { return m_46953_(pos, drop, null); }
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        // Drops one item of the block itself rather than its loot-table drops, ignores the breaker
        // and shows no break effects.
        if (drop && !f_46443_) {
            ItemStack stack = new ItemStack(state.m_60734_());
            if (!stack.m_41619_()) m_7967_(new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
        }
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3);
    }
    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
    public boolean m_46749_(BlockPos pos) { return !m_151570_(pos) && m_46805_(pos); }
    public BlockEntity m_7702_(BlockPos pos) { return m_151570_(pos) ? null : m_46745_(pos).m_7702_(pos); }
    public Holder<Biome> m_204166_(BlockPos pos) { return m_46745_(pos).m_203495_(pos.m_123341_() >> 2, pos.m_123342_() >> 2, pos.m_123343_() >> 2); }
    /**
     * Always true, even where no chunk has been made yet, while Minecraft's checks that the chunks
     * in range are loaded.
     */
    @Override public boolean isAreaLoaded(BlockPos center, int range) { return true; }
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return m_6325_(x >> 4, z >> 4).m_5885_(type, x & 15, z & 15) + 1;
    }
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_()); }
    public boolean m_45527_(BlockPos pos) { return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()); }

    // Walks the blocks the ray passes through, in order, and returns the first hit on a block's (or fluid's) shape, or a miss at the end.
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        Vec3 d = to.m_82546_(from);
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_}, dir = {d.f_82479_, d.f_82480_, d.f_82481_};
        int[] c = new int[3], step = new int[3];
        double[] tMax = new double[3], tDelta = new double[3];
        int n = 1;
        for (int i = 0; i < 3; i++) {
            c[i] = (int) Math.floor(o[i]);
            step[i] = dir[i] > 0 ? 1 : -1;
            tDelta[i] = dir[i] == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dir[i]);
            tMax[i] = dir[i] == 0 ? Double.MAX_VALUE : (dir[i] > 0 ? c[i] + 1 - o[i] : o[i] - c[i]) * tDelta[i];
            n += Math.abs((int) Math.floor(o[i] + dir[i]) - c[i]);
        }
        for (int k = 0; k < n; k++) {
            BlockPos pos = new BlockPos(c[0], c[1], c[2]);
            BlockState state = m_8055_(pos);
            for (VoxelShape shape : new VoxelShape[] {ctx.m_45694_(state, this, pos), ctx.m_45698_(state.m_60819_(), this, pos)}) {
                if (shape.m_83281_()) continue;
                // Only the shape's overall bounding box is clipped, and the face is the box face
                // nearest the hit point, whereas Minecraft's clip tests each box of the shape.
                AABB box = shape.m_83215_().m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                var hit = box.m_82371_(from, to);
                // The block's shape is tried before the fluid's and the first hit along the walk
                // wins, while Minecraft's clip keeps the nearer of the block and fluid hits.
                if (hit.isPresent()) return new BlockHitResult(hit.get(), face(box, hit.get()), pos, false);
            }
            int i = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            c[i] += step[i];
            tMax[i] += tDelta[i];
        }
        return BlockHitResult.m_82426_(to, Direction.m_122366_(d.f_82479_, d.f_82480_, d.f_82481_).m_122424_(), BlockPos.m_274446_(to));
    }
    private static Direction face(AABB b, Vec3 p) {
        double[] dist = {p.f_82480_ - b.f_82289_, b.f_82292_ - p.f_82480_, p.f_82481_ - b.f_82290_, b.f_82293_ - p.f_82481_, p.f_82479_ - b.f_82288_, b.f_82291_ - p.f_82479_};
        Direction[] dirs = {Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
        int best = 0;
        for (int i = 1; i < 6; i++) if (Math.abs(dist[i]) < Math.abs(dist[best])) best = i;
        return dirs[best];
    }

    // ---- entities ----
    public boolean m_7967_(Entity entity) {
        // Duplicates are matched by identity rather than by UUID as on Minecraft's server level,
        // and the join event is posted here at once.
        if (entity.m_213877_() || entities.contains(entity)) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }
    // Every entity query goes through this; a client-side view may show its own player in place of the server's.
    protected Iterable<Entity> entityList() { return shared != null ? shared.entityList() : entities; }
    protected List<Entity> live() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entityList()) if (!e.m_213877_()) out.add(e);
        return out;
    }
    public LevelEntityGetter<Entity> m_142646_() { return entityGetter; }
    public Entity m_6815_(int id) {
        for (Entity e : live()) if (e.m_19879_() == id) return e;
        return null;
    }
    protected Entity entityByUuid(UUID uuid) {
        for (Entity e : live()) if (e.m_20148_().equals(uuid)) return e;
        return null;
    }
    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : live()) if (cls.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(cls.cast(e))) out.add(cls.cast(e));
        return out;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) { return m_6443_(cls, box, e -> true); }
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }
    public List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, e -> true); }
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : live()) if (e instanceof Player p) out.add(p);
        return out;
    }
    public Player m_46003_(UUID uuid) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    // Creates the explosion; Start may cancel it, then it explodes (posting Detonate) and finishes.
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        // Fire is never set, and MOB always destroys blocks, unlike Minecraft, where MOB keeps
        // blocks when the mobGriefing rule is off.
        Explosion explosion = new Explosion(this, source, x, y, z, radius, false, interaction == ExplosionInteraction.NONE ? Explosion.BlockInteraction.KEEP : Explosion.BlockInteraction.DESTROY);
        if (MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Start(this, explosion))) return explosion;
        explosion.m_46061_();
        explosion.m_46075_(true);
        return explosion;
    }
    public enum ExplosionInteraction { NONE, MOB }

    // ---- sounds: nothing is heard here ----
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_6269_(Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
}
