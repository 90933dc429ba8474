/*
 * Tests the blaze features end to end on one shared host server, using typed commands, ticks and
 * item use. They cover day raids, the two bells, blaze combat, spawn eggs and the purification
 * potion. Each test puts its players and mobs at its own x coordinate, thousands of blocks apart,
 * so their targeting does not cross. Tests that touch raids call finishRaid first, because a raid
 * started by another test's ticks may still be running. finally blocks call leave, removeBlazeMobs
 * and the Config resets so the shared server, Dev and the config return to their earlier state.
 */
package org.prisalor.fismycelium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import org.prisalor.fismycelium.api.IStance;
import org.prisalor.fismycelium.api.ISymbiote;
import org.prisalor.fismycelium.blaze.BlazingCreeper;
import org.prisalor.fismycelium.blaze.BlazingEvoker;
import org.prisalor.fismycelium.blaze.BlazingPuppet;
import org.prisalor.fismycelium.blaze.BlazingSkeleton;
import org.prisalor.fismycelium.blaze.BlazingVex;
import org.prisalor.fismycelium.blaze.BlazingZombie;
import org.prisalor.fismycelium.blaze.IBlazeMob;
import org.prisalor.fismycelium.event.BlazeDayRaidEvents;
import org.prisalor.fismycelium.event.PurifyStruggleEvents;
import org.prisalor.fismycelium.launcher.Host;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.prisalor.fismycelium.registry.ModEffects;
import org.prisalor.fismycelium.registry.ModEntityTypes;
import org.prisalor.fismycelium.registry.ModItems;
import org.prisalor.fismycelium.registry.ModSpawnEggs;

/** The blaze jobs: the raids, bells, combat rules, the Blazing mobs and the purification potion. */
class BlazeJobsTest {
    /**
     * One host for every test in the class; its level, its clock and H.player (Dev) carry over
     * from test to test.
     */
    private static final Host H = Game.host();
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    private static ServerLevel level() {
        return H.server.m_129783_();
    }

    /**
     * The player is placed at y 64 after the player-list call; each join needs a matching leave,
     * or the player stays in the world for later tests.
     */
    private static ServerPlayer join(String name, double x, double z) {
        ServerPlayer p = new ServerPlayer(H.server, level(), name);
        H.server.m_6846_().m_11261_(p);
        p.m_6021_(x, 64, z);
        return p;
    }

    /**
     * Turns on the symbiote flag through the capability; these players are the prey the blaze mobs
     * are expected to hunt.
     */
    private static ServerPlayer symbiote(String name, double x, double z) {
        ServerPlayer p = join(name, x, z);
        ModCapabilities.getSymbiote(p).setSymbiote(true);
        return p;
    }

    private static void leave(ServerPlayer... players) {
        for (ServerPlayer p : players) H.server.m_6846_().m_11286_(p);
    }

    /**
     * The setup call gets a value computed from the mob's block position, so the mob is placed
     * before it and added to the level after it; COMMAND is the spawn type passed in.
     */
    private static <T extends Mob> T spawn(EntityType<T> type, double x, double z) {
        T mob = type.m_20615_(level());
        mob.m_6034_(x, 64, z);
        mob.m_6518_(level(), level().m_6436_(mob.m_20183_()), MobSpawnType.COMMAND, null, null);
        level().m_7967_(mob);
        return mob;
    }

    /**
     * Returns a new list holding the mobs that pass both m_6084_ and the filter, so callers can
     * kill or remove mobs through it without changing the level's own entity collection while it
     * is being walked.
     */
    private static List<Mob> mobs(Predicate<Mob> filter) {
        List<Mob> out = new ArrayList<>();
        for (Entity e : level().m_8583_()) if (e instanceof Mob m && m.m_6084_() && filter.test(m)) out.add(m);
        return out;
    }

    /**
     * True while the mob has MobEffects.f_19619_; raid mobs and bell-called mobs are expected to
     * carry it.
     */
    private static boolean glows(Mob m) {
        return m.m_21023_(MobEffects.f_19619_);
    }

