/*
 * Drives the winter features through the live host: the death ward, cold drain and freezing, the
 * syringe's resistance, the daily calendar with its milestones and finale, permafrost storms,
 * frost hunters and the seven-night vigil raid. Before each test, the winter progress, day count,
 * clock and the config fields the tests change are saved, progress is set to 0 and the host player
 * is moved far from spawn. After each test, all of these are written back, the permafrost, biome
 * and finale flags and the weather are cleared, extra players are removed and hunters are
 * discarded. Extra players join at distant x positions so the effects around one test's players
 * stay away from another's. The calendar only advances when ticks carry the clock past the end of
 * a day, which nextDay arranges.
 */
package org.prisalor.fismycelium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.mcreator.thefleshthathates.entity.FleshMob;

import com.Harbinger.Spore.Core.Sentities;
import com.Harbinger.Spore.Sentities.BaseEntities.Infected;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.prisalor.fismycelium.client.ClientFrostHunter;
import org.prisalor.fismycelium.launcher.Host;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.prisalor.fismycelium.registry.ModItems;
import org.prisalor.fismycelium.registry.item.ColdSyringeItem;
import org.prisalor.fismycelium.winter.WinterSavedData;

class WinterJobsTest {
    private final Host host = Game.host();
    private final ServerLevel level = host.server.m_129783_();
    private final WinterSavedData winter = WinterSavedData.get(level);
    /**
     * Players created by join, removed from the player list after each test.
     */
    private final List<ServerPlayer> joined = new ArrayList<>();
    /**
     * Values saved before each test and written back after it.
     */
    private double progress, perDay, heart;
    private int wardCooldown, daysElapsed;
    private long dayTime;
    private boolean freeze, hunting;
    /**
     * The host player's position before the move, so it can be put back afterwards.
     */
    private Vec3 devAt;

    // Each test starts at 0% with the player Dev far from spawn, so the frost it brings stays out there;
    // afterwards the clock is set back (as /time set would) so the days a test skips don't add up.
    @BeforeEach
    void away() {
        progress = winter.getProgress();
        dayTime = level.m_46468_();
        daysElapsed = winter.getDaysElapsed();
        perDay = Config.winterProgressPerDay;
        heart = Config.winterFrostHunterHeartDropChance;
        wardCooldown = Config.winterDeathWardCooldown;
        freeze = Config.winterFreezeEnabled;
        hunting = Config.winterFrostHunterEnabled;
        winter.setProgress(0);
        devAt = host.player.m_20182_();
        host.player.m_8999_(level, -30000.5, 64, 0.5, 0, 0);
    }

    @AfterEach
    void back() {
        // Extra players are removed first, before the config and world state they depended on is
        // restored.
        joined.forEach(host.server.m_6846_()::m_11286_);
        Config.winterProgressPerDay = perDay;
        Config.winterFrostHunterHeartDropChance = heart;
        Config.winterDeathWardCooldown = wardCooldown;
        Config.winterFreezeEnabled = freeze;
        Config.winterFrostHunterEnabled = hunting;
        winter.setProgress(progress);
        winter.setDaysElapsed(daysElapsed);
        // The clock is set back, so days a test skipped by moving the clock do not count toward
        // the next test.
        level.m_8615_(dayTime);
        winter.setPermafrost(false);
        winter.setBiomeReplacementActive(false);
        winter.setFinaleTriggered(false);
        // Resets the weather state that the permafrost tests check.
        level.m_8606_(0, 0, false, false);
        // Hunters are found by their persistent flag anywhere in the huge search box and
        // discarded.
        hunters().forEach(Mob::m_146870_);
        host.player.m_8999_(level, devAt.f_82479_, devAt.f_82480_, devAt.f_82481_, 0, 0);
    }

    // A fresh player at (x, 64, 0.5); a symbiote with the given biomass when asked.
    private ServerPlayer join(String name, boolean symbiote, double biomass, double x) {
        ServerPlayer p = new ServerPlayer(host.server, level, name);
        // The player is added to the player list before it is moved, and its symbiote and biomass
        // data are set only after placement.
        host.server.m_6846_().m_11261_(p);
        joined.add(p);
        p.m_8999_(level, x, 64, 0.5, 0, 0);
        ModCapabilities.getSymbiote(p).setSymbiote(symbiote);
        ModCapabilities.getBiomass(p).setBiomass(biomass);
        return p;
    }

