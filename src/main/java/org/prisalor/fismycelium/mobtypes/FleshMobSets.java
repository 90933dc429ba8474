/*
 * Keeps three concurrent sets of entity types, one per flesh lineage, filled by the base-class
 * constructors, so a type joins its pool only once an instance of it has been built. Random
 * pickers draw from these sets, and the awareness pickers also mix in types listed in config. The
 * variants that take a level and position also check a lineage cap near that position and a
 * per-type threshold against world pressure points. Separate tag keys support data-pack tag checks
 * that never touch the sets.
 */
package org.prisalor.fismycelium.mobtypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.entity.FleshMobBase;
import org.prisalor.fismycelium.flesh.FleshMobType;
import org.prisalor.fismycelium.flesh.FleshWorldPressure;
import org.jetbrains.annotations.Nullable;

/**
 * 动态 MOBS 池：靠"注册基类的实例化"自动入池，无需 tag。
 * 各基类在构造函数里调用 registerXxx(type)。
 *
 * <p>Register* 之外仍支持：读取 Config.FLESH_AWARENESS_EXTRA_TYPES 对 AWARENESS 池做补充；
 * 读取芽型从 GERM 池随机。
 */
public final class FleshMobSets {

    // 实体类型 tag，供 matches*Tag 查询
    public static final TagKey<EntityType<?>> AWARENESS_MOBS = tag("awareness_mobs");
    public static final TagKey<EntityType<?>> GERM_MOBS = tag("germ_mobs");
    public static final TagKey<EntityType<?>> INCUBATOR_MOBS = tag("incubator_mobs");

    /**
     * Concurrent key sets let constructors register while pickers read; adding a type again leaves
     * a single entry.
     */
    private static final Set<EntityType<?>> AWARENESS = ConcurrentHashMap.newKeySet();
    private static final Set<EntityType<?>> GERM = ConcurrentHashMap.newKeySet();
    private static final Set<EntityType<?>> INCUBATOR = ConcurrentHashMap.newKeySet();

    private FleshMobSets() {}

