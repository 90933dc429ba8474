/*
 * Declares the mod's common settings as one Forge config spec, built by static initializers that
 * run top to bottom: each push opens a section, each pop closes one, and each bool, num or list
 * call defines a key in whichever section is open at that moment. Some keys stay as spec handles
 * that callers read on demand through v() or the getters. Other keys register a mirror lambda that
 * copies the value into a plain static field. bake() runs all mirrors once at class init, when v()
 * still yields defaults, and again from onLoad whenever an event for this spec arrives.
 */
package org.prisalor.fismycelium;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.BooleanValue;
import net.minecraftforge.common.ForgeConfigSpec.Builder;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import net.minecraftforge.common.ForgeConfigSpec.DoubleValue;
import net.minecraftforge.common.ForgeConfigSpec.IntValue;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.prisalor.fismycelium.api.ISymbiote;

/**
 * Common config (both sides): symbiote, biomass, flesh, blaze and winter settings.
 * UPPER_CASE values are read with get(); the plain static fields mirror the others and are
 * filled from the spec in onLoad (until then they hold the defaults).
 */
@Mod.EventBusSubscriber(modid = "fismycelium", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {

    // Plain mirrors of spec values: the defaults until the config loads, then the loaded values.
    public static boolean symbioteEnabled, symbioteReviveEnabled, symbioteNightVisionEnabled, symbioteBiomassItemEnabled;
    /**
     * Holds Item instances resolved from the biomassItems ids, not the ids themselves. An id that
     * is not registered when bake runs is absent from the set until a later bake finds it. Each
     * bake assigns a new set rather than editing the old one.
     */
    public static Set<Item> symbioteBiomassItems;
    /**
     * Filled with List.copyOf, so holders get an unmodifiable snapshot that the next bake
     * replaces. getPhaseForContribution walks it in list order and stops at the first threshold
     * not reached.
     */
    public static List<Double> phaseContributionThresholds;
    /**
     * biomassMax is read by getBiomassMaxForPhase only when biomassMaxPerPhase is empty. The two
     * chain values are the chain range at phase 0 and the extra range added per phase.
     */
    public static double biomassMax, myceliumChainBaseRange, myceliumChainRangePerPhase;
    public static boolean neuralChainLinkEnabled;
    /**
     * These come from the int overload of num, so bake unboxes an Integer into each field. The
     * spec keeps each value inside the range given where it is defined below.
     */
    public static int neuralChainLinkIntervalTicks, neuralChainLinkEffectDurationTicks, neuralChainFeedHiveKills, neuralChainFeedWombBiomass, neuralChainFeedEvoPoints;
    public static double neuralChainLinkUpkeepBiomass, neuralChainFeedHiveContribution, neuralChainFeedWombContribution;
    public static boolean gearIncubatorEnabled;
    public static double gearIncubatorArmorCost, gearIncubatorWeaponCost, gearIncubatorElytronCost, gearIncubatorFeedCost;
    public static int gearIncubatorFeedTicks;

    /**
     * Filled from nested sections under winter, so short keys such as enabled or intervalTicks
     * repeat across sub-sections without clashing: the full path includes every pushed section
     * name.
     */
    public static boolean winterEnabled, winterMilestoneBroadcast, winterDeathWardEnabled;
    public static double winterProgressPerDay, winterDeathWardCost, winterDeathWardHealth;
    public static int winterDeathWardCooldown;
    public static double winterColdThreshold, winterColdBiomassDrainPerSec, winterColdPowderSnowBonus, winterColdWeatherBonus, winterColdProgressScale, winterColdFreezeDamage;
    /**
     * Kept as the raw id string; nothing in this class checks it against the biome registry.
     */
    public static String winterPermafrostBiomeId;
    public static boolean winterPermafrostBiomeReplaceEnabled, winterPermafrostNoNaturalSpawn;
    public static int winterPermafrostBiomeReplaceIntervalTicks, winterPermafrostBiomeReplaceRadius, winterPermafrostHeatRadius;
    public static double winterPermafrostColdFloor, winterPermafrostFreezeDps, winterPermafrostFreezeRadius;
    /**
     * Resolved like symbioteBiomassItems, but against the block registry. Ids that do not parse or
     * are not registered are dropped from the set.
     */
    public static Set<Block> winterPermafrostHeatBlocks;
    public static boolean winterFreezeEnabled, winterFreezeLavaToObsidian;
    public static int winterFreezeIntervalTicks, winterFreezeRadius, winterFreezeStride;
    public static double winterFreezeSnowChance, winterFreezeIceChance;
    public static boolean winterFrostHunterEnabled, winterFrostHunterScaleWithProgress, winterFrostHunterRangedEnabled, winterFrostHunterNovaEnabled,
            winterFrostHunterSkillCooldownScaleWithProgress, winterFrostHunterDashEnabled, winterFrostHunterFrostArmorEnabled, winterFrostHunterBreakEnabled,
            winterFrostHunterDeathNovaEnabled;
    public static int winterFrostHunterIntervalTicks, winterFrostHunterMaxNearby, winterFrostHunterExtraNearby, winterFrostHunterSpawnsPerCheck,
            winterFrostHunterLifetimeTicks, winterFrostHunterFreezeTicks, winterFrostHunterNovaCooldownTicks, winterFrostHunterNovaFreezeTicks,
            winterFrostHunterDashCooldownTicks, winterFrostHunterFrostArmorCooldown, winterFrostHunterBreakDayLow, winterFrostHunterBreakDayHigh,
            winterFrostHunterPillarDay;
    public static double winterFrostHunterStartProgress, winterFrostHunterRangedChance, winterFrostHunterHealthMult, winterFrostHunterHealthExtra,
            winterFrostHunterDamageMult, winterFrostHunterDamageExtra, winterFrostHunterSpeedMult, winterFrostHunterSpeedExtra, winterFrostHunterArmor,
            winterFrostHunterArmorPerProgress, winterFrostHunterSymbioteDamageMult, winterFrostHunterNovaRadius, winterFrostHunterNovaRadiusScale,
            winterFrostHunterNovaDamage, winterFrostHunterNovaDamageScale, winterFrostHunterDashSpeed, winterFrostHunterFrostArmorThreshold,
            winterFrostHunterBreakHardnessLow, winterFrostHunterBreakHardnessHigh, winterFrostHunterDeathNovaRadius, winterFrostHunterDeathNovaDamage,
            winterFrostHunterHeartDropChance;
    /**
     * Raw entity ids copied into an unmodifiable list; this class does not check them against the
     * entity registry.
     */
    public static List<String> winterFrostHunterMobTypes;
    public static boolean winterVigilRaidEnabled;
    public static int winterVigilRaidDayInterval, winterVigilRaidSpawnIntervalTicks, winterVigilRaidSpawnIntervalShrinkPerRaid, winterVigilRaidMaxNearby,
            winterVigilRaidSpawnsPerWave, winterVigilRaidSpawnsPerRaid;
    public static double winterVigilRaidHealthPerRaid, winterVigilRaidDamagePerRaid;

    /**
     * Must be declared above the first static block. Field initializers and static blocks run in
     * textual order, so if this moved lower, the builder would still be null when the symbiote
     * section is pushed.
     */
    private static final Builder BUILDER = new Builder();
    /**
     * Receives one entry per mirror call, in definition order, and bake() replays them in that
     * order. Like the builder, it must be initialized before the first static block that calls
     * mirror.
     */
    private static final List<Runnable> MIRRORS = new ArrayList<>();

    static { BUILDER.comment("Symbiote players: phases, biomass caps and skills.").push("symbiote"); }
    /**
     * Kept both as a public handle and as the symbioteEnabled mirror below. The handle reads
     * through the spec on every call, while the field changes only when bake runs.
     */
    public static final BooleanValue SYMBIOTE_ENABLED = bool("enabled", "Master switch of every symbiote feature.", true);
    static {
        mirror(SYMBIOTE_ENABLED, x -> symbioteEnabled = x);
        // The handles made inside mirror calls are held by nothing except the lambda. The plain
        // field is the only way to read those values.
        mirror(bool("reviveEnabled", "Symbiotes above phase 3 survive a deadly blow, losing one phase.", true), x -> symbioteReviveEnabled = x);
        mirror(bool("nightVisionEnabled", "Allow the symbiote night-vision toggle.", true), x -> symbioteNightVisionEnabled = x);
        mirror(bool("biomassItemEnabled", "Symbiotes absorb the listed items as biomass on right-click.", true), x -> symbioteBiomassItemEnabled = x);
        // Its default is a single item id. resolve turns the strings into Item instances each time
        // bake runs.
        mirror(list("biomassItems", "Item ids absorbed as biomass.", String.class, List.of("minecraft:rotten_flesh")),
                x -> symbioteBiomassItems = resolve(x, ForgeRegistries.ITEMS));
        // Ten ascending entries for phases 1 to 10; entry i is the contribution needed to go from
        // phase i to phase i+1. A shorter list lowers the highest reachable phase, because
        // getPhaseForContribution stops at the end of the list.
        mirror(list("phaseContributionThresholds", "Contribution needed for phases 1..10, ascending.", Double.class,
                List.of(50.0, 150.0, 400.0, 800.0, 1500.0, 2500.0, 4000.0, 6000.0, 9000.0, 13000.0)), x -> phaseContributionThresholds = List.copyOf(x));
        // Double literals select the double overload of num, so this is a DoubleValue and the
        // mirror receives a Double.
        mirror(num("biomassMax", "Biomass cap where no phase applies.", 200.0, 1.0, 1.0E6), x -> biomassMax = x);
    }
    /**
     * Eleven caps, phase 0 through phase 10. Not mirrored: getBiomassMaxForPhase reads it through
     * v() on every call.
     */
    private static final ConfigValue<List<? extends Double>> BIOMASS_MAX_PER_PHASE = list("biomassMaxPerPhase", "Biomass cap for phases 0..10.", Double.class,
            List.of(200.0, 250.0, 300.0, 400.0, 500.0, 650.0, 800.0, 1000.0, 1200.0, 1500.0, 2000.0));
    public static final DoubleValue EAT_FLESH_CONTRIBUTION = num("eatFleshContribution", "Contribution for eating a Flesh Chunk.", 5.0, 0.0, 1.0E4);
    public static final DoubleValue DRAIN_SECONDS = num("drainSeconds", "Seconds a drain takes.", 3.5, 0.0, 60.0);
    public static final DoubleValue DRAIN_BIOMASS_MULTIPLIER = num("drainBiomassMultiplier", "Biomass per max-health point of a drained target.", 0.5, 0.0, 100.0);
    /**
     * Private and not mirrored, so other code reaches this value only through isPlundererEnabled.
     */
    private static final BooleanValue PLUNDERER_ENABLED = bool("plundererEnabled", "Symbiote kills grant lasting attack or health.", true);
    private static final DoubleValue ABERRATION_FIRE_MULTIPLIER = num("aberrationFireMultiplier", "Fire damage multiplier on Spore-marked players without Mycelial Blessing.", 2.0, 0.0, 100.0);
    static {
        // Still inside the symbiote section, because the pop closing that section comes after
        // these two keys.
        mirror(num("myceliumChainBaseRange", "Mycelial chain range at phase 0.", 16.0, 1.0, 128.0), x -> myceliumChainBaseRange = x);
        mirror(num("myceliumChainRangePerPhase", "Extra chain range per phase.", 2.0, 0.0, 32.0), x -> myceliumChainRangePerPhase = x);
        // Closes symbiote. Without this pop, the next push would nest biomass inside symbiote and
        // shift every key path below.
        BUILDER.pop();
    }

    static { BUILDER.comment("Biomass for kills while carrying the Spore Mark.").push("biomass"); }
    /**
     * The kill grades have three amounts, three id lists that force a grade, and two health
     * thresholds for unlisted entities.
     */
    public static final DoubleValue BIOMASS_KILL_SMALL = num("killSmall", "Biomass for a small kill (also the fallback).", 2.0, 0.0, 1.0E4);
    public static final DoubleValue BIOMASS_KILL_MEDIUM = num("killMedium", "Biomass for a medium kill.", 5.0, 0.0, 1.0E4);
    public static final DoubleValue BIOMASS_KILL_LARGE = num("killLarge", "Biomass for a large kill.", 10.0, 0.0, 1.0E4);
    /**
     * An empty default is accepted because list() uses defineListAllowEmpty.
     */
    public static final ConfigValue<List<? extends String>> BIOMASS_KILL_SMALL_IDS = list("killSmallIds", "Entity ids always graded small.", String.class, List.of());
    public static final ConfigValue<List<? extends String>> BIOMASS_KILL_MEDIUM_IDS = list("killMediumIds", "Entity ids always graded medium.", String.class, List.of());
    public static final ConfigValue<List<? extends String>> BIOMASS_KILL_LARGE_IDS = list("killLargeIds", "Entity ids always graded large.", String.class, List.of());
    public static final DoubleValue BIOMASS_KILL_MEDIUM_MIN_HP = num("killMediumMinHp", "Max health from which an unlisted kill is medium.", 20.0, 0.0, 1.0E6);
    public static final DoubleValue BIOMASS_KILL_LARGE_MIN_HP = num("killLargeMinHp", "Max health from which an unlisted kill is large.", 40.0, 0.0, 1.0E6);
    static { BUILDER.pop(); }

    static {
        // Opened and closed inside one static block, since these keys exist only as mirrors and
        // need no constant fields between push and pop.
        BUILDER.comment("Neural chain: links to spore mobs and feeding.").push("neuralChain");
        mirror(bool("linkEnabled", "Allow neural links to spore mobs.", true), x -> neuralChainLinkEnabled = x);
        // Int literals select the int overload, which returns an IntValue whose Integer fits the
        // int field. A default of 100.0 would select the double overload, and the lambda would no
        // longer assign to an int.
        mirror(num("linkIntervalTicks", "Ticks between link upkeep charges.", 100, 0, 72000), x -> neuralChainLinkIntervalTicks = x);
        mirror(num("linkUpkeepBiomass", "Biomass per upkeep charge (0 = free).", 2.0, 0.0, 1.0E4), x -> neuralChainLinkUpkeepBiomass = x);
        mirror(num("linkEffectDurationTicks", "Duration of the buffs on linked mobs.", 200, 1, 72000), x -> neuralChainLinkEffectDurationTicks = x);
        mirror(num("feedHiveKills", "Kills added to a hive spawn block per feed.", 2, 0, 1000), x -> neuralChainFeedHiveKills = x);
        mirror(num("feedHiveContribution", "Contribution when a feed completes a hive spawn block.", 20.0, 0.0, 1.0E4), x -> neuralChainFeedHiveContribution = x);
        // feedWombBiomass is an int and feedWombContribution is a double; the literal type of each
        // default decides which overload, and so which field type, applies.
        mirror(num("feedWombBiomass", "Biomass added to a Womb per feed.", 5, 0, 1000), x -> neuralChainFeedWombBiomass = x);
        mirror(num("feedWombContribution", "Contribution when a feed completes a Womb.", 20.0, 0.0, 1.0E4), x -> neuralChainFeedWombContribution = x);
        mirror(num("feedEvoPoints", "Evolution points added to an infected per feed.", 1, 0, 1000), x -> neuralChainFeedEvoPoints = x);
        BUILDER.pop();
    }

    static {
        // This enabled key does not clash with symbiote.enabled, because its path includes
        // gearIncubator.
        BUILDER.comment("Gear incubator: costs in biomass.").push("gearIncubator");
        mirror(bool("enabled", "Allow the gear incubator.", true), x -> gearIncubatorEnabled = x);
        mirror(num("armorCost", "Cost of an armour piece.", 100.0, 0.0, 1.0E5), x -> gearIncubatorArmorCost = x);
        mirror(num("weaponCost", "Cost of a weapon.", 150.0, 0.0, 1.0E5), x -> gearIncubatorWeaponCost = x);
        mirror(num("elytronCost", "Cost of the elytron.", 200.0, 0.0, 1.0E5), x -> gearIncubatorElytronCost = x);
        mirror(num("feedCost", "Biomass per neural-chain feed.", 10.0, 0.0, 1.0E4), x -> gearIncubatorFeedCost = x);
        mirror(num("feedTicks", "Incubation ticks added per feed.", 600, 0, 72000), x -> gearIncubatorFeedTicks = x);
        BUILDER.pop();
    }

    static { BUILDER.comment("Infection (0..100) and flesh conversion.").push("infection"); }
    public static final DoubleValue INFECTION_ON_HIT = num("onHit", "Infection added by an infected attacker's hit.", 10.0, 0.0, 100.0);
    public static final DoubleValue INFECTION_DECAY_PER_MIN = num("decayPerMin", "Infection lost per minute away from flesh.", 6.0, 0.0, 100.0);
    public static final DoubleValue INFECTION_THRESHOLD = num("threshold", "Infection at which an entity counts as infected.", 50.0, 0.0, 100.0);
    public static final DoubleValue INFECTION_SPEED_MULTIPLIER = num("speedMultiplier", "Multiplier on infection gain.", 1.0, 0.0, 100.0);
    private static final BooleanValue INFECTION_FACTION_SPREAD = bool("factionSpread", "Kills by the flesh faction convert their victims.", true);
    /**
     * A percent from 0 to 100, while chances such as paralysisChance below are 0..1 fractions;
     * both scales are used in this spec.
     */
    public static final DoubleValue INFECTION_CONVERT_CHANCE = num("convertChance", "Percent chance that a flesh kill converts the victim.", 99.0, 0.0, 100.0);
    /**
     * Each entry is one "from=to" string. The list validator only checks that entries are Strings,
     * so the spec does not check the format or the ids.
     */
    public static final ConfigValue<List<? extends String>> INFECTION_CONVERT_MAP = list("convertMap", "Conversion table, from=to.", String.class, List.of(
            "minecraft:cow=the_flesh_that_hates:flesh_cow", "minecraft:pig=the_flesh_that_hates:flesh_pig",
            "minecraft:pillager=the_flesh_that_hates:flesh_pillager", "minecraft:villager=the_flesh_that_hates:flesh_villager",
            "minecraft:sheep=the_flesh_that_hates:flesh_sheep", "minecraft:wolf=the_flesh_that_hates:flesh_dog",
            "minecraft:vindicator=the_flesh_that_hates:flesh_vindicator"));
    static { BUILDER.pop(); }

    static { BUILDER.comment("Flesh mobs: targeting, combat, germs and incubators.").push("flesh"); }
    /**
     * Entries are stored as plain strings; the spec itself does not interpret the ns:* pattern.
     */
    public static final ConfigValue<List<? extends String>> FLESH_AGRO_BLACKLIST = list("agroBlacklist", "Entity ids (or ns:*) flesh mobs never target.", String.class, List.of());
    public static final ConfigValue<List<? extends String>> FLESH_SUPER_BLACKLIST = list("superBlacklist", "More never-target ids, same rules.", String.class, List.of());
    public static final BooleanValue FLESH_ATTACK_FISH = bool("attackFish", "Flesh mobs target fish.", false);
    public static final ConfigValue<List<? extends String>> FLESH_EXTRA_ENTITIES = list("extraEntities", "Entity ids (or ns:*) counted as flesh.", String.class, List.of());
    public static final ConfigValue<List<? extends String>> FLESH_ATTRIBUTE_OVERRIDES = list("attributeOverrides", "profileId:key=value;key=value attribute overrides.", String.class, List.of());
    /**
     * The key name is part of the path stored in the config file, so renaming it leaves an
     * existing file's value unread and the default is used instead.
     */
    public static final ConfigValue<List<? extends String>> FLESH_DEATH_LOOT = list("flesh_death_loot", "Death loot rows: entity|item|chance%|min|max.", String.class, List.of());
    public static final BooleanValue FLESH_BREAK_DOORS = bool("breakDoors", "Flesh mobs break doors from the Awareness stage on.", true);
    public static final DoubleValue FLESH_FIRE_DAMAGE_MULTIPLIER = num("fireDamageMultiplier", "Fire damage multiplier on flesh mobs.", 2.0, 0.0, 100.0);
    /**
     * Private, read through getEnrageTicks on each call.
     */
    private static final IntValue ENRAGE_TICKS = num("enrageTicks", "Ticks a hurt flesh predator stays enraged.", 200, 0, 72000);
    public static final IntValue FLESH_DELAYED_ATTACK_TICKS = num("delayedAttackTicks", "Delay of a flesh strike in ticks.", 10, 0, 200);
    public static final DoubleValue FLESH_PARALYSIS_CHANCE = num("paralysisChance", "Chance (0..1) that a strike paralyses.", 0.2, 0.0, 1.0);
    public static final IntValue FLESH_PARALYSIS_TICKS = num("paralysisTicks", "Paralysis duration in ticks.", 40, 0, 1200);
    public static final DoubleValue FLESH_DANGER_ASSIST_HEALTH = num("dangerAssistHealth", "Health fraction below which a flesh mob calls for help.", 0.3, 0.0, 1.0);
    /**
     * Five entries, one per stage. The validator accepts any Integer, so the spec does not tie the
     * list length to the stage count.
     */
    public static final ConfigValue<List<? extends Integer>> FLESH_DANGER_ASSIST_MAX_SPAWNS = list("dangerAssistMaxSpawns", "Helpers summoned per call, per stage.", Integer.class, List.of(1, 2, 2, 3, 4));
    public static final DoubleValue FLESH_TIDE_PHASE_POWER = num("tidePhasePower", "Strength of a flesh tide rally per phase.", 1.0, 0.0, 10.0);
    /**
     * A minimum of 0.01 keeps the cap above zero.
     */
    public static final DoubleValue FLESH_INCUBATOR_DAMAGE_CAP = num("incubatorDamageCap", "Max damage per hit on an incubator, as a max-health fraction.", 0.25, 0.01, 1.0);
    public static final IntValue FLESH_INCUBATOR_SPAWN_SECONDS = num("incubatorSpawnSeconds", "Seconds between germ births (0 = off).", 60, 0, 3600);
    /**
     * A minimum of 2, so a merge always involves at least two germs.
     */
    public static final IntValue FLESH_GERM_MERGE_COUNT = num("germMergeCount", "Germs needed to merge.", 3, 2, 32);
    public static final IntValue FLESH_GERM_MERGE_POINTS = num("germMergePoints", "Pressure points from which germs merge after a kill.", 150, 0, 1000000);
    public static final IntValue FLESH_GERM_REPLICATION_POINTS = num("germReplicationPoints", "Pressure points from which germs replicate after a kill.", 20, 0, 1000000);
    public static final IntValue FLESH_GERM_REPLICATION_COOLDOWN_SECONDS = num("germReplicationCooldownSeconds", "Seconds between replications.", 30, 0, 3600);
    public static final IntValue FLESH_GERM_REPLICATION_COUNT = num("germReplicationCount", "Max clones per replication.", 2, 0, 16);
    /**
     * These two limits and the scan radius below are private and read through getMaxMobsGerm,
     * getMaxMobsAwareness and getCapScanRadius.
     */
    private static final IntValue MAX_MOBS_GERM = num("maxMobsGerm", "Living germs around a spawn point that block more (0 = no limit).", 6, 0, 1000);
    private static final IntValue MAX_MOBS_AWARENESS = num("maxMobsAwareness", "Same for awareness mobs.", 4, 0, 1000);
    private static final DoubleValue CAP_SCAN_RADIUS = num("capScanRadius", "Radius of that count.", 32.0, 1.0, 256.0);
    public static final ConfigValue<List<? extends String>> FLESH_AWARENESS_EXTRA_TYPES = list("awarenessExtraTypes", "Extra entity ids in the awareness spawn pool.", String.class, List.of());
    public static final ConfigValue<List<? extends String>> FLESH_SPAWN_THRESHOLDS = list("spawnThresholds", "ns:path=points: pressure a type needs to spawn.", String.class, List.of());
    public static final DoubleValue DECOMPOSITION_DAMAGE = num("decompositionDamage", "Decomposition damage per effect level.", 1.0, 0.0, 100.0);
    static { BUILDER.pop(); }

    static { BUILDER.comment("World flesh pressure and its five stages.").push("stages"); }
    public static final DoubleValue FLESH_KILL_PRESSURE = num("killPressure", "Pressure points per kill by the flesh.", 1.0, 0.0, 1000.0);
    /**
     * Four thresholds, for the four stages after the first. healPercents, damageReduction and
     * fireMultiplier hold five entries, one for each stage including the first.
     */
    public static final ConfigValue<List<? extends Integer>> FLESH_STAGE_PRESSURE = list("stagePressure", "Points for Awareness, Growth, Synthesis, Epitasis.", Integer.class, List.of(50, 150, 400, 1000));
    public static final ConfigValue<List<? extends Double>> FLESH_STAGE_HEAL_PERCENTS = list("healPercents", "Heal fraction per stage.", Double.class, List.of(0.02, 0.03, 0.04, 0.06, 0.08));
    /**
     * Read through getStageDamageReduction, which indexes it by stage.
     */
    private static final ConfigValue<List<? extends Double>> STAGE_DAMAGE_REDUCTION = list("damageReduction", "Damage reduction (0..1) per stage.", Double.class, List.of(0.0, 0.05, 0.1, 0.15, 0.2));
    private static final ConfigValue<List<? extends Double>> STAGE_FIRE_MULTIPLIER = list("fireMultiplier", "Fire damage multiplier per stage.", Double.class, List.of(1.0, 1.1, 1.2, 1.35, 1.5));
    static { BUILDER.pop(); }

    static { BUILDER.comment("Flesh population cull.").push("cull"); }
    public static final IntValue FLESH_CULL_INTERVAL_SECONDS = num("intervalSeconds", "Seconds between sweeps (0 = off).", 30, 0, 3600);
    public static final IntValue FLESH_CULL_MAX_GERM = num("maxGerm", "Germs kept loaded (0 = no cap).", 40, 0, 10000);
    public static final IntValue FLESH_CULL_MAX_AWARENESS = num("maxAwareness", "Awareness mobs kept loaded (0 = no cap).", 20, 0, 10000);
    public static final ConfigValue<List<? extends String>> FLESH_CULL_PRIORITIES = list("priorities", "ns:path=priority (0..4, default 2).", String.class, List.of());
    static { BUILDER.pop(); }

    static { BUILDER.comment("Flesh blocks: spawning and spreading.").push("blocks"); }
    public static final BooleanValue MAT_EXTINGUISH_FIRE = bool("extinguishFire", "Flesh blocks put out fire on top.", true);
    public static final BooleanValue MAT_GERM_SPAWN = bool("germSpawn", "Flesh blocks spawn mobs on random ticks.", true);
    /**
     * A minimum of 1 keeps N a positive count of random ticks.
     */
    public static final IntValue MAT_GERM_SPAWN_CHANCE = num("germSpawnChance", "1 in N random ticks spawns a germ.", 100, 1, 100000);
    public static final IntValue MAT_AWARENESS_SPAWN_CHANCE = num("awarenessSpawnChance", "1 in N random ticks spawns an awareness mob.", 400, 1, 100000);
    public static final BooleanValue SPREAD_ENABLED = bool("spreadEnabled", "Myco-flesh spreads.", true);
    public static final BooleanValue SPREAD_ON_PLACE = bool("spreadOnPlace", "Seed blocks spread when placed.", true);
    public static final IntValue SPREAD_RADIUS = num("spreadRadius", "Rings a spread grows.", 5, 0, 64);
    public static final IntValue SPREAD_INTERVAL_TICKS = num("spreadIntervalTicks", "Ticks per ring.", 20, 1, 1200);
    public static final IntValue SPREAD_TASKS_PER_TICK = num("spreadTasksPerTick", "Spreads advanced per tick.", 4, 1, 256);
    public static final IntValue SPREAD_CONVERT_CHANCE = num("spreadConvertChance", "1 in N candidate blocks is converted.", 3, 1, 1000);
    static { BUILDER.pop(); }

    static { BUILDER.comment("Mycelial Blessing on flesh terrain.").push("terrainBuff"); }
    /**
     * Stored as terrainBuff.enabled, separate from the other enabled keys.
     */
    public static final BooleanValue TERRAIN_BUFF_ENABLED = bool("enabled", "Grant the blessing on flesh terrain.", true);
    public static final IntValue TERRAIN_BUFF_MAX_AMP = num("maxAmplifier", "Highest blessing amplifier.", 2, 0, 10);
    public static final IntValue TERRAIN_BUFF_TICKS = num("ticks", "Blessing duration, renewed when it runs out.", 40, 1, 1200);
    /**
     * Private, read through getTerrainDamageReduction.
     */
    private static final DoubleValue TERRAIN_DAMAGE_REDUCTION = num("damageReduction", "Damage reduction (0..1) while blessed (0 = off).", 0.25, 0.0, 1.0);
    static { BUILDER.pop(); }

    static { BUILDER.comment("Flesh armour set, stage events and die-off.").push("procedures"); }
    public static final BooleanValue PROCEDURES_ARMOR_EFFECT = bool("armorEffect", "Full flesh armour set bonus.", true);
    public static final IntValue PROCEDURES_ARMOR_REGEN_TICKS = num("armorRegenTicks", "Regeneration duration given by the set.", 100, 1, 1200);
    /**
     * A minimum of 20 ticks between food costs.
     */
    public static final IntValue PROCEDURES_ARMOR_FOOD_INTERVAL = num("armorFoodInterval", "Ticks between food costs.", 600, 20, 72000);
    public static final IntValue PROCEDURES_ARMOR_FOOD_AMOUNT = num("armorFoodAmount", "Food taken each time.", 1, 0, 20);
    public static final DoubleValue PROCEDURES_ARMOR_HURT_CANCEL_CHANCE = num("armorHurtCancelChance", "Chance (0..1) a non-fire hit is cancelled.", 0.1, 0.0, 1.0);
    public static final BooleanValue PROCEDURES_STAGE_EVENTS = bool("stageEvents", "Announce stage changes and spawn waves.", true);
    public static final IntValue PROCEDURES_STAGE_WAVE_BASE = num("stageWaveBase", "Mobs per wave for one stage step (0 = none).", 2, 0, 64);
    public static final IntValue PROCEDURES_STAGE_WAVE_AWARE_FROM = num("stageWaveAwareFrom", "Stage index (0..4) from which waves hold awareness mobs.", 2, 0, 5);
    public static final BooleanValue PROCEDURES_DIEOFF = bool("dieOff", "Flesh mobs above the current stage die off.", true);
    public static final IntValue PROCEDURES_DIEOFF_INTERVAL = num("dieOffInterval", "Ticks between die-off sweeps.", 1200, 20, 72000);
    static { BUILDER.pop(); }

    static { BUILDER.comment("Self-harm dagger and flesh factory.").push("items"); }
    /**
     * Every key in the items section is private and is read through a getter below, so these
     * values are always read live from the spec.
     */
    private static final DoubleValue DAGGER_DAMAGE = num("daggerDamage", "Damage the dagger deals to its user.", 2.0, 0.0, 100.0);
    private static final DoubleValue DAGGER_ATTACK_DAMAGE = num("daggerAttackDamage", "Attack damage bonus of the dagger.", 3.0, 0.0, 100.0);
    private static final IntValue DAGGER_COOLDOWN_TICKS = num("daggerCooldownTicks", "Cooldown between stabs (0 = none).", 40, 0, 72000);
    private static final DoubleValue DAGGER_UNLOCK_CHANCE = num("daggerUnlockChance", "Chance (0..1) a stab yields flesh.", 0.25, 0.0, 1.0);
    private static final IntValue DAGGER_FLESH_DROP = num("daggerFleshDrop", "Flesh Chunks per successful stab.", 1, 0, 64);
    private static final DoubleValue FACTORY_BUY_COST = num("factoryBuyCost", "Biomass price of a flesh factory.", 100.0, 0.0, 1.0E5);
    private static final IntValue FACTORY_REPUTATION_LOCK_SECONDS = num("factoryReputationLockSeconds", "Seconds factories stay locked after harming the flesh (0 = never).", 30, 0, 86400);
    /**
     * The default list holds four vanilla boss entity ids.
     */
    private static final ConfigValue<List<? extends String>> FACTORY_BANNED_SAMPLES = list("factoryBannedSamples", "Entity ids a factory may not bind.", String.class,
            List.of("minecraft:ender_dragon", "minecraft:wither", "minecraft:warden", "minecraft:elder_guardian"));
    static { BUILDER.pop(); }

    static { BUILDER.comment("Blaze raids and weapons.").push("blaze"); }
    public static final BooleanValue BLAZE_RAID_ENABLED = bool("raidEnabled", "Blazing Bell holders are raided.", true);
    public static final IntValue BLAZE_HUMAN_BELL_DAY = num("humanBellDay", "Day from which non-symbiotes get a Blazing Bell.", 3, 1, 10000);
    public static final IntValue BLAZE_RAID_INTERVAL_DAYS = num("raidIntervalDays", "Days between bell-holder raids.", 3, 1, 1000);
    public static final IntValue BLAZE_RAID_MOB_COUNT = num("raidMobCount", "Mobs per bell-holder raid.", 12, 0, 200);
    public static final DoubleValue BLAZE_KATANA_FLESH_MULT = num("katanaFleshMultiplier", "Blaze Katana damage multiplier against prey.", 1.5, 0.0, 100.0);
    public static final IntValue BLAZE_FIRE_ASPECT_SECONDS = num("fireAspectSeconds", "Seconds blaze mobs set victims on fire (0 = off).", 4, 0, 60);
    static { BUILDER.pop(); }

    static {
        // Opens winter. Each sub-section that follows is entered with pop().push, so the builder
        // stays exactly one level inside winter between sub-sections.
        BUILDER.comment("Winter: calendar, cold, permafrost, frost hunters, vigil raid.").push("winter");
        mirror(bool("enabled", "Master switch of the winter.", true), x -> winterEnabled = x);
        mirror(num("progressPerDay", "Winter progress (0..100) per day (0 = frozen calendar).", 5.0, 0.0, 100.0), x -> winterProgressPerDay = x);
        mirror(bool("milestoneBroadcast", "Announce 25/50/75%.", true), x -> winterMilestoneBroadcast = x);
        // Pushed while winter is still open, so these keys live at winter.deathWard.
        BUILDER.comment("Biomass-paid rescue from a deadly blow.").push("deathWard");
        mirror(bool("enabled", "Enable the death ward.", true), x -> winterDeathWardEnabled = x);
        mirror(num("cost", "Biomass cost.", 50.0, 0.0, 1.0E4), x -> winterDeathWardCost = x);
        mirror(num("health", "Health after a saved death.", 6.0, 1.0, 1024.0), x -> winterDeathWardHealth = x);
        mirror(num("cooldown", "Cooldown in ticks.", 6000, 0, 1000000), x -> winterDeathWardCooldown = x);
        // pop() returns the builder, so closing deathWard, setting the comment and opening cold
        // can be chained in one statement. The comment attaches to the cold section, not to a key.
        BUILDER.pop().comment("Cold exposure of symbiotes (cold factor 0..1).").push("cold");
        mirror(num("threshold", "Cold above this drains biomass.", 0.3, 0.0, 1.0), x -> winterColdThreshold = x);
        mirror(num("biomassDrainPerSec", "Biomass per second per unit of excess cold.", 1.0, 0.0, 1000.0), x -> winterColdBiomassDrainPerSec = x);
        mirror(num("powderSnowBonus", "Cold added in powder snow.", 0.5, 0.0, 1.0), x -> winterColdPowderSnowBonus = x);
        mirror(num("weatherBonus", "Cold added in open precipitation.", 0.2, 0.0, 1.0), x -> winterColdWeatherBonus = x);
        mirror(num("progressScale", "Cold added at 100% progress.", 0.5, 0.0, 1.0), x -> winterColdProgressScale = x);
        mirror(num("freezeDamage", "Freeze damage at zero biomass.", 2.0, 0.0, 1000.0), x -> winterColdFreezeDamage = x);
        BUILDER.pop().comment("Permafrost after the finale.").push("permafrost");
        // Calls define directly because none of the helpers takes a String default. The comment
        // must be set before define for it to attach to this key.
        mirror(BUILDER.comment("Biome the world is turned into.").define("biomeId", "minecraft:snowy_plains"), x -> winterPermafrostBiomeId = x);
        mirror(bool("biomeReplaceEnabled", "Replace biomes around players.", true), x -> winterPermafrostBiomeReplaceEnabled = x);
        // The spec enforces only the range 20..72000 here.
        mirror(num("biomeReplaceIntervalTicks", "Ticks between sweeps (a multiple of 20).", 200, 20, 72000), x -> winterPermafrostBiomeReplaceIntervalTicks = x);
        mirror(num("biomeReplaceRadius", "Sweep radius in chunks.", 2, 0, 16), x -> winterPermafrostBiomeReplaceRadius = x);
        mirror(num("coldFloor", "Minimum cold away from heat.", 0.6, 0.0, 1.0), x -> winterPermafrostColdFloor = x);
        mirror(num("freezeDps", "Freeze damage to mobs near players per second (0 = off).", 1.0, 0.0, 1000.0), x -> winterPermafrostFreezeDps = x);
        mirror(num("freezeRadius", "Radius of that damage.", 16.0, 0.0, 128.0), x -> winterPermafrostFreezeRadius = x);
        // Eight heat-source block ids by default; resolve turns them into Block instances and
        // drops any id it cannot find.
        mirror(list("heatBlocks", "Block ids that keep the cold away.", String.class,
                List.of("minecraft:campfire", "minecraft:soul_campfire", "minecraft:fire", "minecraft:lava", "minecraft:magma_block",
                "minecraft:torch", "minecraft:wall_torch", "minecraft:lantern")), x -> winterPermafrostHeatBlocks = resolve(x, ForgeRegistries.BLOCKS));
        mirror(num("heatRadius", "Reach of heat blocks.", 3, 0, 16), x -> winterPermafrostHeatRadius = x);
        mirror(bool("noNaturalSpawn", "Turn off the mob spawning rule under permafrost.", false), x -> winterPermafrostNoNaturalSpawn = x);
        BUILDER.pop().comment("Snow and ice around players.").push("freeze");
        mirror(bool("enabled", "Freeze the world around players.", true), x -> winterFreezeEnabled = x);
        mirror(num("intervalTicks", "Ticks between passes (a multiple of 20).", 100, 20, 72000), x -> winterFreezeIntervalTicks = x);
        mirror(num("radius", "Radius in blocks.", 16, 0, 64), x -> winterFreezeRadius = x);
        mirror(num("stride", "Sample every Nth column.", 4, 1, 64), x -> winterFreezeStride = x);
        mirror(num("snowChance", "Snow chance per column at 100%.", 0.3, 0.0, 1.0), x -> winterFreezeSnowChance = x);
        mirror(num("iceChance", "Ice chance per column at 100%.", 0.3, 0.0, 1.0), x -> winterFreezeIceChance = x);
        mirror(bool("lavaToObsidian", "Permafrost turns lava to obsidian.", true), x -> winterFreezeLavaToObsidian = x);
        BUILDER.pop().comment("Frost hunters: mobs sent after symbiotes.").push("frostHunter");
        mirror(bool("enabled", "Spawn frost hunters.", true), x -> winterFrostHunterEnabled = x);
        mirror(num("startProgress", "Progress from which they come.", 25.0, 0.0, 100.0), x -> winterFrostHunterStartProgress = x);
        mirror(num("intervalTicks", "Ticks between spawn checks (a multiple of 20).", 1200, 20, 72000), x -> winterFrostHunterIntervalTicks = x);
        mirror(num("maxNearby", "Hunters allowed near a player.", 2, 0, 100), x -> winterFrostHunterMaxNearby = x);
        mirror(num("extraNearby", "Extra hunters allowed at 100% progress.", 4, 0, 100), x -> winterFrostHunterExtraNearby = x);
        mirror(bool("scaleWithProgress", "Numbers and stats grow with progress.", true), x -> winterFrostHunterScaleWithProgress = x);
        mirror(num("spawnsPerCheck", "Hunters spawned per check.", 1, 1, 20), x -> winterFrostHunterSpawnsPerCheck = x);
        // Copied with List.copyOf, so the mirror is an unmodifiable snapshot replaced on each
        // bake.
        mirror(list("mobTypes", "Entity ids used as hunters.", String.class,
                List.of("minecraft:zombie", "minecraft:skeleton", "minecraft:stray", "minecraft:husk", "minecraft:spider")), x -> winterFrostHunterMobTypes = List.copyOf(x));
        mirror(num("lifetimeTicks", "Ticks before a hunter vanishes (0 = never).", 12000, 0, 1000000), x -> winterFrostHunterLifetimeTicks = x);
        mirror(bool("rangedEnabled", "Skeleton hunters may get a bow.", true), x -> winterFrostHunterRangedEnabled = x);
        mirror(num("rangedChance", "Chance of that.", 0.3, 0.0, 1.0), x -> winterFrostHunterRangedChance = x);
        mirror(num("healthMult", "Max health multiplier.", 1.5, 0.0, 100.0), x -> winterFrostHunterHealthMult = x);
        mirror(num("healthExtra", "Added to it at 100% progress.", 1.0, 0.0, 100.0), x -> winterFrostHunterHealthExtra = x);
        mirror(num("damageMult", "Attack damage multiplier.", 1.25, 0.0, 100.0), x -> winterFrostHunterDamageMult = x);
        mirror(num("damageExtra", "Added to it at 100% progress.", 0.75, 0.0, 100.0), x -> winterFrostHunterDamageExtra = x);
        mirror(num("speedMult", "Speed multiplier.", 1.1, 0.0, 10.0), x -> winterFrostHunterSpeedMult = x);
        mirror(num("speedExtra", "Added to it at 100% progress.", 0.2, 0.0, 10.0), x -> winterFrostHunterSpeedExtra = x);
        mirror(num("armor", "Armour multiplier.", 1.0, 0.0, 100.0), x -> winterFrostHunterArmor = x);
        mirror(num("armorPerProgress", "Added to it per progress point.", 0.01, 0.0, 1.0), x -> winterFrostHunterArmorPerProgress = x);
        mirror(num("freezeTicks", "Freeze ticks added by a hunter's hit.", 60, 0, 1200), x -> winterFrostHunterFreezeTicks = x);
        mirror(num("symbioteDamageMult", "Damage multiplier against symbiotes.", 1.5, 0.0, 100.0), x -> winterFrostHunterSymbioteDamageMult = x);
        mirror(bool("novaEnabled", "Hunters cast a frost nova.", true), x -> winterFrostHunterNovaEnabled = x);
        mirror(num("novaRadius", "Nova radius.", 4.0, 0.0, 64.0), x -> winterFrostHunterNovaRadius = x);
        mirror(num("novaRadiusScale", "Radius added per progress point.", 0.02, 0.0, 1.0), x -> winterFrostHunterNovaRadiusScale = x);
        mirror(num("novaDamage", "Nova damage.", 3.0, 0.0, 1000.0), x -> winterFrostHunterNovaDamage = x);
        mirror(num("novaDamageScale", "Damage added per progress point.", 0.03, 0.0, 10.0), x -> winterFrostHunterNovaDamageScale = x);
        // A minimum of 40 ticks keeps a floor under the nova cooldown.
        mirror(num("novaCooldownTicks", "Nova cooldown.", 200, 40, 72000), x -> winterFrostHunterNovaCooldownTicks = x);
        mirror(num("novaFreezeTicks", "Freeze ticks added by the nova.", 100, 0, 1200), x -> winterFrostHunterNovaFreezeTicks = x);
        mirror(bool("skillCooldownScaleWithProgress", "Nova cooldown halves towards 100%.", true), x -> winterFrostHunterSkillCooldownScaleWithProgress = x);
        mirror(bool("dashEnabled", "Hunters dash at far targets.", true), x -> winterFrostHunterDashEnabled = x);
        mirror(num("dashSpeed", "Dash speed.", 1.2, 0.0, 10.0), x -> winterFrostHunterDashSpeed = x);
        mirror(num("dashCooldownTicks", "Dash cooldown.", 100, 0, 72000), x -> winterFrostHunterDashCooldownTicks = x);
        mirror(bool("frostArmorEnabled", "Wounded hunters harden.", true), x -> winterFrostHunterFrostArmorEnabled = x);
        mirror(num("frostArmorThreshold", "Health fraction that triggers it.", 0.3, 0.0, 1.0), x -> winterFrostHunterFrostArmorThreshold = x);
        mirror(num("frostArmorCooldown", "Its cooldown in ticks.", 400, 0, 72000), x -> winterFrostHunterFrostArmorCooldown = x);
        mirror(bool("breakEnabled", "Hunters break blocks and build pillars.", true), x -> winterFrostHunterBreakEnabled = x);
        mirror(num("breakDayLow", "Day from which they break soft blocks.", 10, 0, 100000), x -> winterFrostHunterBreakDayLow = x);
        mirror(num("breakDayHigh", "Day from which they break hard blocks.", 20, 0, 100000), x -> winterFrostHunterBreakDayHigh = x);
        mirror(num("breakHardnessLow", "Soft block hardness limit.", 1.5, 0.0, 100.0), x -> winterFrostHunterBreakHardnessLow = x);
        mirror(num("breakHardnessHigh", "Hard block hardness limit.", 3.0, 0.0, 100.0), x -> winterFrostHunterBreakHardnessHigh = x);
        mirror(num("pillarDay", "Day from which they build up to targets.", 15, 0, 100000), x -> winterFrostHunterPillarDay = x);
        mirror(bool("deathNovaEnabled", "Hunters burst when killed.", true), x -> winterFrostHunterDeathNovaEnabled = x);
        mirror(num("deathNovaRadius", "Burst radius.", 4.0, 0.0, 64.0), x -> winterFrostHunterDeathNovaRadius = x);
        mirror(num("deathNovaDamage", "Burst damage.", 4.0, 0.0, 1000.0), x -> winterFrostHunterDeathNovaDamage = x);
        mirror(num("heartDropChance", "Chance (0..1) of a Cold Heart drop.", 0.1, 0.0, 1.0), x -> winterFrostHunterHeartDropChance = x);
        // Opens vigilRaid, the last sub-section of winter.
        BUILDER.pop().comment("Vigil raid: hunter waves on the nights of every Nth day.").push("vigilRaid");
        mirror(bool("enabled", "Enable vigil raids.", true), x -> winterVigilRaidEnabled = x);
        mirror(num("dayInterval", "Every Nth day.", 7, 1, 1000), x -> winterVigilRaidDayInterval = x);
        mirror(num("spawnIntervalTicks", "Ticks between waves (a multiple of 20).", 400, 40, 72000), x -> winterVigilRaidSpawnIntervalTicks = x);
        mirror(num("spawnIntervalShrinkPerRaid", "Ticks taken off per raid number.", 40, 0, 72000), x -> winterVigilRaidSpawnIntervalShrinkPerRaid = x);
        mirror(num("maxNearby", "Hunters allowed near a player.", 6, 0, 100), x -> winterVigilRaidMaxNearby = x);
        mirror(num("spawnsPerWave", "Hunters per wave.", 2, 0, 100), x -> winterVigilRaidSpawnsPerWave = x);
        mirror(num("spawnsPerRaid", "Extra hunters per wave per raid number.", 1, 0, 100), x -> winterVigilRaidSpawnsPerRaid = x);
        mirror(num("healthPerRaid", "Health multiplier added per raid number.", 0.25, 0.0, 10.0), x -> winterVigilRaidHealthPerRaid = x);
        mirror(num("damagePerRaid", "Damage multiplier added per raid number.", 0.1, 0.0, 10.0), x -> winterVigilRaidDamagePerRaid = x);
        // Pops vigilRaid and winter together, returning the builder to the top level so that
        // build() sees balanced sections.
        BUILDER.pop(2);
    }

    /**
     * Built after every static block above has defined its keys; a key defined after this line
     * would not be part of the spec.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    static { bake(); }

    /**
     * Only static members, so no instances are made.
     */
    private Config() {}

    /**
     * Traced with the default thresholds, a contribution of 400 passes 50, 150 and 400 to reach
     * phase 3, then stops at 800. Any value below 50, including negatives, gives phase 0. The loop
     * uses the mirrored list, so a spec change shows only after bake.
     */
    public static int getPhaseForContribution(double contribution) {
        // Phase N once contribution reaches threshold N-1; at most phase 10.
        int phase = 0;
        while (phase < ISymbiote.MAX_PHASE && phase < phaseContributionThresholds.size() && contribution >= phaseContributionThresholds.get(phase)) phase++;
        return phase;
    }

    /**
     * With the defaults, phase 3 gives 400.0. Phase 12 clamps to index 10 and gives 2000.0, and
     * phase -1 clamps to index 0 and gives 200.0.
     */
    public static double getBiomassMaxForPhase(int phase) {
        // Phases past the end of the list use its last entry; an empty list falls back to biomassMax.
        List<? extends Double> caps = v(BIOMASS_MAX_PER_PHASE);
        return caps.isEmpty() ? biomassMax : caps.get(Math.max(0, Math.min(phase, caps.size() - 1)));
    }

    /**
     * Passes the level straight to getBiomassMaxForPhase as a phase, so the same caps and clamping
     * apply.
     */
    public static double getBiomassCapForLevel(int level) {
        return getBiomassMaxForPhase(level);
    }

    /**
     * With the defaults, stage 2 gives 0.1 and stage 5 or higher gives 0.0. Only the upper end is
     * checked, so callers must pass a non-negative stage.
     */
    public static double getStageDamageReduction(int stage) {
        List<? extends Double> l = v(STAGE_DAMAGE_REDUCTION);
        return stage < l.size() ? l.get(stage) : 0.0;
    }

    /**
     * With the defaults, stage 4 gives 1.5; past the end of the list, 1.0 leaves fire damage
     * unchanged.
     */
    public static double getStageFireMultiplier(int stage) {
        List<? extends Double> l = v(STAGE_FIRE_MULTIPLIER);
        return stage < l.size() ? l.get(stage) : 1.0;
    }

    // Read straight from the spec, so values written back with set() show at once.
    public static double getInfectionConvertChance() { return v(INFECTION_CONVERT_CHANCE); }
    /**
     * Returns the spec's own list, typed as a wildcard list of strings.
     */
    public static List<? extends String> getInfectionConvertMap() { return v(INFECTION_CONVERT_MAP); }
    public static boolean isInfectionFactionSpread() { return v(INFECTION_FACTION_SPREAD); }
    public static boolean isPlundererEnabled() { return v(PLUNDERER_ENABLED); }
    public static double getAberrationFireMultiplier() { return v(ABERRATION_FIRE_MULTIPLIER); }
    public static double getTerrainDamageReduction() { return v(TERRAIN_DAMAGE_REDUCTION); }
    public static int getEnrageTicks() { return v(ENRAGE_TICKS); }
    public static int getMaxMobsGerm() { return v(MAX_MOBS_GERM); }
    public static int getMaxMobsAwareness() { return v(MAX_MOBS_AWARENESS); }
    public static double getCapScanRadius() { return v(CAP_SCAN_RADIUS); }
    /**
     * The stored double is narrowed to float for callers.
     */
    public static float getDaggerDamage() { return v(DAGGER_DAMAGE).floatValue(); }
    public static double getDaggerAttackDamage() { return v(DAGGER_ATTACK_DAMAGE); }
    public static int getDaggerCooldownTicks() { return v(DAGGER_COOLDOWN_TICKS); }
    public static double getDaggerUnlockChance() { return v(DAGGER_UNLOCK_CHANCE); }
    public static int getDaggerFleshDrop() { return v(DAGGER_FLESH_DROP); }
    public static double getFactoryBuyCost() { return v(FACTORY_BUY_COST); }
    public static int getFactoryReputationLockSeconds() { return v(FACTORY_REPUTATION_LOCK_SECONDS); }
    public static List<? extends String> getFactoryBannedSamples() { return v(FACTORY_BANNED_SAMPLES); }

    /**
     * Found on the mod bus through the EventBusSubscriber annotation. Subscribing to the
     * ModConfigEvent base type also receives the loading and reloading events, so both trigger a
     * rebake.
     */
    @SubscribeEvent
    public static void onLoad(final ModConfigEvent event) {
        // Events of the mod's other configs arrive here too.
        if (event.getConfig().getSpec() == SPEC) bake();
    }

    /**
     * Runs each registered mirror in registration order. Each mirror reads through v(), so before
     * the spec loads the fields get defaults, and after it loads they get the file's values.
     */
    private static void bake() {
        MIRRORS.forEach(Runnable::run);
    }

    // Registers how a spec value is copied into its mirror field by bake().
    private static <T> void mirror(ConfigValue<T> value, Consumer<T> field) {
        // Captures the handle, not a value: the current value is read each time bake runs, not
        // when mirror is called.
        MIRRORS.add(() -> field.accept(v(value)));
    }

    // The loaded value, or the default while the config is not loaded yet.
    private static <T> T v(ConfigValue<T> value) {
        // Checked on every call, so the same accessor works both during the class-init bake and
        // after the file is loaded.
        return SPEC.isLoaded() ? value.get() : value.getDefault();
    }

    // Ids that don't parse or aren't registered are left out.
    private static <T> Set<T> resolve(List<? extends String> ids, IForgeRegistry<T> registry) {
        // A fresh set on each call, so a set handed out earlier is not changed by a later bake.
        Set<T> out = new HashSet<>();
        for (String id : ids) {
            // Trimming lets an entry such as " minecraft:torch " still resolve.
            ResourceLocation key = ResourceLocation.m_135820_(id.trim());
            // A null key means the id did not parse, and unregistered ids are skipped. Duplicate
            // ids collapse into one Set entry, and an empty list yields an empty set.
            if (key != null && registry.containsKey(key)) out.add(registry.getValue(key));
        }
        return out;
    }

    private static BooleanValue bool(String key, String comment, boolean def) {
        // The comment applies only to the next key defined, so every helper sets a comment before
        // it defines its key.
        return BUILDER.comment(comment).define(key, def);
    }

    private static IntValue num(String key, String comment, int def, int min, int max) {
        // The spec holds the value inside [min, max]. The int and double overloads share a name,
        // so the literal types of def, min and max decide which one runs.
        return BUILDER.comment(comment).defineInRange(key, def, min, max);
    }

    private static DoubleValue num(String key, String comment, double def, double min, double max) {
        return BUILDER.comment(comment).defineInRange(key, def, min, max);
    }

    private static <T> ConfigValue<List<? extends T>> list(String key, String comment, Class<T> type, List<T> def) {
        // List.of(key) is a one-element path relative to the open section. type::isInstance makes
        // the spec reject elements of any other type, and the supplier returns the same default
        // list each time it is asked.
        return BUILDER.comment(comment).defineListAllowEmpty(List.of(key), () -> def, type::isInstance);
    }
}
