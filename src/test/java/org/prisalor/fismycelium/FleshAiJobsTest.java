/*
 * Exercises flesh mob behaviour on the server level with test mob types. It covers profile-built
 * goals, a delayed paralysing strike, stage choice from world pressure points, stage-scaled
 * damage, enrage and healing, ally buffing, germ replication and fusion, incubator breeding and
 * its damage cap, target blacklists and culling. Mobs come from mob(), which records them for
 * removal. Config changes go through set(undo, ...), and the undo actions run after each test
 * along with the saved pressure points. Stage events are off before every test, and each test uses
 * its own far-apart coordinates.
 */
package org.prisalor.fismycelium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.prisalor.fismycelium.FleshTestMobs.AWARENESS;
import static org.prisalor.fismycelium.FleshTestMobs.GERM;
import static org.prisalor.fismycelium.FleshTestMobs.INCUBATOR;
import static org.prisalor.fismycelium.FleshTestMobs.alive;
import static org.prisalor.fismycelium.FleshTestMobs.set;
import static org.prisalor.fismycelium.FleshTestMobs.spawn;

import java.util.ArrayList;
import java.util.List;
import net.mcreator.thefleshthathates.entity.FleshMob;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.prisalor.fismycelium.ai.AiProfile;
import org.prisalor.fismycelium.ai.DyingRallyGoal;
import org.prisalor.fismycelium.ai.FactionTargetGoal;
import org.prisalor.fismycelium.ai.FleshMeleeAttackGoal;
import org.prisalor.fismycelium.entity.FleshMobBase;
import org.prisalor.fismycelium.flesh.FleshStage;
import org.prisalor.fismycelium.flesh.FleshWorldPressure;
import org.prisalor.fismycelium.launcher.Host;
import org.prisalor.fismycelium.registry.ModBlocks;
import org.prisalor.fismycelium.registry.ModEffects;

/** The flesh mobs' data-driven AI, delayed strike, pressure and stages, and the rules of the flesh mob bases. */
class FleshAiJobsTest {
    private final Host host = Game.host();
    private final ServerLevel level = host.server.m_129783_();
    /**
     * Restore actions queued by set() and by tests, run in order after each test.
     */
    private final List<Runnable> undo = new ArrayList<>();
    private final List<Entity> spawned = new ArrayList<>();
    /**
     * Read when the instance is built; JUnit by default builds one per test, so each test puts
     * back the points it started with.
     */
    private final double points = FleshWorldPressure.points(level);

    @BeforeEach
    void quietStages() {
        set(undo, Config.PROCEDURES_STAGE_EVENTS, false);
    }

    @AfterEach
    void putBack() {
        // Mobs go first, then config is restored and pressure reset.
        spawned.forEach(Entity::m_146870_);
        undo.forEach(Runnable::run);
        FleshWorldPressure.setPoints(level, points);
    }

    private <T extends LivingEntity> T mob(EntityType<T> type, double x, double z) {
        T mob = spawn(type, level, x, 64, z);
        spawned.add(mob);
        return mob;
    }

    private Husk dummy(double x, double z) {
        Husk zombie = mob(EntityType.f_20458_, x, z);
        zombie.m_21557_(true);
        return zombie;
    }

    /**
     * Class of each goal in the selector's order, so tests compare the exact goal list.
     */
    private static List<Class<?>> goals(GoalSelector selector) {
        return selector.m_148105_().stream().<Class<?>>map(w -> w.m_26015_().getClass()).toList();
    }

    /**
     * Also queues every entity found for removal, which is how mobs bred during a test get cleaned
     * up.
     */
    private <T extends Entity> List<T> around(Class<T> cls, Entity at, double r) {
        List<T> found = level.m_45976_(cls, new AABB(at.m_20183_()).m_82400_(r));
        spawned.addAll(found);
        return found;
    }

