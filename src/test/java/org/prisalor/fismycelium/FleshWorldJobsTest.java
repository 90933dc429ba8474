/*
 * Drives the world-level flesh systems on a live host and checks their outcomes: germ population
 * culling, the pressure die-off, stage-change announcements, the overload cleanup prompt, the
 * custom effects, the biomass fluid and flesh patches in new chunks. Config changes go through
 * FleshTestMobs.set, whose restorers sit at the front of the undo list, and spawned mobs are
 * discarded by appended entries. putBack runs the list, returns the player home, restores the
 * captured pressure and ticks once after restoring.
 */
package org.prisalor.fismycelium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.prisalor.fismycelium.FleshTestMobs.GERM;
import static org.prisalor.fismycelium.FleshTestMobs.alive;
import static org.prisalor.fismycelium.FleshTestMobs.discard;
import static org.prisalor.fismycelium.FleshTestMobs.set;
import static org.prisalor.fismycelium.FleshTestMobs.spawn;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.prisalor.fismycelium.client.ClientCleanupPrompt;
import org.prisalor.fismycelium.flesh.FleshWorldPressure;
import org.prisalor.fismycelium.fluid.ModFluids;
import org.prisalor.fismycelium.launcher.Host;
import org.prisalor.fismycelium.registry.ModBlocks;
import org.prisalor.fismycelium.registry.ModEffects;

/** Flesh world jobs: population control, stage events, overload cleanup, effects, biomass fluid, flesh patches in new chunks. */
class FleshWorldJobsTest {
    private final Host host = Game.host();
    private final ServerLevel level = host.server.m_129783_();
    private final ServerPlayer player = host.player;
    private final List<Runnable> undo = new ArrayList<>();
    private final Vec3 home = player.m_20182_();
    private final double points = FleshWorldPressure.points(level);

    @AfterEach
    void putBack() {
        undo.forEach(Runnable::run);
        player.m_7678_(home.f_82479_, home.f_82480_, home.f_82481_, 0.0F, 0.0F);
        FleshWorldPressure.setPoints(level, points);
        // One tick after restoring, so the next test starts after a tick at the restored pressure.
        host.tick(1);
    }

    /**
     * A zero-size box at the point grown by r, so germs within about r blocks in each direction.
     */
    private List<FleshTestMobs.Germ> germs(Vec3 at, double r) {
        return level.m_45976_(FleshTestMobs.Germ.class, new AABB(at, at).m_82400_(r));
    }

    /**
     * Places n germs one block apart along x at height 64; their discards are appended so they run
     * after config restorers.
     */
    private List<FleshTestMobs.Germ> spawnGerms(int n, double x, double z) {
        List<FleshTestMobs.Germ> out = new ArrayList<>();
        for (int i = 0; i < n; i++) out.add(spawn(GERM, level, x + i, 64, z));
        undo.add(() -> out.forEach(FleshTestMobs::discard));
        return out;
    }

    @Test
    void thePopulationCullDespawnsOneGermOverTheCapAndReturnsItsPressure() {
        set(undo, Config.PROCEDURES_STAGE_EVENTS, false);
        set(undo, Config.FLESH_CULL_INTERVAL_SECONDS, 1);
        set(undo, Config.FLESH_CULL_MAX_GERM, 2);
        level.m_8583_().forEach(e -> { if (e instanceof FleshTestMobs.Germ) e.m_146870_(); }); // the cull counts every germ in the world
        // Three germs against a cap of two, so exactly one is over.
        List<FleshTestMobs.Germ> germs = spawnGerms(3, 700.5, 700.5);
        double before = FleshWorldPressure.points(level);
        // 20 ticks covers one one-second cull interval.
        host.tick(20);
        assertEquals(2, germs.stream().filter(FleshTestMobs::alive).count());
        // The one culled germ returns 40 points: before plus 40.
        assertEquals(before + 40.0, FleshWorldPressure.points(level), 1e-9);
    }

    @Test
    void theDieOffSweepsFleshAboveThePressureButSparesNamedAndPersistentOnes() {
        set(undo, Config.PROCEDURES_DIEOFF_INTERVAL, 20);
        set(undo, Config.FLESH_SPAWN_THRESHOLDS, List.of("fleshtest:germ=100000"));
        List<FleshTestMobs.Germ> germs = spawnGerms(3, 1500.5, 1500.5);
        player.m_7678_(1500.5, 64, 1505.5, 0.0F, 0.0F); // the sweep covers the players' surroundings
        // A custom name protects the second germ.
        germs.get(1).m_6593_(Component.m_237113_("Pet"));
        // The third germ is made persistent, the other protected case.
        germs.get(2).m_21530_();
        host.tick(20);
        assertFalse(alive(germs.get(0)));
        assertTrue(alive(germs.get(1)) && alive(germs.get(2)));
    }