    private static TagKey<EntityType<?>> tag(String name) {
        // Tag ids sit in the fismycelium namespace of the entity-type registry, e.g.
        // fismycelium:germ_mobs.
        return TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("fismycelium", name));
    }

    // --- 注册入池（由各基类构造函数调用） ---
    public static void registerAwareness(@Nullable EntityType<?> type) {
        // Null types are ignored, so a constructor given no type adds nothing.
        if (type != null) AWARENESS.add(type);
    }
    public static void registerGerm(@Nullable EntityType<?> type) {
        if (type != null) GERM.add(type);
    }
    public static void registerIncubator(@Nullable EntityType<?> type) {
        if (type != null) INCUBATOR.add(type);
    }

    // --- 池查询（不可变视图） ---
    public static Set<EntityType<?>> awarenessPool() {
        // A read-only view of the live set: later registrations show through it, but callers
        // cannot add or remove.
        return Collections.unmodifiableSet(AWARENESS);
    }
    public static Set<EntityType<?>> germPool() {
        return Collections.unmodifiableSet(GERM);
    }

    /**
     * 随机觉醒生物：优先"扩展配置池"，再从 AWARENESS 基类注册池随机；都空时返回 null。
     * 阶梯门槛与密度上限由调用者负责把关（见 {@link #spawnThreshold} /
     * {@link #randomAwareness(RandomSource, Level, BlockPos)}）。
     */
    public static @Nullable EntityType<?> randomAwareness(RandomSource random) {
        // A configured entry wins whenever it resolves; a wildcard or unknown entry gives null
        // here and the draw falls back to the registered pool, so with entries [x:a, x:*] about
        // half the calls reach the pool.
        EntityType<?> extra = pickFromConfig(random);
        if (extra != null) return extra;
        if (AWARENESS.isEmpty()) return null;
        // A set has no index, so a list snapshot is taken and one element drawn uniformly.
        List<EntityType<?>> list = List.copyOf(AWARENESS);
        return list.get(random.m_188503_(list.size()));
    }

    public static @Nullable EntityType<?> randomGerm(RandomSource random) {
        if (GERM.isEmpty()) return null;
        List<EntityType<?>> list = List.copyOf(GERM);
        return list.get(random.m_188503_(list.size()));
    }

    /** 按世界密度评分 + 家系上限挑一枚芽型；评分不足的候选被过滤（阶梯门槛由 pickAllowed 把关）。 */
    public static @Nullable EntityType<?> randomGerm(RandomSource random, @Nullable Level level,
                                                    @Nullable BlockPos center) {
        // Uses only the germ pool and the germ cap, with no config additions.
        return pickAllowed(List.copyOf(GERM), random, level, center, FleshMobType.GERM,
                Config.getMaxMobsGerm());
    }

    /**
     * 按世界密度评分 + 家系上限挑一枚觉醒生物：候选为扩展配置池加注册池；
     * 达到家系上限或抽不到评分足够的候选时返回 null。
     */
    public static @Nullable EntityType<?> randomAwareness(RandomSource random, @Nullable Level level,
                                                         @Nullable BlockPos center) {
        List<EntityType<?>> candidates = new ArrayList<>();
        // Resolved config types go in before the registered ones, so a type in both is listed
        // twice and drawn twice as often.
        for (String entry : Config.FLESH_AWARENESS_EXTRA_TYPES.get()) {
            if (entry == null) continue;
            EntityType<?> t = resolve(entry.trim());
            if (t != null) candidates.add(t);
        }
        candidates.addAll(AWARENESS);
        return pickAllowed(candidates, random, level, center, FleshMobType.AWARENESS,
                Config.getMaxMobsAwareness());
    }

    /**
     * 从候选里随机抽（最多尝试 6 次）：未达家系上限，且评分达到该候选的阶梯门槛者；
     * level/center 为空时直接随机放行。
     */
    private static @Nullable EntityType<?> pickAllowed(List<EntityType<?>> candidates,
                                                      RandomSource random, @Nullable Level level,
                                                      @Nullable BlockPos center,
                                                      FleshMobType lineage, int cap) {
        // No candidates gives null before any world query.
        if (candidates.isEmpty()) return null;
        // Without a level or position, neither the cap nor the thresholds are checked.
        if (level == null || center == null) {
            return candidates.get(random.m_188503_(candidates.size()));
        }
        // The cap is checked once for the whole draw, not per candidate.
        if (capReached(level, center, lineage, cap)) return null;
        double points = FleshWorldPressure.points(level);
        // Draws with replacement up to six times and keeps the first type whose threshold the
        // points reach; with points 12 and two candidates at thresholds 0 and 20, each draw
        // succeeds half the time, so all six miss 1 time in 64 and null is returned.
        for (int i = 0; i < 6; i++) {
            EntityType<?> type = candidates.get(random.m_188503_(candidates.size()));
            if (spawnThreshold(type) <= points) return type;
        }
        return null;
    }

    /** 该生物类型的最低生成评分门槛（Config.FLESH_SPAWN_THRESHOLDS；未配置默认 0 档）。 */
    public static int spawnThreshold(EntityType<?> type) {
        // A type with no registry id has threshold 0 and is always allowed.
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (id == null) return 0;
        String key = id.toString();
        for (String entry : Config.FLESH_SPAWN_THRESHOLDS.get()) {
            if (entry == null) continue;
            // Entries read id=value and are split at the last '='; entries with no '=' or an empty
            // key are skipped, and 'fismycelium:brute = 15' gives 15 for that id.
            int eq = entry.lastIndexOf('=');
            if (eq <= 0) continue;
            if (!entry.substring(0, eq).trim().equals(key)) continue;
            // The first entry whose key matches decides; an unreadable number there gives 0
            // without looking at later entries.
            try {
                return Integer.parseInt(entry.substring(eq + 1).trim());
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 家系密度上限：扫描点周围有限半径内同 {@link FleshMobType} 的存活实例数，
     * 达 cap 即拒绝本次生成。cap <= 0 -> 不限。
     */
    private static boolean capReached(Level level, BlockPos center, FleshMobType lineage, int cap) {
        if (cap <= 0) return false;
        // The box is the center block's unit cube grown by the configured radius on every side.
        AABB box = new AABB(center).m_82400_(Config.getCapScanRadius());
        int n = 0;
        for (FleshMobBase mob : level.m_45976_(FleshMobBase.class, box)) {
            // Only living mobs of the same lineage count; with cap 3, three live germs in the box
            // block the spawn.
            if (mob.m_6084_() && mob.fleshMobType() == lineage) n++;
        }
        return n >= cap;
    }

    // --- 内部：config 里的扩展类型池 ---

    private static @Nullable EntityType<?> pickFromConfig(RandomSource random) {
        // A null or empty list gives null, so the caller falls back to the registered pool.
        List<? extends String> entries = Config.FLESH_AWARENESS_EXTRA_TYPES.get();
        if (entries == null || entries.isEmpty()) return null;
        String entry = entries.get(random.m_188503_(entries.size())).trim();
        return resolve(entry);
    }

    private static @Nullable EntityType<?> resolve(String registryId) {
        // 通配符不解析；仅解析精确 id。
        if (registryId.endsWith(":*") || registryId.contains("*")) return null;
        // Malformed ids that throw, and ids the registry lacks, both give null.
        try {
            ResourceLocation id = new ResourceLocation(registryId);
            if (!ForgeRegistries.ENTITY_TYPES.containsKey(id)) return null;
            return ForgeRegistries.ENTITY_TYPES.getValue(id);
        } catch (Throwable ignored) {
            return null;
        }
    }

    // --- tag 查询 ---

    public static boolean matchesAwarenessTag(@Nullable EntityType<?> type) {
        return type != null && safeTagCheck(type, AWARENESS_MOBS);
    }
    public static boolean matchesGermTag(@Nullable EntityType<?> type) {
        return type != null && safeTagCheck(type, GERM_MOBS);
    }
    public static boolean matchesIncubatorTag(@Nullable EntityType<?> type) {
        return type != null && safeTagCheck(type, INCUBATOR_MOBS);
    }

    private static boolean safeTagCheck(EntityType<?> type, TagKey<EntityType<?>> key) {
        try {
            // Any exception during the holder's tag lookup counts as no match.
            return type.m_204041_().m_203656_(key);
        } catch (Throwable ignored) {
            return false;
        }
    }
}