    /**
     * The datapack profile gives the test awareness mob one target goal and one melee goal, and
     * gives the incubator only DyingRallyGoal.
     */
    @Test
    void aDatapackProfileGivesItsMobTheGoalsItNamesAndThoseGoalsFight() {
        FleshTestMobs.Awareness hunter = mob(AWARENESS, 100.5, 100.5);
        assertEquals(List.of(FactionTargetGoal.class), goals(hunter.f_21346_));
        assertEquals(List.of(FleshMeleeAttackGoal.class), goals(hunter.f_21345_));
        FleshTestMobs.Incubator incubator = mob(INCUBATOR, 110.5, 110.5);
        assertEquals(List.of(DyingRallyGoal.class), goals(incubator.f_21345_));
        Husk prey = dummy(102.5, 100.5);
        // 40 ticks for the hunter to pick the husk 2 blocks away and land a hit.
        host.tick(40);
        around(FleshTestMobs.Germ.class, incubator, 24); // it breeds a germ at once: removed afterwards, lest it roam into later tests
        assertEquals(prey, hunter.m_5448_());
        assertTrue(prey.m_21223_() < prey.m_21233_());
    }

    /**
     * Paralysis chance forced to 1 so the landed strike always paralyses.
     */
    @Test
    void aFleshStrikeLandsAfterItsDelayAndParalyses() {
        set(undo, Config.FLESH_PARALYSIS_CHANCE, 1.0);
        FleshTestMobs.Awareness hunter = mob(AWARENESS, 120.5, 120.5);
        Husk prey = dummy(121.5, 120.5);
        int ticks = 0;
        while (!hunter.delayedDamage().hasPending() && ticks++ < 100) host.tick(1);
        int delay = 0;
        while (prey.m_21223_() == prey.m_21233_() && delay++ < 100) host.tick(1);
        assertEquals(Config.FLESH_DELAYED_ATTACK_TICKS.get(), delay);
        // The remaining paralysis may differ from the configured length by at most 1.
        assertEquals(Config.FLESH_PARALYSIS_TICKS.get(), prey.m_21124_(ModEffects.PARALYSIS.get()).m_19557_(), 1);
    }

    @Test
    void worldPressureSetsTheStageByTheConfiguredThresholds() {
        // Pairs straddle each boundary: 49/50 split Germ from Awareness, 149/150 Awareness from
        // Growth, and 999/1000 Synthesis from Epitasis.
        int[] at = {49, 50, 149, 150, 400, 999, 1000};
        FleshStage[] expected = {FleshStage.GERM, FleshStage.AWARENESS, FleshStage.AWARENESS,
                FleshStage.GROWTH, FleshStage.SYNTHESIS, FleshStage.SYNTHESIS, FleshStage.EPITASIS};
        for (int i = 0; i < at.length; i++) {
            FleshWorldPressure.setPoints(level, at[i]);
            assertEquals(expected[i], FleshWorldPressure.stage(level), "points " + at[i]);
        }
        set(undo, Config.FLESH_STAGE_PRESSURE, List.of(10));
        FleshWorldPressure.setPoints(level, 5000);
        assertEquals(FleshStage.AWARENESS, FleshWorldPressure.stage(level));
    }