    private static List<String> shown(ServerPlayer p) {
        List<String> out = new ArrayList<>();
        // Reads the packets recorded on the player's connection and keeps the system chat text.
        // The record is then cleared, so each call sees only messages sent since the previous one.
        for (var packet : p.f_8906_.sent) if (packet instanceof ClientboundSystemChatPacket chat) out.add(chat.content().getString());
        p.f_8906_.sent.clear();
        return out;
    }

    // Runs ticks until the server tick count is a multiple of n.
    private void untilTick(int n) {
        // For example, at tick count 1150 with n = 1200 it runs 50 ticks. When the count is
        // already a multiple of n, it runs a full n ticks, never zero.
        host.tick(n - host.server.m_129921_() % n);
    }

    // The clock runs to the last tick of the day, then on across midnight until the calendar has looked (every 20 ticks).
    private void nextDay() {
        host.tick(20);
        // For example, day time 30000 becomes (1 + 1) × 24000 − 1 = 47999, the last tick of that
        // day. The next 20 ticks then cross midnight into the following day.
        level.m_8615_((level.m_46468_() / 24000 + 1) * 24000 - 1);
        host.tick(20);
    }

    private List<Mob> hunters() {
        // Only live mobs carrying the frost hunter flag count, so dead hunters are ignored.
        return level.m_6443_(Mob.class, new AABB(-1e7, -100, -1e7, 1e7, 400, 1e7),
                m -> m.m_6084_() && m.getPersistentData().m_128471_("fismycelium_frost_hunter"));
    }