    /** Chat lines and titles a player was sent. */
    private static List<String> said(ServerPlayer p) {
        // Walks everything the connection sent, in order; titles get a "[title] " prefix so
        // asserts can tell them apart from chat.
        List<String> out = new ArrayList<>();
        for (Packet<?> x : p.f_8906_.sent) {
            if (x instanceof ClientboundSystemChatPacket c) out.add(c.content().getString());
            if (x instanceof ClientboundSetTitleTextPacket t) out.add("[title] " + t.text().getString());
        }
        return out;
    }

    /**
     * Keeps only the latest boss-event packet and returns null if there was none, so a missing bar
     * fails the callers' name() or remove() calls.
     */
    private static ClientboundBossEventPacket lastBar(ServerPlayer p) {
        ClientboundBossEventPacket last = null;
        for (Packet<?> x : p.f_8906_.sent) if (x instanceof ClientboundBossEventPacket b) last = b;
        return last;
    }

    /** Plays a running blaze day raid to its end, killing each wave (another test's ticks may have started one). */
    private static void finishRaid() {
        // Up to 200 rounds of killing every raid mob and ticking 20 ticks, which is at most 4000
        // ticks; if the raid is still active after that, the method returns without failing.
        for (int i = 0; i < 200 && BlazeDayRaidEvents.isActive(); i++) {
            mobs(BlazeDayRaidEvents::isRaidMob).forEach(Mob::m_6074_);
            H.type("/tick 20");
        }
    }

    /** Ends raids, removes blaze mobs and the Blazing Bell the day-3 grant gave Dev (it would call raids on Dev in later tests). */
    private static void removeBlazeMobs() {
        // The raid is ended first so that no new wave spawns after the blaze mobs are removed.
        finishRaid();
        mobs(m -> m instanceof IBlazeMob).forEach(Entity::m_146870_);
        // Replaces every Blazing Bell stack in Dev's inventory list with the empty stack; other
        // stacks are kept.
        H.player.m_150109_().f_35974_.replaceAll(s -> s.m_150930_(ModItems.BLAZING_BELL.get()) ? ItemStack.f_41583_ : s);
    }