    @Test
    void fleshMobsTakeStageScaledDamageEnrageAgainstPredatorsAndHealOnFlesh() {
        FleshWorldPressure.setPoints(level, 1000); // Epitasis: fire x2 x1.5, other damage -20%
        FleshTestMobs.Germ germ = mob(GERM, 130.5, 130.5);
        germ.m_21557_(true);
        float max = germ.m_21233_();
        germ.m_6469_(level.m_269111_().m_269387_(), 5.0F);
        float fire = max - germ.m_21223_();
        germ.m_21153_(max);
        germ.f_19802_ = 0;
        germ.m_6469_(level.m_269111_().m_269333_(dummy(132.5, 130.5)), 5.0F);
        float hit = max - germ.m_21223_();
        // Worked ratio: fire 5 x 2 x 1.5 = 15 and other damage 5 x 0.8 = 4, so 15 / 4 = 3.75 = 3.0
        // / 0.8.
        assertEquals(3.0 / 0.8, fire / hit, 1e-3);
        // The husk's hit enrages the germ, and the rage is gone after the configured enrage ticks
        // plus one.
        assertTrue(germ.isEnraged());
        host.tick(Config.getEnrageTicks() + 1);
        assertFalse(germ.isEnraged());
        // A hit from other flesh does not enrage.
        germ.f_19802_ = 0;
        germ.m_6469_(level.m_269111_().m_269333_(mob(GERM, 134.5, 130.5)), 2.0F);
        assertFalse(germ.isEnraged());
        // On flesh ground a hurt flesh mob heals its stage share every 120 ticks.
        BlockPos under = germ.m_20183_().m_7495_();
        level.m_46597_(under, ModBlocks.MYCO_FLESH_BRICKS.get().m_49966_());
        undo.add(() -> level.m_46597_(under, Blocks.f_50440_.m_49966_()));
        germ.m_21153_(10.0F);
        host.tick(120);
        // After exactly 120 ticks health is 10 plus max health times the Epitasis heal percent.
        assertEquals(10.0F + max * FleshStage.EPITASIS.healPercent(), germ.m_21223_(), 1e-4);
    }

    @Test
    void aBuffAllyGoalRunsToAWoundedKinAndHealsIt() {
        FleshTestMobs.Germ healer = mob(GERM, 220.5, 220.5), wounded = mob(GERM, 226.5, 220.5);
        wounded.m_21557_(true);
        wounded.m_21153_(wounded.m_21233_() / 2);
        float hurt = wounded.m_21223_();
        // A single buff_ally entry is applied to the healer at runtime, in place of its datapack
        // goals.
        new AiProfile(List.of(new AiProfile.Entry(1, "buff_ally", null, false))).applyTo(healer, healer.f_21345_, healer.f_21346_);
        // Ticks at most 1000 times until the distance value falls to 6.25 or less.
        for (int i = 0; i < 1000 && healer.m_20280_(wounded) > 6.25; i++) host.tick(1);
        host.tick(2); // it heals as it arrives, not on a later scan
        assertTrue(wounded.m_21223_() > hurt);
    }

    @Test
    void aGermThatKillsReplicatesAtLowPressureAndFusesWithItsKinAtHigh() {
        GERM.m_20615_(level);
        AWARENESS.m_20615_(level);
        // At exactly the replication threshold, a germ that kills copies itself; 302 ticks later
        // the box of 3 must hold 2 germs, the killer included.
        FleshWorldPressure.setPoints(level, Config.FLESH_GERM_REPLICATION_POINTS.get());
        FleshTestMobs.Germ lone = mob(GERM, 140.5, 140.5);
        // 100 damage from the germ kills the husk, so the kill is the germ's.
        dummy(141.5, 140.5).m_6469_(level.m_269111_().m_269333_(lone), 100.0F);
        around(FleshMob.class, lone, 2); // the husk rose as flesh: removed afterwards
        host.tick(302);
        List<FleshTestMobs.Germ> clones = around(FleshTestMobs.Germ.class, lone, 3);
        assertEquals(2, clones.size());
        clones.forEach(Entity::m_146870_);
        // At the merge threshold the same kill instead calls the held kin. The germ count stays
        // the same while they are held. Once the leader acts, all three die and one awareness
        // appears.
        FleshWorldPressure.setPoints(level, Config.FLESH_GERM_MERGE_POINTS.get());
        List<FleshTestMobs.Germ> trio = List.of(mob(GERM, 160.5, 160.5), mob(GERM, 161.5, 160.5), mob(GERM, 160.5, 161.5));
        trio.forEach(g -> g.m_21557_(true)); // kept together; the leader gets its AI back once it has called them
        dummy(162.5, 161.5).m_6469_(level.m_269111_().m_269333_(trio.get(0)), 100.0F);
        around(FleshMob.class, trio.get(0), 3);
        int germs = around(FleshTestMobs.Germ.class, trio.get(0), 8).size();
        host.tick(302);
        assertEquals(germs, around(FleshTestMobs.Germ.class, trio.get(0), 8).size()); // called, none replicated
        trio.get(0).m_21557_(false);
        host.tick(210);
        around(FleshTestMobs.Germ.class, trio.get(0), 8);
        assertTrue(trio.stream().noneMatch(FleshTestMobs::alive));
        assertEquals(1, around(FleshTestMobs.Awareness.class, trio.get(0), 3).size());
    }