    private Zombie zombie(BlockPos pos) {
        Zombie zombie = new Zombie(EntityType.f_20501_, level);
        zombie.m_21557_(true);
        zombie.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 100000));
        // The zombie is placed at the centre of the block, given a 100000-tick effect and then
        // added to the level.
        zombie.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
        level.m_7967_(zombie);
        return zombie;
    }

    @Test
    void deathWardTurnsAFatalHitIntoOneHealthForBiomass() {
        ServerPlayer p = join("Ward", true, 120, 10000);
        // A 100-point hit would be fatal. The ward leaves 1 health, takes 50 biomass (120 → 70),
        // sets a 6000-tick cooldown and sets the counter to 40.
        p.m_6469_(level.m_269111_().m_269425_(), 100.0F);
        assertTrue(p.m_6084_());
        assertEquals(1.0F, p.m_21223_());
        assertEquals(70.0, ModCapabilities.getBiomass(p).getBiomass(), 1e-9);
        assertEquals(6000, p.getPersistentData().m_128451_("fismycelium_death_ward_cd"));
        assertEquals(40, p.f_19802_);
        assertTrue(shown(p).contains("Your biomass held death at bay."));
    }

    @Test
    void coldDrainsSymbioteBiomassThenFreezesAtZero() {
        // Hunters and freezing are turned off, so only the biomass drain acts.
        Config.winterFrostHunterEnabled = false;
        Config.winterFreezeEnabled = false;
        // A symbiote and a non-symbiote stand together, each with 0.5 biomass.
        ServerPlayer p = join("Cold", true, 0.5, 20000), human = join("Warm", false, 0.5, 20000);
        nextDay();
        host.type("/winter progress set 100");
        // 100% adds 0.5 cold, 0.2 over the threshold: 0.2 biomass a second.
        host.tick(60);
        assertEquals(0.0, ModCapabilities.getBiomass(p).getBiomass(), 1e-9);
        assertEquals(0.5, ModCapabilities.getBiomass(human).getBiomass(), 1e-9);
        shown(p);
        // After 4000 more ticks at zero biomass, both warnings appear and freezing has cost the
        // player health.
        host.tick(4000);
        List<String> seen = shown(p);
        assertTrue(seen.contains("The cold gnaws at your biomass."), seen.toString());
        assertTrue(seen.contains("Out of biomass: you are freezing!"), seen.toString());
        assertTrue(p.m_21223_() < 20.0F);
    }

    @Test
    void theColdSyringeLessensColdDrainAndPermafrostFreeze() {
        Config.winterFrostHunterEnabled = false;
        Config.winterFreezeEnabled = false;
        ServerPlayer dosed = join("Dosed", true, 100, 50000), plain = join("Plain", true, 100, 50000);
        List<Infected> mobs = new ArrayList<>();
        // Two infected mobs stand beside the players. The first gets the syringe and the second is
        // the untreated control.
        for (int i = 0; i < 2; i++) {
            Infected mob = Sentities.INF_HUMAN.get().m_20615_(level);
            mob.m_21557_(true);
            mob.m_7678_(50002.5 + i, 64, 0.5, 0, 0);
            level.m_7967_(mob);
            mobs.add(mob);
        }
        ServerPlayer dev = host.player;
        // With two in the stack, the host player can dose one player and one mob, and the hand is
        // then emptied.
        dev.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.COLD_SYRINGE.get(), 2));
        dev.m_36157_(dosed, InteractionHand.MAIN_HAND);
        dev.m_36157_(mobs.get(0), InteractionHand.MAIN_HAND);
        dev.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        double r = dosed.getPersistentData().m_128459_(ColdSyringeItem.NBT_FROST_RESIST);
        double rm = mobs.get(0).getPersistentData().m_128459_(ColdSyringeItem.NBT_FROST_RESIST);
        try {
            host.type("/winter permafrost true");
            host.tick(100);
            double lost = 100 - ModCapabilities.getBiomass(plain).getBiomass(), hurt = 20 - mobs.get(1).m_21223_();
            assertTrue(lost > 0 && hurt > 0);
            // Each dosed loss must be the plain loss scaled by (1 − resistance). For example, if
            // the plain player lost 10 and r is 0.4, the dosed player lost 6.
            assertEquals(lost * (1 - r), 100 - ModCapabilities.getBiomass(dosed).getBiomass(), 1e-6);
            assertEquals(hurt * (1 - rm), 20 - mobs.get(0).m_21223_(), 1e-4);
        } finally {
            // The mobs are discarded in finally, so they never outlive the test.
            mobs.forEach(Mob::m_146870_);
        }
    }

    @Test
    void calendarAnnouncesMilestonesAndEndsInTheFinale() {
        host.type("/winter progress set 20");
        host.shown();
        nextDay();
        // One day from 20 lands exactly on 25, a milestone, which is announced.
        assertEquals(25.0, winter.getProgress(), 1e-9);
        assertTrue(host.shown().contains("§b[凛冬将至] §fWinter has reached 25%."));
        host.type("/winter progress set 95");
        // From 95, one day reaches 100 and the finale: permafrost, biome replacement and the
        // weather flag all come on.
        nextDay();
        assertTrue(host.shown().contains("§b[凛冬将至] §fEternal winter has come: the world freezes into permafrost."));
        assertTrue(winter.isPermafrost() && winter.isBiomeReplacementActive());
        assertTrue(level.m_46471_());
        host.type("/winter progress get");
        // The get command reports 100.0 followed by the finale status label.
        assertEquals(List.of("Winter progress: 100.0% (永冻)"), host.shown());
    }

    @Test
    void permafrostStormsFreezesMobsAndWorldAndTurnsChunksToSnow() {
        ServerPlayer dev = host.player;
        // The player is moved even further out than the before-each position, so the blocks and
        // chunks changed here lie apart.
        dev.m_8999_(level, -60000.5, 64, 0.5, 0, 0);
        BlockPos c = dev.m_20183_();
        level.m_7731_(c.m_7918_(4, -1, 0), Blocks.f_49990_.m_49966_(), 3);
        level.m_7731_(c.m_7918_(8, -1, 0), Blocks.f_49991_.m_49966_(), 3);
        level.m_7731_(c.m_7918_(12, 0, 0), Blocks.f_50125_.m_49966_(), 3);
        // This block sits within 3 blocks of the second zombie, which stands at (-10, 0, 2). That
        // nearby heat is what spares it.
        level.m_7731_(c.m_7918_(-10, -1, 3), Blocks.f_49991_.m_49966_(), 3);
        Zombie zombie = zombie(c.m_7918_(2, 0, 0)), warm = zombie(c.m_7918_(-10, 0, 2));
        try {
            // The clock is aligned to a multiple of 200, so the 200 ticks that follow end exactly
            // on the next multiple.
            untilTick(200);
            host.type("/winter permafrost true");
            // Packets sent before permafrost starts are skipped, so the chunk resend found below
            // must come from the storm.
            int sent = dev.f_8906_.sent.size();
            host.tick(200);
            assertTrue(level.m_46471_());
            assertTrue(zombie.m_21223_() < zombie.m_21233_());
            // Lava within 3 blocks is heat: that zombie is spared.
            assertEquals(warm.m_21233_(), warm.m_21223_());
            assertTrue(level.m_8055_(c.m_7918_(4, -1, 0)).m_60713_(Blocks.f_50126_));
            assertTrue(level.m_8055_(c.m_7918_(8, -1, 0)).m_60713_(Blocks.f_50080_));
            assertEquals(3, level.m_8055_(c.m_7918_(12, 0, 0)).m_61143_(SnowLayerBlock.f_56581_));
            // This block was not placed by the test, so the conversion also reaches ground the
            // test left untouched.
            assertTrue(level.m_8055_(c.m_7918_(0, -1, 4)).m_60713_(Blocks.f_50127_));
            // The biome at the player's feet must now be snowy plains.
            assertEquals("minecraft:snowy_plains", level.m_204166_(c).m_203543_().get().m_135782_().toString());
            assertTrue(dev.f_8906_.sent.subList(sent, dev.f_8906_.sent.size()).stream()
                    .anyMatch(pk -> pk instanceof ClientboundLevelChunkWithLightPacket));
        } finally {
            zombie.m_146870_();
            warm.m_146870_();
        }
    }

    @Test
    void frostHuntersComeHitBurstDropAHeartAndAreCulled() {
        // A chance of 1.0 makes the heart drop certain.
        Config.winterFrostHunterHeartDropChance = 1.0;
        ServerPlayer p = join("Hunted", true, 0, 40000);
        host.type("/winter progress set 30");
        shown(p);
        // Aligning to a multiple of 1200 at 30% progress brings in exactly one hunter, announced
        // with a single message.
        untilTick(1200);
        Mob hunter = hunters().get(0);
        hunter.m_21557_(true);
        assertEquals(List.of("A Frost Hunter is approaching..."), shown(p));
        // The hunter appears at a horizontal distance between 20 and 42 blocks from the player.
        double d = Math.hypot(hunter.m_20185_() - p.m_20185_(), hunter.m_20189_() - p.m_20189_());
        assertTrue(d > 20 && d < 42, "distance " + d);
        assertTrue(hunter.m_21532_());
        // The hunter carries a modifier with a fixed id on this attribute.
        assertNotNull(hunter.m_21051_(Attributes.f_22276_).m_22111_(UUID.fromString("9f7c2a1e-0001-4000-8000-000000000001")));
        assertEquals(hunter.m_21233_(), hunter.m_21223_());
        assertTrue(ClientFrostHunter.isFrostHunter(hunter.m_19879_()));
        // The hunter's frost nova when its target stands close.
        p.m_8999_(level, hunter.m_20185_() + 2, hunter.m_20186_(), hunter.m_20189_(), 0, 0);
        level.m_46597_(p.m_20183_().m_7495_(), Blocks.f_50440_.m_49966_()); // not on a flesh patch of the generated world, which softens hits on a symbiote
        // Two blocks away, the nova goes off one tick after the hunter targets the player. It
        // causes damage, an effect, and a counter above 0.
        hunter.m_6710_(p);
        host.tick(1);
        assertTrue(p.m_21223_() < 20.0F);
        assertNotNull(p.m_21124_(MobEffects.f_19597_));
        assertTrue(p.m_146888_() > 0);
        // Its hit on a symbiote counts 1.5 times.
        host.tick(11);
        float before = p.m_21223_();
        hunter.m_7327_(p);
        // The hit costs 1.5 times the hunter's attack value. For example, an attack of 6 costs 9
        // health.
        assertEquals(hunter.m_21133_(Attributes.f_22281_) * 1.5, before - p.m_21223_(), 1e-3);
        // Killed, it bursts and leaves a Cold Heart.
        host.tick(11);
        before = p.m_21223_();
        hunter.m_6469_(level.m_269111_().m_269075_(p), 1000.0F);
        assertFalse(hunter.m_6084_());
        level.m_45976_(FleshMob.class, hunter.m_20191_()).forEach(Mob::m_146870_); // a symbiote's kill rose as flesh
        // The burst on death costs the nearby player exactly 4 health.
        assertEquals(4.0, before - p.m_21223_(), 1e-3);
        assertTrue(level.m_45976_(ItemEntity.class, hunter.m_20191_().m_82400_(2))
                .stream().anyMatch(i -> i.m_32055_().m_150930_(ModItems.COLD_HEART.get())));
        // Switched off, every hunter goes.
        host.type("/winter spawnhunter");
        // The command spawns exactly one hunter. With hunters turned off, it is culled within 20
        // ticks.
        assertEquals(1, hunters().size());
        Config.winterFrostHunterEnabled = false;
        host.tick(20);
        assertEquals(0, hunters().size());
    }

    @Test
    void vigilRaidSendsWavesOnEverySeventhNight() {
        ServerPlayer p = join("Vigil", true, 0, 50000);
        host.tick(20);
        // For example, on day 10: 10 / 7 = 1, then +1 = 2, then × 7 = 14, the next multiple of 7.
        // That makes it raid number 14 / 7 = 2.
        long raidDay = (level.m_46468_() / 24000 / 7 + 1) * 7;
        // The clock is set 12500 ticks into the raid day, where the raid is announced. At 23000
        // ticks, dawn ends it.
        level.m_8615_(raidDay * 24000 + 12500);
        shown(p);
        host.tick(20);
        assertTrue(shown(p).contains("§b[凛冬将至] §fVigil Raid #" + raidDay / 7 + ": the frost hunts tonight."));
        host.tick(400);
        // Within 400 ticks of the announcement, at least two hunters must have arrived.
        assertTrue(hunters().size() >= 2, "hunters " + hunters().size());
        level.m_8615_(raidDay * 24000 + 23000);
        host.tick(20);
        assertTrue(shown(p).contains("§b[凛冬将至] §fDawn breaks: the Vigil Raid is over."));
    }

    // ---- the rules these rest on ----

    @Test
    void deathWardLeavesPhaseFourToReviveAndWaitsOutItsCooldown() {
        // The cooldown is shortened to 60 ticks so the test can wait it out quickly.
        Config.winterDeathWardCooldown = 60;
        ServerPlayer p = join("Split", true, 0, 10000);
        var symbiote = ModCapabilities.getSymbiote(p);
        var biomass = ModCapabilities.getBiomass(p);
        var hit = level.m_269111_().m_269425_();
        // A contribution of 800 puts the player at phase 4 with 200 biomass.
        symbiote.setContribution(800);
        biomass.setBiomass(200);
        assertEquals(4, symbiote.getPhase());
        p.m_6469_(hit, 100.0F);
        // Phase 4: revive saves (a phase lost, full health), the ward stays out of it.
        assertEquals(3, symbiote.getPhase());
        assertEquals(p.m_21233_(), p.m_21223_());
        assertEquals(200.0, biomass.getBiomass(), 1e-9);
        host.tick(60);
        p.m_6469_(hit, 100.0F);
        // Phase 3: the ward saves.
        assertEquals(1.0F, p.m_21223_());
        // The ward costs 50 biomass, so 200 becomes 150 and the player is left at 1 health.
        assertEquals(150.0, biomass.getBiomass(), 1e-9);
        // Its cooldown runs out with the player's ticks; then a death the hurt guard missed is still warded.
        host.tick(60);
        // Health is set to 0 and the death call is made directly, skipping the hurt path. The ward
        // still saves the player, leaving 6 health and taking another 50 biomass (150 → 100).
        p.m_21153_(0.0F);
        p.m_6667_(hit);
        assertEquals(6.0F, p.m_21223_());
        assertEquals(100.0, biomass.getBiomass(), 1e-9);
        // Within the cooldown nothing saves the player.
        host.tick(30);
        // Only 30 of the 60 cooldown ticks have passed, so the hit kills and biomass stays at 100.
        p.m_6469_(hit, 100.0F);
        assertTrue(p.m_21224_());
        assertEquals(100.0, biomass.getBiomass(), 1e-9);
    }

    @Test
    void calendarAnnouncesEachMilestoneCrossedOnceAndHaltsAtZeroPerDay() {
        host.type("/winter progress set 25");
        Config.winterProgressPerDay = 55;
        host.shown();
        nextDay();
        // A step of 55 takes 25 to 80, crossing 50 and 75. Each crossing is announced once, and
        // the starting 25 is not announced again.
        assertEquals(80.0, winter.getProgress(), 1e-9);
        assertEquals(List.of("§b[凛冬将至] §fWinter has reached 50%.", "§b[凛冬将至] §fWinter has reached 75%."),
                host.shown().stream().filter(l -> l.startsWith("§b")).toList());
        Config.winterProgressPerDay = 0;
        host.type("/winter progress set 100");
        // With a daily step of 0, a progress of 100 set by command does not change and no finale
        // starts.
        nextDay();
        assertEquals(100.0, winter.getProgress(), 1e-9);
        assertFalse(winter.isFinaleTriggered());
    }

    @Test
    void frostHunterSkillsFollowProgressDayAndCooldowns() {
        ServerPlayer p = join("Prey", true, 0, 60000);
        // The clock moves to day 20 or later, 1000 ticks into that day. For example, on day 5,
        // max(20, 6) = 20, which gives 481000.
        level.m_8615_(Math.max(20, level.m_46468_() / 24000 + 1) * 24000 + 1000);
        untilTick(1200);
        winter.setProgress(100);
        // The command runs with the player's own command source.
        host.server.m_129892_().m_230957_(p.m_20203_(), "/winter spawnhunter");
        Mob hunter = hunters().get(0);
        hunter.m_21557_(true);
        BlockPos at = hunter.m_20183_();
        // A target 20 blocks off: it dashes at it (and its nova goes off in vain).
        p.m_8999_(level, hunter.m_20185_() + 20, hunter.m_20186_(), hunter.m_20189_(), 0, 0);
        hunter.m_6710_(p);
        host.tick(1);
        // One tick after targeting a player 20 blocks along x, the hunter's x velocity is about
        // 1.2.
        assertEquals(1.2, hunter.m_20184_().f_82479_, 0.05);
        // From day 20 it breaks what is not harder than 3 around it.
        level.m_7731_(at.m_7494_(), Blocks.f_50493_.m_49966_(), 3);
        level.m_7731_(at, Blocks.f_50080_.m_49966_(), 3);
        host.tick(10);
        assertTrue(level.m_8055_(at.m_7494_()).m_60795_());
        // The block above the hunter breaks, but the one it stands in stays.
        assertTrue(level.m_8055_(at).m_60713_(Blocks.f_50080_));
        // The nova waits out its cooldown, halved at 100% (100 ticks), then hits for 3 + 0.03 * 100.
        p.m_8999_(level, hunter.m_20185_() + 2, hunter.m_20186_(), hunter.m_20189_(), 0, 0);
        level.m_46597_(p.m_20183_().m_7495_(), Blocks.f_50440_.m_49966_()); // not on a flesh patch of the generated world, which softens hits on a symbiote
        host.tick(80);
        assertEquals(20.0F, p.m_21223_());
        host.tick(11);
        // Since its wasted nova, 1 + 10 + 80 + 11 = 102 ticks have passed, beyond the 100-tick
        // cooldown. The nova then hits for 3 + 0.03 × 100 = 6, taking health from 20 to 14.
        assertEquals(14.0F, p.m_21223_(), 1e-3);
        // Wounded below 30%, it hardens.
        assertFalse(hunter.m_21023_(MobEffects.f_19606_));
        // Health is cut to 20% of maximum, under the 30% line, and one tick later both effects are
        // on.
        hunter.m_21153_(hunter.m_21233_() * 0.2F);
        host.tick(1);
        assertTrue(hunter.m_21023_(MobEffects.f_19606_) && hunter.m_21023_(MobEffects.f_19617_));
    }
}