    @Test
    void blazeDayRaidComesEveryFifthDayInThreeWaves() {
        // Starts from no active raid; otherwise the wait loop below would stop at once on a raid
        // already in progress.
        finishRaid();
        ServerPlayer dev = H.player;
        boolean invulnerable = dev.m_150110_().f_35934_;
        // The old flag is kept in invulnerable and put back in the finally block.
        dev.m_150110_().f_35934_ = true; // the raid's phantoms hunt players; keep Dev alive for the other tests
        try {
            List<String> shown = new ArrayList<>();
            H.shown();
            for (int guard = 0; guard < 3000 && !BlazeDayRaidEvents.isActive(); guard++) {
                // day is 1-based and raidDay is the next multiple of 5 at or after it. At time
                // 30000, day is 2 and raidDay is 5, so it ticks 4*24000-30000 = 66000, landing at
                // the start of day 5. When day is already a raid day, it ticks 20 at a time until
                // the raid starts, for at most 3000 rounds.
                long time = level().m_46467_(), day = time / 24000 + 1, raidDay = (day + 4) / 5 * 5;
                H.type("/tick " + (raidDay > day ? (raidDay - 1) * 24000 - time : 20));
            }
            long day = level().m_46467_() / 24000 + 1;
            shown.addAll(H.shown());
            assertEquals(0, day % 5);
            // The raid number is the day divided by 5, so day 10 shows "#2".
            assertTrue(shown.contains("[title] Blaze Raid #" + day / 5), shown::toString);
            assertTrue(shown.contains("Wave 1: 50 Blaze approach!"));

            // Gives the wave time to spawn and walk in before the counts below.
            H.type("/tick 300");
            // Phantoms and mobs for which m_20159_ is true are excluded, leaving exactly the 50
            // blaze mobs of the wave.
            List<Mob> army = mobs(m -> BlazeDayRaidEvents.isRaidMob(m) && !(m instanceof Phantom) && !m.m_20159_());
            assertEquals(50, army.size());
            assertTrue(army.stream().allMatch(m -> m instanceof IBlazeMob && glows(m)));
            int phantoms = mobs(m -> BlazeDayRaidEvents.isRaidMob(m) && m instanceof Phantom).size();
            assertTrue(phantoms >= 4 && phantoms <= 6, "helper phantoms: " + phantoms);
            // Spawned 20-48 blocks out, they marched on the player.
            double mean = army.stream().mapToDouble(m -> Math.sqrt(m.m_20275_(dev.m_20185_(), m.m_20186_(), dev.m_20189_()))).average().orElseThrow();
            assertTrue(mean < 20, "mean distance " + mean);
            // Left is 150 because three waves of 50 each are still to be killed.
            assertEquals("Wave 1/3 · Spawned 50 · Killed 0 · Left 150", lastBar(dev).name().getString());

            // A player joining mid-raid sees the bar; the Enhanced Bell is refused while a raid runs, without a cooldown.
            ServerPlayer cy = join("Cy", 0.5, 0.5);
            Item enhanced = ModItems.BLAZING_BELL_ENHANCED.get();
            cy.m_21008_(MAIN, new ItemStack(enhanced));
            cy.useItem(MAIN);
            // Refused because a raid is running; the next line checks that no cooldown was applied
            // to the bell.
            assertTrue(said(cy).contains("A Blaze raid cannot start now."));
            assertFalse(cy.m_36335_().m_41519_(enhanced));
            assertTrue(lastBar(cy).name().getString().startsWith("Wave 1/3"));
            leave(cy);

            // Kills the whole wave, phantoms included; the next 20 ticks let the raid notice the
            // wave is cleared.
            mobs(BlazeDayRaidEvents::isRaidMob).forEach(Mob::m_6074_);
            H.type("/tick 20");
            shown.addAll(H.shown());
            assertTrue(shown.contains("Wave 1 cleared, 2 to go."), shown::toString);
            // 50 killed out of 150 leaves 100.
            assertEquals("Wave 2/3 · Spawned 50 · Killed 50 · Left 100", lastBar(dev).name().getString());
            H.type("/tick 300");
            shown.addAll(H.shown());
            assertTrue(shown.contains("Wave 2: 50 Blaze approach!"));
            finishRaid();
            shown.addAll(H.shown());
            assertTrue(shown.contains("Wave 2 cleared, 1 to go."));
            assertTrue(shown.contains("The Blaze Raid is over."));
            // The last boss-event packet sent to Dev must be a removal, so the bar is gone.
            assertTrue(lastBar(dev).remove());
        } finally {
            dev.m_150110_().f_35934_ = invulnerable;
            // Also takes away any Blazing Bell Dev was given, so it cannot call raids in later
            // tests.
            removeBlazeMobs();
        }
    }

    @Test
    void enhancedBlazingBellForcesARaid() {
        finishRaid();
        ServerPlayer dev = H.player;
        boolean invulnerable = dev.m_150110_().f_35934_;
        ItemStack held = dev.m_21205_();
        dev.m_150110_().f_35934_ = true;
        try {
            Item enhanced = ModItems.BLAZING_BELL_ENHANCED.get();
            dev.m_21008_(MAIN, new ItemStack(enhanced));
            H.shown();
            dev.useItem(MAIN);
            List<String> shown = H.shown();
            assertTrue(shown.contains("The bell tolls: the Blaze raid begins!"), shown::toString);
            // The cast applies to the 1-based day before the division by 5, and the result is at
            // least 1: day 3 gives 0 and then 1, and day 12 gives 2.
            int index = Math.max(1, (int) (level().m_46468_() / 24000 + 1) / 5);
            assertTrue(shown.contains("[title] Blaze Raid #" + index));
            assertTrue(BlazeDayRaidEvents.isActive());
            // A successful ring puts the bell on cooldown, unlike the refusal in the day-raid
            // test.
            assertTrue(dev.m_36335_().m_41519_(enhanced));
            H.type("/tick 20");
            assertFalse(mobs(BlazeDayRaidEvents::isRaidMob).isEmpty());
        } finally {
            // Restores the stack Dev held before the bell replaced it.
            dev.m_21008_(MAIN, held);
            dev.m_150110_().f_35934_ = invulnerable;
            removeBlazeMobs();
        }
    }