    @Test
    void anIncubatorBreedsAGermWhenNoneIsNearAndCapsEachHit() {
        set(undo, Config.FLESH_INCUBATOR_SPAWN_SECONDS, 1);
        GERM.m_20615_(level);
        FleshWorldPressure.setPoints(level, 10);
        FleshTestMobs.Incubator incubator = mob(INCUBATOR, 170.5, 170.5);
        host.tick(41);
        assertEquals(1, around(FleshTestMobs.Germ.class, incubator, 8).size());
        float max = incubator.m_21233_();
        // A 1000-point hit is capped: the incubator survives, losing at most max health times the
        // configured cap.
        incubator.m_6469_(level.m_269111_().m_269425_(), 1000.0F);
        assertTrue(alive(incubator));
        assertTrue(max - incubator.m_21223_() <= max * Config.FLESH_INCUBATOR_DAMAGE_CAP.get());
    }

    @Test
    void spawnThresholdsAndTheLineageCapKeepIncubatorsFromBreeding() {
        set(undo, Config.FLESH_INCUBATOR_SPAWN_SECONDS, 1);
        GERM.m_20615_(level);
        FleshWorldPressure.setPoints(level, 10);
        set(undo, Config.FLESH_SPAWN_THRESHOLDS, List.of("fleshtest:germ=11"));
        FleshTestMobs.Incubator incubator = mob(INCUBATOR, 180.5, 180.5);
        host.tick(41);
        assertTrue(around(FleshTestMobs.Germ.class, incubator, 8).isEmpty());
        set(undo, Config.FLESH_SPAWN_THRESHOLDS, List.of());
        // They sit 12 to 17 blocks away in x, outside the 8-block search below, so only a newly
        // bred germ could be found.
        for (int i = 0; i < 6; i++) mob(GERM, 192.5 + i, 180.5).m_21557_(true); // maxMobsGerm within the scan radius
        host.tick(41);
        assertTrue(around(FleshTestMobs.Germ.class, incubator, 8).isEmpty());
    }

    @Test
    void blacklistsAndKinshipDecideWhatTheFleshTargets() {
        FleshTestMobs.Awareness hunter = mob(AWARENESS, 200.5, 200.5); // its profile looks for prey every tick
        dummy(202.5, 200.5);
        // A held germ nearby must never be picked, being flesh kin.
        mob(GERM, 199.5, 201.5).m_21557_(true);
        set(undo, Config.FLESH_AGRO_BLACKLIST, List.of("minecraft:husk"));
        host.tick(10);
        assertNull(hunter.m_5448_());
        set(undo, Config.FLESH_AGRO_BLACKLIST, List.of());
        set(undo, Config.FLESH_SUPER_BLACKLIST, List.of("minecraft:*"));
        host.tick(10);
        assertNull(hunter.m_5448_());
        set(undo, Config.FLESH_SUPER_BLACKLIST, List.of());
        host.tick(10);
        assertTrue(hunter.m_5448_() instanceof Husk);
    }

    @Test
    void cullPrioritiesSpareImmuneKinds() {
        set(undo, Config.FLESH_CULL_INTERVAL_SECONDS, 1);
        set(undo, Config.FLESH_CULL_MAX_GERM, 1);
        set(undo, Config.FLESH_CULL_PRIORITIES, List.of("fleshtest:germ=4"));
        List<FleshMobBase> germs = List.of(mob(GERM, 210.5, 210.5), mob(GERM, 212.5, 210.5));
        host.tick(40);
        assertTrue(germs.stream().allMatch(FleshTestMobs::alive));
    }
}