    @Test
    void aRisingStageIsAnnouncedWithAWaveAndAFallingOneWithADieOff() {
        set(undo, Config.FLESH_SPAWN_THRESHOLDS, List.of("fleshtest:germ=1"));
        // Creates a germ without adding it, so the germ kind is known before the wave.
        GERM.m_20615_(level);
        player.m_7678_(800.5, 64, 800.5, 0.0F, 0.0F);
        // Starting at zero and ticking once settles the stage at Germ; shown() then discards any
        // message from that.
        FleshWorldPressure.setPoints(level, 0.0);
        host.tick(1);
        host.shown();
        // Raising pressure to the first stage value triggers the rising announcement and a wave
        // near the player.
        FleshWorldPressure.setPoints(level, Config.FLESH_STAGE_PRESSURE.get().get(0));
        host.tick(1);
        List<FleshTestMobs.Germ> wave = germs(player.m_20182_(), 20);
        undo.add(() -> wave.forEach(FleshTestMobs::discard));
        assertEquals(List.of("The Flesh grows stronger: stage Awareness"), host.shown());
        assertFalse(wave.isEmpty());
        // Dropping back to zero announces the fall and the die-off removes every germ from the
        // wave.
        FleshWorldPressure.setPoints(level, 0.0);
        host.tick(1);
        assertEquals(List.of("The Flesh recedes: stage Germ"), host.shown());
        assertTrue(wave.stream().noneMatch(FleshTestMobs::alive));
    }

    @Test
    void anOverloadedAreaPromptsThePlayerAndARightClickClearsIt() {
        player.m_7678_(900.5, 64, 886.5, 0.0F, 90.0F); // looking at the ground
        List<Zombie> crowd = new ArrayList<>();
        // 500 zombies in rows of 40, 13 rows deep, which reaches the limit of 500 exactly.
        for (int i = 0; i < 500; i++) {
            Zombie z = EntityType.f_20501_.m_20615_(level);
            z.m_21557_(true);
            z.m_7678_(880.5 + i % 40, 64, 890.5 + i / 40, 0.0F, 0.0F);
            level.m_7967_(z);
            crowd.add(z);
        }
        undo.add(() -> crowd.forEach(FleshTestMobs::discard));
        host.shown();
        host.tick(20);
        List<String> shown = host.shown();
        assertTrue(shown.contains("[title] Biomass Overload"), shown.toString());
        // The prompt fires with the count equal to the limit, not only above it.
        assertTrue(shown.contains("[subtitle] 500 mobs nearby (limit 500)"));
        assertTrue(ClientCleanupPrompt.isArmed());
        host.input("attack"); // keep them
        host.tick();
        assertEquals(List.of("Mobs kept."), host.shown());
        assertTrue(crowd.stream().noneMatch(z -> z.m_213877_()));
        host.tick(20); // still crowded: asked again
        assertTrue(ClientCleanupPrompt.isArmed());
        host.shown();
        host.input("use");
        host.tick();
        // Use absorbs every zombie in the crowd.
        assertTrue(crowd.stream().allMatch(z -> z.m_213877_()));
        assertEquals(List.of("Absorbed 500 mobs."), host.shown());
    }

    private MobEffectInstance give(net.minecraft.world.entity.LivingEntity e, MobEffect effect, int ticks) {
        MobEffectInstance inst = new MobEffectInstance(effect, ticks, 0);
        e.m_7292_(inst);
        return inst;
    }

