/*
 * Turns mobs killed by the flesh faction into flesh entities and clears the victim's drops.
 * onDeath filters the victim, picks a target id with infectionBranchTarget, aligns config, checks
 * the kill source and the chance roll, then spawns the replacement. It then sets a persistent-data
 * flag on the victim, which onDrops reads and removes. Config is rewritten in place: the chance is
 * raised to at least 99 once while this class is loaded, and each death with a target forces the
 * conversion list to match the fixed table. A missing or failing target is logged, and a player
 * killer is told, once per target; a static in-memory set tracks this.
 */
package org.prisalor.fismycelium.event;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.flesh.FleshFactions;
import org.prisalor.fismycelium.flesh.FleshRegistry;
import org.prisalor.fismycelium.registry.ModParticles;
import org.prisalor.fismycelium.util.SporeUtils;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * 血肉感染转化：被血肉阵营击杀的原版生物按配置概率转化为对应的血肉实体，原尸体不再掉落。
 * 三级判定顺序（先匹配先生效）：<br>
 * ❶ 僵尸/溺尸/尸壳 → 血肉人<br>
 * ❷ 专属血肉变种表 → 各自变种<br>
 * ❸ 其余原版生物 → plaquecontaminator<br>
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class FleshInfectionEvents {
    private FleshInfectionEvents() {
    }

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Persistent-data key that links onDeath to onDrops; onDeath sets it only after the
     * replacement entity has been added to the level.
     */
    private static final String NBT_CONVERTED = "FleshConverted";

    /** 原生高感染概率：配置值低于此值时在对齐期抬升至此值。 */
    private static final double NATIVE_HIGH_INFECTION_CHANCE = 99.0;
    /** 旧版默认概率，仅用于区分对齐日志。 */
    private static final double LEGACY_DEFAULT_CHANCE = 50.0;

    /**
     * ❷ 专属血肉变种表（代码内固定，配置中的转化表会被校正为此表）。
     * 不可变视图。
     */
    private static final Map<String, String> FIXED_TABLE;

    static {
        // LinkedHashMap keeps insertion order, so the rewritten config list and the logged key set
        // always come out in this order.
        Map<String, String> t = new LinkedHashMap<>();
        t.put("minecraft:cow", "the_flesh_that_hates:flesh_cow");
        t.put("minecraft:pig", "the_flesh_that_hates:flesh_pig");
        t.put("minecraft:pillager", "the_flesh_that_hates:flesh_pillager");
        t.put("minecraft:villager", "the_flesh_that_hates:flesh_villager");
        t.put("minecraft:sheep", "the_flesh_that_hates:flesh_sheep");
        t.put("minecraft:wolf", "the_flesh_that_hates:flesh_dog");
        t.put("minecraft:vindicator", "the_flesh_that_hates:flesh_vindicator");
        FIXED_TABLE = Collections.unmodifiableMap(t);
    }

    /** ❶ 僵尸/溺尸/尸壳一律转化为血肉人（不可配置）。 */
    private static final Map<String, String> ZOMBIE_TARGETS = Map.of(
            "minecraft:zombie", "the_flesh_that_hates:flesh_human",
            "minecraft:drowned", "the_flesh_that_hates:flesh_human",
            "minecraft:husk", "the_flesh_that_hates:flesh_human");

    /** ❸ 其余原版生物的统一转化目标。 */
    private static final String CONTAMINATOR_TARGET = "the_flesh_that_hates:plaquecontaminator";

    /** 玩家永远排除，不转化。 */
    private static final String PLAYER_ID = "minecraft:player";

    // ------------------------------------------------------------------
    // 旧版配置条目的校正
    // ------------------------------------------------------------------

    /** 旧版 fismycelium:* 目标 → the_flesh_that_hates:*，改写后再按 FIXED_TABLE 校验；空串表示剔除该条目 */
    private static final Map<String, String> LEGACY_REWRITE = Map.of(
            "fismycelium:flesh_cow", "the_flesh_that_hates:flesh_cow",
            "fismycelium:flesh_pig", "the_flesh_that_hates:flesh_pig",
            "fismycelium:flesh_pillager", "the_flesh_that_hates:flesh_pillager",
            "fismycelium:flesh_villager", "the_flesh_that_hates:flesh_villager",
            "fismycelium:flesh_zombie", ""); // 剔除

    // ------------------------------------------------------------------
    // 已记录的失败目标与对齐标记（内存态）
    // ------------------------------------------------------------------
    private static final Set<String> UNRESOLVED_LOGGED = new HashSet<>();
    /**
     * Static and never reset, so alignment runs at most once while the class is loaded, across all
     * levels.
     */
    private static boolean ALIGNED = false;

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().f_46443_ || victim.m_213877_()) {
            return;
        }
        // Players are filtered out here and again by PLAYER_ID in infectionBranchTarget; only Mob
        // subclasses go on.
        if (victim instanceof Player) {
            return;
        }
        if (!(victim instanceof Mob)) {
            return;
        }
        // 已属血肉阵营的生物不再转化
        if (isFleshFaction(victim)) {
            return;
        }
        // A type with no registry key cannot be mapped to an id, so it is left alone.
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(victim.m_6095_());
        if (key == null) {
            return;
        }
        // 非转化对象在此提前返回：不对齐配置、不掷骰
        String from = key.toString().toLowerCase(Locale.ROOT);
        // Example: minecraft:zombie gives flesh_human, minecraft:cow gives flesh_cow from
        // FIXED_TABLE, minecraft:bat gives the contaminator id, and a modded id gives null.
        String outId = infectionBranchTarget(from);
        if (outId == null) {
            return;
        }
        // 首次遇到可转化对象时对齐配置
        alignConfigOnce();
        // Its return value is ignored; the call only writes Config when the stored list differs
        // from FIXED_TABLE.
        convertTable(); // 校正配置中的转化表
        // 仅血肉阵营击杀才触发感染；门控在掷骰之前
        if (!isInfectionSource(event.getSource())) {
            return;
        }
        // 0 及以下=永不转化，100 及以上=必中，其余按概率掷骰
        double chance = Config.getInfectionConvertChance();
        if (chance <= 0.0) {
            return;
        }
        // The draw is scaled by 100 and must fall below chance to convert. With chance 99, a draw
        // of 0.995 gives 99.5 and misses, while 0.5 gives 50 and converts. At 100 or above no draw
        // is taken.
        if (chance < 100.0 && victim.m_217043_().m_188500_() * 100.0 >= chance) {
            LOGGER.debug("[fismycelium] {} 的感染掷骰未中（概率 {}%）", from, chance);
            return;
        }
        ResourceLocation targetId = ResourceLocation.m_135820_(outId);
        // containsKey is checked first, so getValue is only called for a registered id.
        EntityType<?> type = targetId == null || !ForgeRegistries.ENTITY_TYPES.containsKey(targetId)
                ? null : ForgeRegistries.ENTITY_TYPES.getValue(targetId);
        if (type == null) {
            // 目标实体未注册：每个目标只记录并提示一次
            if (UNRESOLVED_LOGGED.add(outId)) {
                LOGGER.warn("[fismycelium] 感染转化目标 {} 未注册（憎恨血肉本体未安装？），本次及后续同目标击杀跳过转化", outId);
                notifyKiller(event.getSource(), "message.fismycelium.infection_target_missing", outId);
            }
            return;
        }
        ServerLevel level = (ServerLevel) victim.m_9236_();
        // Goes on only when the level's m_8791_ lookup by the victim's m_20148_ returns this same
        // victim object; otherwise nothing is spawned.
        if (level.m_8791_(victim.m_20148_()) != victim) {
            return;
        }
        Entity entity = type.m_20615_(level);
        if (entity == null) {
            // create 返回 null：不改写掉落，每个目标只记录一次
            if (UNRESOLVED_LOGGED.add("create:" + outId)) {
                LOGGER.warn("[fismycelium] 血肉实体 {} 实例化失败（EntityType.create 返回 null），本次不改写掉落", outId);
                notifyKiller(event.getSource(), "message.fismycelium.infection_spawn_failed", outId);
            }
            return;
        }
        entity.m_7678_(victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), victim.m_146908_(), victim.m_146909_());
        if (entity instanceof Mob mob) {
            try {
                DifficultyInstance difficulty = level.m_6436_(victim.m_20183_());
                // Called with MobSpawnType.TRIGGERED and null spawn data and tag; any Throwable is
                // caught and logged, and the conversion still goes ahead.
                mob.m_6518_(level, difficulty, MobSpawnType.TRIGGERED, null, null);
            } catch (Throwable t) {
                // 初始化失败时仍直接落地
                LOGGER.warn("[fismycelium] 血肉实体 {} 的 finalizeSpawn 抛出异常：跳过初始化直接落地（本次转化照常）", outId, t);
            }
            mob.m_21530_();
        }
        // Drops stay intact on this path because NBT_CONVERTED has not been written yet.
        if (!level.m_7967_(entity)) {
            // 落地失败：不改写掉落，每个目标只记录一次
            if (UNRESOLVED_LOGGED.add("add:" + outId)) {
                LOGGER.warn("[fismycelium] 血肉实体 {} 落地失败（addFreshEntity=false），本次不改写掉落", outId);
                notifyKiller(event.getSource(), "message.fismycelium.infection_spawn_failed", outId);
            }
            return;
        }
        // Written only after the add succeeded, so onDrops clears loot only for victims that
        // really were replaced.
        victim.getPersistentData().m_128379_(NBT_CONVERTED, true);
        BlockPos pos = victim.m_20183_();
        LOGGER.debug("[fismycelium] 感染转化落地成功：{} → {} @ {}（击杀来源：{}）", from, outId, pos,
                describeSource(event.getSource()));
        level.m_5594_(null, pos, SoundEvents.f_12609_, SoundSource.HOSTILE, 0.9f,
                0.55f + level.f_46441_.m_188501_() * 0.2f);
        // Two particle bursts at the victim: 18 blood-mist particles through SporeUtils, then 8 of
        // a vanilla type through the level.
        SporeUtils.particles(level, ModParticles.BLOOD_MIST.get(), victim.m_20185_(), victim.m_20227_(0.6), victim.m_20189_(),
                18, 0.4, 0.5, 0.4, 0.015);
        level.m_8767_(ParticleTypes.f_123762_, victim.m_20185_(), victim.m_20227_(0.5), victim.m_20189_(),
                8, 0.3, 0.4, 0.3, 0.02);
    }

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        // The flag is removed once the drops are cleared, so it affects only one drops event.
        if (event.getEntity().getPersistentData().m_128471_(NBT_CONVERTED)) {
            event.getDrops().clear();
            event.getEntity().getPersistentData().m_128473_(NBT_CONVERTED);
        }
    }

    /**
     * 触发器判定：感染总开关开启，且击杀来源（归属者或直接实体）属于血肉阵营。
     */
    private static boolean isInfectionSource(DamageSource source) {
        // With the spread switch off, no death converts; onDeath has already run the alignment and
        // table rewrite before reaching this check.
        if (!Config.isInfectionFactionSpread()) {
            return false;
        }
        // Either side counts: a flesh owner of a projectile, or a flesh direct entity even when
        // the owner is not flesh.
        return isFleshKiller(source.m_7639_()) || isFleshKiller(source.m_7640_());
    }

    /** 弹射物等间接击杀时 getEntity() 指向归属者、凶器在 directEntity，两侧都判 */
    private static boolean isFleshKiller(@Nullable Entity entity) {
        if (entity == null) {
            return false;
        }
        // 玩家按血肉阵营玩家判定
        if (entity instanceof Player player) {
            // Players are judged only by FleshFactions, never by FleshRegistry.
            return FleshFactions.isFleshPlayer(player);
        }
        return FleshRegistry.isFlesh(entity);
    }

    /** 是否已属血肉阵营 */
    private static boolean isFleshFaction(@Nullable Entity entity) {
        return entity != null && FleshRegistry.isFlesh(entity);
    }

    /**
     * 转化失败时提示击杀者（仅击杀来源为玩家时），显示在动作栏。
     */
    private static void notifyKiller(DamageSource source, String langKey, Object... args) {
        // Only a ServerPlayer credited with the kill is told; kills by mobs or with no owner are
        // only logged.
        if (source.m_7639_() instanceof ServerPlayer sp) {
            sp.m_5661_(Component.m_237110_(langKey, args), true);
        }
    }

    /** 日志用的击杀来源描述：归属者 via 直接实体（如弓箭/召唤物） */
    private static String describeSource(DamageSource source) {
        Entity direct = source.m_7640_();
        Entity credited = source.m_7639_();
        // With no credited entity this prints the direct entity, which may be the string null. An
        // arrow shot by a player prints the player's type, then "via", then the arrow.
        if (credited == null || credited == direct) {
            return String.valueOf(credited != null ? credited.m_6095_() : direct);
        }
        return credited.m_6095_() + " via " + direct;
    }

    /**
     * 三级判定：
     * ❶ 僵尸/溺尸/尸壳 → 血肉人
     * ❷ 专属血肉变种表 → 各自变种
     * ❸ 其余原版实体（命名空间 minecraft:）→ plaquecontaminator
     * 玩家与第三方生物返回 null（不转化）。
     */
    @Nullable
    private static String infectionBranchTarget(String vanillaId) {
        // ❶ 僵尸类最先匹配
        String zombie = ZOMBIE_TARGETS.get(vanillaId);
        // Order matters: zombie ids never reach FIXED_TABLE, and both tables are checked before
        // the namespace test.
        if (zombie != null) {
            return zombie;
        }
        // ❷ 专属血肉变种
        String dedicated = FIXED_TABLE.get(vanillaId);
        if (dedicated != null) {
            return dedicated;
        }
        // 仅原版生物进入❸，第三方不转化
        if (!vanillaId.startsWith("minecraft:")) {
            return null;
        }
        // 玩家永远排除
        if (PLAYER_ID.equals(vanillaId)) {
            return null;
        }
        // ❸ 其余原版生物
        return CONTAMINATOR_TARGET;
    }

    /** 查询某原版 id 的感染转化目标（null=不转化）。 */
    @Nullable
    public static String convertTargetOf(@Nullable String vanillaId) {
        // Null or empty input returns null without touching config. Other input is lowercased with
        // Locale.ROOT, like the ids in onDeath. The first call runs the one-time alignment, which
        // may write config.
        if (vanillaId == null || vanillaId.isEmpty()) return null;
        alignConfigOnce();
        return infectionBranchTarget(vanillaId.toLowerCase(java.util.Locale.ROOT));
    }

    /**
     * 一次性对齐：配置概率低于原生高感染标准时抬升至该值（只升不降），并打印当前判定顺序。
     */
    private static void alignConfigOnce() {
        if (ALIGNED) {
            return;
        }
        ALIGNED = true;
        // Example: a stored 50 is raised to 99 with an info log, a stored 70 is raised to 99 with
        // a warning, and 99.5 is left unchanged.
        double chance = Config.INFECTION_CONVERT_CHANCE.get();
        if (chance < NATIVE_HIGH_INFECTION_CHANCE) {
            Config.INFECTION_CONVERT_CHANCE.set(NATIVE_HIGH_INFECTION_CHANCE);
            // A 1e-6 tolerance recognises the old default without relying on exact double
            // equality.
            if (Math.abs(chance - LEGACY_DEFAULT_CHANCE) < 1e-6) {
                LOGGER.info("[fismycelium] 感染转化概率：旧默认 {}% → 原生高感染 {}%", LEGACY_DEFAULT_CHANCE, NATIVE_HIGH_INFECTION_CHANCE);
            } else {
                LOGGER.warn("[fismycelium] 感染转化概率配置值 {}% 低于原生高感染标准，已抬至 {}%（本作要求表内生物 99% 必转，禁止任何形式的下压）",
                        chance, NATIVE_HIGH_INFECTION_CHANCE);
            }
        }
        // Reads the chance again through getInfectionConvertChance after the possible set, instead
        // of logging the local value.
        LOGGER.info("[fismycelium] 血肉感染生效概率 = {}%，判定顺序：僵尸/溺尸/尸壳 → {}（最先）；"
                        + "① 专属血肉变种 {} 项：{}；③ 其余原版生物 → {}",
                Config.getInfectionConvertChance(),
                "the_flesh_that_hates:flesh_human", FIXED_TABLE.size(), FIXED_TABLE.keySet(),
                CONTAMINATOR_TARGET);
    }

    /** 把 INFECTION_CONVERT_MAP 校正为恰好等于 FIXED_TABLE。 */
    private static Map<String, String> convertTable() {
        // Each entry is expected in the form from=to; an entry that is null or has no '=' only
        // marks the list dirty.
        List<? extends String> raw = Config.getInfectionConvertMap();
        int matched = 0;
        boolean dirty = false;
        // 逐条检查：格式不合法、不在 FIXED_TABLE 内或目标不一致都视为需要重写
        for (String entry : raw) {
            if (entry == null || !entry.contains("=")) {
                dirty = true;
                continue;
            }
            // A limit of 2 keeps any further '=' inside the target. For example, " Minecraft:Cow =
            // x " gives from minecraft:cow and to x.
            String[] parts = entry.split("=", 2);
            String from = parts[0].trim().toLowerCase(Locale.ROOT);
            String to = parts[1].trim();
            if (from.isEmpty() || to.isEmpty()) {
                dirty = true;
                continue;
            }
            // 旧版目标 ID 改写为新 ID，空串条目直接剔除
            String rewritten = LEGACY_REWRITE.get(to.toLowerCase(Locale.ROOT));
            // Example: minecraft:cow=fismycelium:flesh_cow is rewritten to the new id and then
            // matches, but it still marks the list dirty. An entry with the flesh_zombie target is
            // dropped.
            if (rewritten != null) {
                dirty = true;
                if (rewritten.isEmpty()) {
                    continue;
                }
                to = rewritten;
            }
            // 表外键剔除；表内键须与 FIXED_TABLE 的目标一致
            String canonical = FIXED_TABLE.get(from);
            if (canonical == null) {
                dirty = true;
                continue;
            }
            // A mismatched target still counts toward matched; the dirty flag alone forces the
            // rewrite.
            if (!canonical.equals(to)) {
                dirty = true;
            }
            matched++;
        }
        // 有任何不一致或条目数不符时整表重写
        if (!dirty && matched == FIXED_TABLE.size()) {
            return FIXED_TABLE;
        }
        List<String> normalized = new ArrayList<>(FIXED_TABLE.size());
        FIXED_TABLE.forEach((k, v) -> normalized.add(k + "=" + v));
        // The list is written only on this path, so a stored list that already matches is left
        // untouched.
        Config.INFECTION_CONVERT_MAP.set(normalized);
        LOGGER.info("[fismycelium] 感染转化表已对齐为原生高感染权威清单（{} 项）：{}", normalized.size(), normalized);
        return FIXED_TABLE;
    }

}