    /** Ticks to just past the start of the next day that is at least the bell day. */
    private static void nextDay() {
        // The target is the current 1-based day, or the bell day minus one if that is later.
        // Ticking to that day times 24000 plus 20 lands 20 ticks into the following day. With bell
        // day 3 and time 0: max(1, 2) = 2, so it ticks 48020 and day 3 begins. The next call gives
        // max(3, 2) = 3 and lands at 72020, which is day 4.
        long time = level().m_46467_();
        long day = Math.max(time / 24000 + 1, Config.BLAZE_HUMAN_BELL_DAY.get() - 1);
        H.type("/tick " + (day * 24000 + 20 - time));
    }

    @Test
    void blazingBellIsGrantedToHumansCountsDownAndCallsTheRaid() {
        Item bell = ModItems.BLAZING_BELL.get();
        int interval = Config.BLAZE_RAID_INTERVAL_DAYS.get();
        // A bell the raid clock has not seen yet counts the full interval; it then cools down.
        ServerPlayer dee = join("Dee", 1000.5, 10.5);
        dee.m_21008_(MAIN, new ItemStack(bell));
        dee.useItem(MAIN);
        dee.useItem(MAIN);
        leave(dee);
        // Dee used the bell twice, but only one countdown line is expected, so the second use must
        // have been refused by the cooldown.
        assertEquals(List.of("The Blaze arrive in " + interval + " days."), said(dee).stream().filter(l -> l.startsWith("The Blaze arrive")).toList());

        // A 1-day interval lets the next nextDay call bring the raid; the old value is restored in
        // finally.
        Config.BLAZE_RAID_INTERVAL_DAYS.set(1);
        ServerPlayer alex = join("Alex", 1000.5, 0.5);
        try {
            nextDay();
            assertTrue(said(alex).contains("Day " + Config.BLAZE_HUMAN_BELL_DAY.get()
                    + ": you received a Blazing Bell. While you hold it, the Blaze raid every 1 days."), said(alex)::toString);
            assertTrue(alex.m_21205_().m_150930_(bell));
            alex.useItem(MAIN);
            assertTrue(said(alex).contains("The Blaze arrive in 1 days."));

            nextDay();
            assertTrue(said(alex).contains("[title] The Blaze Raid"));
            // Compares squared distance, so 40 * 40 means within 40 blocks of Alex.
            List<Mob> raid = mobs(m -> m instanceof IBlazeMob && m.m_20280_(alex) < 40 * 40);
            assertEquals(Config.BLAZE_RAID_MOB_COUNT.get(), raid.size());
            // The bell's mobs glow but are not day-raid mobs, because they come from the bell's
            // own raid.
            assertTrue(raid.stream().allMatch(m -> glows(m) && !BlazeDayRaidEvents.isRaidMob(m)));
            assertEquals(1, alex.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(bell)).count()); // granted once only
        } finally {
            Config.BLAZE_RAID_INTERVAL_DAYS.set(interval);
            leave(alex);
            removeBlazeMobs();
        }
    }

    @Test
    void blazeCombatRulesAndTheBlazingEndermansDamage() {
        ServerPlayer prey = symbiote("Prey", 3000.5, 0.5);
        try {
            DamageSources damage = level().m_269111_();
            BlazingZombie zombie = spawn(ModEntityTypes.BLAZE_ZOMBIE.get(), 3005.5, 0.5);
            BlazingSkeleton ally = spawn(ModEntityTypes.BLAZE_SKELETON.get(), 3005.5, 3.5);
            Zombie human = spawn(EntityType.f_20501_, 3005.5, -3.5);
            // An attack from one blaze mob on another is expected to leave the target at full
            // health.
            ally.m_6469_(damage.m_269333_(zombie), 3); // no friendly fire
            assertEquals(ally.m_21233_(), ally.m_21223_());
            human.m_6469_(damage.m_269333_(zombie), 1);
            // A single hit sets the target's fire ticks to the configured seconds times 20.
            assertEquals(Config.BLAZE_FIRE_ASPECT_SECONDS.get() * 20, human.m_20094_());

            BlazingPuppet puppet = spawn(ModEntityTypes.BLAZE_PUPPET.get(), 3005.5, 6.5); // holds the Blaze Katana
            // The puppet's 2-damage hit is expected to land multiplied by the katana's flesh
            // multiplier.
            float health = prey.m_21223_(), katana = 2 * Config.BLAZE_KATANA_FLESH_MULT.get().floatValue();
            prey.m_6469_(damage.m_269333_(puppet), 2);
            assertEquals(health - katana, prey.m_21223_(), 1e-4);
            // f_19802_ is zeroed between the two hits, because the assert below expects the second
            // hit to land in full.
            prey.f_19802_ = 0;
            prey.m_6469_(damage.m_269333_(spawn(ModEntityTypes.BLAZE_ENDERMAN.get(), 3005.5, 9.5)), 1);
            // The enderman's 1-damage hit is expected to take 4 health.
            assertEquals(health - katana - 4, prey.m_21223_(), 1e-4);
        } finally {
            leave(prey);
            removeBlazeMobs();
            // Also removes the vanilla zombie and any other mob left between x 2990 and 3010.
            mobs(m -> m.m_20185_() > 2990 && m.m_20185_() < 3010).forEach(Entity::m_146870_);
        }
    }

    @Test
    void blazeArrowsBurnAndSummonedVexesTurnBlazing() {
        ServerPlayer prey = symbiote("Prey2", 4000.5, 0.5);
        prey.m_7911_(1000);
        try {
            Arrow arrow = new Arrow(level(), spawn(ModEntityTypes.BLAZE_PILLAGER.get(), 4000.5, 30.5));
            level().m_7967_(arrow);
            // An arrow whose owner is a blaze pillager starts burning for 400 seconds, which is
            // 8000 ticks.
            assertEquals(400 * 20, arrow.m_20094_());

            BlazingEvoker evoker = spawn(ModEntityTypes.BLAZE_EVOKER.get(), 4006.5, 0.5);
            // Tags the evoker as a raid mob so its vexes can be checked below for inheriting that
            // tag.
            evoker.getPersistentData().m_128379_(BlazeDayRaidEvents.NBT_RAID_MOB, true);
            List<Vex> vexes = List.of();
            // Ticks up to 200 times until a vex appears within 16 blocks of the evoker's box.
            for (int i = 0; i < 200 && vexes.isEmpty(); i++) {
                H.tick();
                vexes = level().m_6443_(Vex.class, evoker.m_20191_().m_82400_(16), v -> true);
            }
            assertEquals(3, vexes.size());
            for (Vex vex : vexes) {
                assertInstanceOf(BlazingVex.class, vex);
                assertSame(evoker, vex.m_19749_());
                assertTrue(BlazeDayRaidEvents.isRaidMob(vex) && glows(vex));
                assertTrue(vex.m_20240_(new CompoundTag()).m_128441_("LifeTicks")); // summoned for a limited life
            }
            // Two more ticks give the vexes time to take their owner's target.
            H.tick(2);
            assertTrue(vexes.stream().allMatch(v -> v.m_5448_() == prey)); // they take their owner's prey
        } finally {
            leave(prey);
            removeBlazeMobs();
        }
    }

    @Test
    void blazingCreeperLeavesABurningCrater() {
        BlazingCreeper creeper = spawn(ModEntityTypes.BLAZE_CREEPER.get(), 6000.5, 0.5);
        Zombie foe = spawn(EntityType.f_20501_, 6002.5, 0.5);
        H.tick();
        // The zombie is named as the damage source so the creeper has someone to turn on.
        creeper.m_6469_(level().m_269111_().m_269333_(foe), 1); // it turns on whoever hurt it, swells and blows up
        BlockPos at = creeper.m_20183_();
        int fires = 0;
        // Scans the 9x9x9 cube around the creeper for Blocks.f_50083_ each tick, for up to 80
        // ticks, and stops after the first tick that finds any.
        for (int i = 0; i < 80 && fires == 0; i++) {
            H.tick();
            for (BlockPos p : BlockPos.m_121940_(at.m_7918_(-4, -4, -4), at.m_7918_(4, 4, 4)))
                if (level().m_8055_(p).m_60713_(Blocks.f_50083_)) fires++;
        }
        // The zombie is removed before the assert, so it is gone even when the assert fails.
        foe.m_146870_();
        assertTrue(fires > 0);
    }

    @Test
    void theBlazingMobsHatchFromTheirEggsArmedAndHuntOnlyPrey() {
        ServerPlayer human = join("Bob", 5000.5, 4.5);
        ServerPlayer prey = symbiote("Prey3", 5000.5, 15.5);
        // Dealt the same way to both players so they are treated the same and only their symbiote
        // flag differs.
        human.m_7911_(1000);
        prey.m_7911_(1000);
        try {
            List<Mob> hatched = new ArrayList<>();
            int i = 0;
            for (RegistryObject<ForgeSpawnEggItem> egg : ModSpawnEggs.eggs()) {
                // Each egg is used on its own block, 2 blocks apart along x starting at 4989, at z
                // 7. That puts the human at z 4.5 closer to the mobs than the prey at z 15.5.
                BlockPos ground = new BlockPos(4989 + 2 * i++, 63, 7);
                ItemStack stack = new ItemStack(egg.get());
                human.m_21008_(MAIN, stack);
                stack.useOn(new UseOnContext(level(), human, MAIN, stack, new BlockHitResult(Vec3.m_82512_(ground), Direction.UP, ground, false)));
                // Using the egg must empty the one-item stack.
                assertTrue(stack.m_41619_());
                EntityType<?> type = egg.get().getType();
                // Looks for the hatched mob in the box built from ground.m_7494_() and widened by
                // 0.5, matching its exact type.
                List<Mob> found = level().m_6443_(Mob.class, new AABB(ground.m_7494_()).m_82400_(0.5), m -> m.m_6095_() == type);
                assertEquals(1, found.size(), type.toString());
                assertTrue(found.get(0) instanceof IBlazeMob && found.get(0).m_5825_());
                // Held in place: a stroll could take an evoker or vindicator (12-block follow range) out of the prey's reach.
                found.get(0).m_7292_(new MobEffectInstance(ModEffects.PARALYSIS.get(), -1));
                hatched.add(found.get(0));
            }
            // Twelve eggs, one mob each.
            assertEquals(12, hatched.size());
            // The indexes used here follow the order of ModSpawnEggs.eggs(): 1 is the puppet, 7
            // the pillager, 8 the vindicator and 9 the warforge.
            Mob puppet = hatched.get(1);
            assertTrue(puppet.m_21205_().m_150930_(ModItems.BLAZE_KATANA.get()));
            // The katana carries Enchantments.f_44977_ at level 5.
            assertEquals(5, puppet.m_21205_().getEnchantmentLevel(Enchantments.f_44977_));
            assertTrue(puppet.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.BLAZE_SAMURAI_HELMET.get()));
            assertTrue(puppet.m_6844_(EquipmentSlot.FEET).m_150930_(ModItems.BLAZE_SAMURAI_BOOTS.get()));
            assertTrue(hatched.get(7).m_21205_().m_150930_(Items.f_42717_)); // pillager: crossbow
            assertTrue(hatched.get(8).m_21205_().m_150930_(Items.f_42386_)); // vindicator: axe

            // All but the phantom (vanilla targeting) and the ownerless vex hunt the symbiote, never the human nearer them.
            List<Mob> hunters = hatched.stream().filter(m -> !(m instanceof Phantom) && !(m instanceof Vex)).toList();
            Set<Mob> onPrey = new HashSet<>();
            // Ticks up to 200 times until every hunter targets the prey. Each tick also checks
            // that none of them targets the human.
            for (int t = 0; t < 200 && onPrey.size() < hunters.size(); t++) {
                H.tick();
                for (Mob m : hunters) {
                    assertNotEquals(human, m.m_5448_());
                    if (m.m_5448_() == prey) onPrey.add(m);
                }
            }
            // The failure message lists each hunter not on the prey, with its type, m_213877_ and
            // current target.
            assertEquals(hunters.size(), onPrey.size(), () -> hunters.stream().filter(m -> !onPrey.contains(m))
                    .map(m -> m.m_6095_() + " removed=" + m.m_213877_() + " target=" + m.m_5448_()).toList().toString());
            Mob warforge = hatched.get(9);
            // Told to attack another hatched blaze mob, the warforge keeps no target.
            warforge.m_6710_(hatched.get(0));
            assertNull(warforge.m_5448_());
        } finally {
            leave(human, prey);
            removeBlazeMobs();
        }
    }

    @Test
    void purificationPotionPurifiesASymbioteThenItStruggles() {
        ServerPlayer human = join("Hu", 7000.5, 0.5);
        ServerPlayer sym = symbiote("Pur", 7010.5, 0.5);
        try {
            Item potion = ModItems.BLAZING_PURIFICATION_POTION.get();
            human.m_21008_(MAIN, new ItemStack(potion));
            human.useItem(MAIN);
            assertTrue(said(human).contains("You are not a Symbiote: nothing to purify."));
            // The refused human keeps the potion; one item is still in hand.
            assertEquals(1, human.m_21205_().m_41613_());

            ISymbiote s = ModCapabilities.getSymbiote(sym);
            // Phase, contribution, infection, the infected-base flag and two effects are all set
            // up front, so the asserts below can show the potion cleared each one.
            s.setPhase(3);
            s.setContribution(40);
            IStance stance = ModCapabilities.getStance(sym);
            stance.setInfection(50);
            stance.setInfectedBase(true);
            sym.m_7292_(new MobEffectInstance(ModEffects.SPORE_MARK.get(), 600));
            sym.m_7292_(new MobEffectInstance(MobEffects.f_19611_, -1));
            // Two potions are given so the count after drinking shows that exactly one was used.
            sym.m_21008_(MAIN, new ItemStack(potion, 2));
            sym.useItem(MAIN);
            assertFalse(s.isSymbiote());
            assertEquals(0, s.getPhase());
            assertEquals(0, s.getContribution());
            assertEquals(0, stance.getInfection());
            assertFalse(stance.isInfectedBase());
            assertFalse(sym.m_21023_(ModEffects.SPORE_MARK.get()) || sym.m_21023_(MobEffects.f_19611_));
            assertTrue(said(sym).contains("[title] Purified"));
            assertTrue(said(sym).contains("The mycelium writhes as it burns away!"));
            assertEquals(1, sym.m_21205_().m_41613_());

            assertTrue(PurifyStruggleEvents.isStruggling(sym));
            // The yaw changing after a single tick is the sign of the struggle turning the player.
            float yaw = sym.m_146908_();
            H.tick();
            assertNotEquals(yaw, sym.m_146908_());
            // Within 61 ticks of drinking, the struggle must be over.
            H.tick(60);
            assertFalse(PurifyStruggleEvents.isStruggling(sym));
        } finally {
            leave(human, sym);
        }
    }
}