    @Test
    void theFleshEffectsDoWhatTheySay() {
        // The husk is the target for each effect; readings below compare against speed and damage
        // taken before any effect.
        Husk zombie = spawn(EntityType.f_20458_, level, 20.5, 64, 20.5);
        FleshTestMobs.Germ germ = spawn(GERM, level, 84.5, 64, 20.5); // out of the husk's sight
        undo.add(() -> discard(zombie, germ));
        double speed = zombie.m_21133_(Attributes.f_22279_), damage = zombie.m_21133_(Attributes.f_22281_);
        give(zombie, ModEffects.PARALYSIS.get(), 10);
        host.tick(1);
        // Paralysis sets movement speed to zero.
        assertEquals(0.0, zombie.m_21133_(Attributes.f_22279_), 1e-9);
        host.tick(10);
        // After 11 ticks the 10-tick paralysis has ended and speed returns to its original value.
        assertEquals(speed, zombie.m_21133_(Attributes.f_22279_), 1e-9);
        give(zombie, ModEffects.FLESH_RAGE.get(), 5);
        assertEquals(damage + 2.0, zombie.m_21133_(Attributes.f_22281_), 1e-9);
        // Rage adds 2 damage and multiplies speed by 1.2.
        assertEquals(speed * 1.2, zombie.m_21133_(Attributes.f_22279_), 1e-9);
        zombie.m_21195_(ModEffects.FLESH_RAGE.get());
        give(zombie, ModEffects.FLESH_DREAD.get(), 5);
        // Dread takes 2 from damage.
        assertEquals(damage - 2.0, zombie.m_21133_(Attributes.f_22281_), 1e-9);
        zombie.m_21195_(ModEffects.FLESH_DREAD.get());
        // Effects are given by typed commands here, one for husks and one for germs.
        host.type("/effect give @e[type=minecraft:husk] fismycelium:anabiosis 1");
        host.type("/effect give @e[type=fleshtest:germ] fismycelium:anabiosis 1");
        host.tick(1);
        assertTrue(zombie.m_21525_());
        // The germ is not affected: anabiosis skips the flesh.
        assertFalse(germ.m_21525_());
        host.tick(20);
        assertFalse(zombie.m_21525_());
        // Decomposition strikes every 40 ticks, the flesh excepted.
        zombie.f_19802_ = 0;
        give(zombie, ModEffects.DECOMPOSITION.get(), 40);
        give(germ, ModEffects.DECOMPOSITION.get(), 40);
        host.tick(1);
        // The husk loses the configured decomposition damage; the germ stays at full health.
        assertEquals(zombie.m_21233_() - Config.DECOMPOSITION_DAMAGE.get(), zombie.m_21223_(), 0.1);
        assertEquals(germ.m_21233_(), germ.m_21223_());
        // The blessing heals one point every 20 ticks.
        zombie.m_21153_(10.0F);
        give(zombie, ModEffects.MYCELIAL_BLESSING.get(), 40);
        host.tick(1);
        // From 10 health, one tick of blessing gives 11.
        assertEquals(11.0F, zombie.m_21223_());
    }

    @Test
    void theBiomassBucketPoursAPoolThatDecomposesWhoeverWadesIn() {
        BlockPos pool = new BlockPos(40, 64, 40);
        // The player stands two blocks from the pool spot, pitched down, so the bucket pours at x
        // 40, z 40.
        player.m_7678_(40.5, 64, 38.5, 0.0F, 45.0F);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModFluids.BIOMASS_BUCKET.get()));
        player.useItem(InteractionHand.MAIN_HAND);
        undo.add(() -> level.m_46597_(pool, Blocks.f_50016_.m_49966_()));
        player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        assertTrue(level.m_8055_(pool).m_60713_(ModFluids.BIOMASS_POOL.get()), level.m_8055_(pool).toString());
        Zombie zombie = spawn(EntityType.f_20501_, level, pool.m_123341_() + 0.5, 64, pool.m_123343_() + 0.5);
        undo.add(() -> discard(zombie));
        host.tick(1);
        // Wading in gives decomposition lasting about 200 ticks, within one tick.
        assertEquals(200, zombie.m_21124_(ModEffects.DECOMPOSITION.get()).m_19557_(), 1);
    }

    @Test
    void newChunksGetFleshPatchesFromTheDataPack() {
        List<BlockPos> patch = new ArrayList<>();
        // Loads chunks along cx 8000 to 8199 at cz 8000 one by one and stops at the first that
        // holds myco flesh.
        for (int cx = 8000; patch.isEmpty() && cx < 8200; cx++) {
            level.m_6325_(cx, 8000);
            // Chunk cz 8000 spans z 128000 to 128015; only heights 40 to 80 are scanned.
            for (BlockPos p : BlockPos.m_121940_(new BlockPos(cx * 16, 40, 128000), new BlockPos(cx * 16 + 15, 80, 128015)))
                if (level.m_8055_(p).m_60713_(ModBlocks.MYCO_FLESH.get())) patch.add(p.m_7949_());
        }
        assertFalse(patch.isEmpty());
        // Every patch block found lies below y 64.
        assertTrue(patch.stream().allMatch(p -> p.m_123342_() < 64), patch.toString());
    }
}
