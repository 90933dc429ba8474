/*
 * Drives the flesh features on a live game host and checks their outcomes: brick fire and germ
 * spawning, ground spreading, kill conversion, the totem staff, the Flesh Factory and its grudge
 * lock, faction targeting, the terrain blessing, flesh gear and the flamethrower. Each test
 * changes world, player or config state and records how to undo it in the undo list. putBack runs
 * those entries in list order and then resets position, world pressure, equipment and health.
 * Restorers from set and symbiote are inserted at the front, while discards are appended, so they
 * run after the restorers.
 */
package org.prisalor.fismycelium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.prisalor.fismycelium.FleshTestMobs.GERM;
import static org.prisalor.fismycelium.FleshTestMobs.FLESH_HUMAN;
import static org.prisalor.fismycelium.FleshTestMobs.discard;
import static org.prisalor.fismycelium.FleshTestMobs.set;
import static org.prisalor.fismycelium.FleshTestMobs.spawn;

import java.util.ArrayList;
import java.util.List;
import com.Harbinger.Spore.Core.Sentities;
import com.Harbinger.Spore.Sentities.BaseEntities.Infected;
import net.mcreator.thefleshthathates.entity.FleshMob;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.prisalor.fismycelium.api.AbilityMode;
import org.prisalor.fismycelium.api.ISymbiote;
import org.prisalor.fismycelium.flesh.FleshReputation;
import org.prisalor.fismycelium.flesh.FleshWorldPressure;
import org.prisalor.fismycelium.item.FleshFactoryItem;
import org.prisalor.fismycelium.launcher.Host;
import org.prisalor.fismycelium.networking.DrainStartC2SPacket;
import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.registry.ModBlocks;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.prisalor.fismycelium.registry.ModEffects;
import org.prisalor.fismycelium.registry.ModItems;

/** Flesh jobs: flesh blocks, infection, the Flesh Factory, faction AI, terrain buff, flesh gear, flamethrower. */
class FleshJobsTest {
    private final Host host = Game.host();
    private final ServerLevel level = host.server.m_129783_();
    private final ServerPlayer player = host.player;
    /**
     * Entries run front to back in putBack; an entry added at index 0 runs before anything already
     * queued.
     */
    private final List<Runnable> undo = new ArrayList<>();
    /**
     * JUnit makes a new instance per test method by default, so home and the pressure points are
     * taken fresh before each test.
     */
    private final Vec3 home = player.m_20182_();
    private final double points = FleshWorldPressure.points(level);

    /**
     * The undo entries run before the fixed resets below, so a restorer that moves the player or
     * sets pressure is still overridden by the values captured at construction.
     */
    @AfterEach
    void putBack() {
        undo.forEach(Runnable::run);
        player.m_7678_(home.f_82479_, home.f_82480_, home.f_82481_, 0.0F, 0.0F);
        FleshWorldPressure.setPoints(level, points);
        // Writes into every equipment slot, hands included, so gear a test equips does not carry
        // into the next test.
        for (EquipmentSlot slot : EquipmentSlot.values()) player.m_8061_(slot, ItemStack.f_41583_);
        player.m_21153_(player.m_21233_());
    }

    /**
     * Walks the inclusive box between the two corners; a 16 by 16 square at one height gives 256
     * positions.
     */
    private int count(BlockPos from, BlockPos to, Block block) {
        int n = 0;
        for (BlockPos p : BlockPos.m_121940_(from, to)) if (level.m_8055_(p).m_60713_(block)) n++;
        return n;
    }

    /**
     * The block's unit box grown by r on every side, so the search reaches about r blocks out from
     * the block.
     */
    private <T extends net.minecraft.world.entity.Entity> List<T> around(Class<T> cls, BlockPos at, double r) {
        return level.m_45976_(cls, new AABB(at).m_82400_(r));
    }

    /**
     * Captures symbiote status, phase, contribution, infection and whether the spore mark was
     * already present before switching, because tests such as draining change those values.
     */
    private ISymbiote symbiote(boolean on) {
        ISymbiote symbiote = ModCapabilities.getSymbiote(player);
        boolean was = symbiote.isSymbiote();
        int phase = symbiote.getPhase();
        double contribution = symbiote.getContribution(), infection = ModCapabilities.getStance(player).getInfection();
        boolean marked = player.m_21023_(ModEffects.SPORE_MARK.get());
        symbiote.setSymbiote(on);
        // Inserted at the front: if a test calls this twice, the second call's restorer runs first
        // and the first call's runs last, leaving the state as it was before the test.
        undo.add(0, () -> {
            symbiote.setSymbiote(was);
            symbiote.setPhase(phase);
            symbiote.setContribution(contribution);
            ModCapabilities.getStance(player).setInfection(infection);
            // The mark is removed only when it was absent at capture time, so a mark the player
            // already had survives the test.
            if (!marked) player.m_21195_(ModEffects.SPORE_MARK.get());
        });
        return symbiote;
    }

    @Test
    void fleshBlocksOnRandomTicksPutOutFireSpawnGermsAndBurnAway() {
        set(undo, Config.MAT_GERM_SPAWN, true);
        set(undo, Config.MAT_GERM_SPAWN_CHANCE, 1);
        set(undo, Config.PROCEDURES_STAGE_EVENTS, false);
        symbiote(true); // the germs leave a symbiote alone
        GERM.m_20615_(level); // a germ has lived in this game, so the germ pool knows its kind
        // Starting from 20 makes the pressure check simple: each brick that burnt away removes one
        // point, so 10 lost bricks leave 10.0.
        FleshWorldPressure.setPoints(level, 20.0);
        // Corners 992 and 1007 give a 16 by 16 square, which is where the 256 in the asserts comes
        // from; fire sits on top of every brick.
        BlockPos a = new BlockPos(992, 64, 992), b = new BlockPos(1007, 64, 1007);
        for (BlockPos p : BlockPos.m_121940_(a, b)) {
            level.m_46597_(p, ModBlocks.MYCO_FLESH_BRICKS.get().m_49966_());
            level.m_46597_(p.m_7494_(), Blocks.f_50083_.m_49966_());
        }
        // The player stands about 30 blocks east of the square's edge for the 600 ticks.
        player.m_7678_(1036.5, 64, 1000.5, 0.0F, 0.0F);
        int particles = level.particlesSent;
        host.tick(600);
        // Counts are taken before clearing because the clearing loop below wipes both the bricks
        // and the fire layer.
        int bricks = count(a, b, ModBlocks.MYCO_FLESH_BRICKS.get());
        int fires = count(a.m_7494_(), b.m_7494_(), Blocks.f_50083_);
        List<FleshTestMobs.Germ> germs = around(FleshTestMobs.Germ.class, a, 24);
        // The area is wiped before any assert, so a failing assert still leaves no bricks or fire
        // for later tests.
        for (BlockPos p : BlockPos.m_121940_(a, b.m_7494_())) level.m_46597_(p, Blocks.f_50016_.m_49966_());
        around(FleshTestMobs.Germ.class, a, 200).forEach(FleshTestMobs::discard); // the generated flesh around spawned some too
        assertTrue(fires < 256, "fires put out: " + (256 - fires));
        assertTrue(bricks < 256, "burnt away: " + (256 - bricks));
        // Expected pressure is 20 minus the number of bricks lost; with a 1e-9 tolerance any other
        // change to the pressure fails.
        assertEquals(20.0 - (256 - bricks), FleshWorldPressure.points(level), 1e-9);
        assertFalse(germs.isEmpty());
        // particlesSent is sampled before ticking, so the check only needs the counter to grow.
        assertTrue(level.particlesSent > particles);
    }

    @Test
    void placedMycoFleshSpreadsOverTheGroundRingByRing() {
        set(undo, Config.SPREAD_TASKS_PER_TICK, 256); // spreads queued by others don't hold this one back
        // Ground is at y 63; the use targets its top face, so the seed lands at y 64.
        BlockPos ground = new BlockPos(300, 63, 300);
        ItemStack seed = new ItemStack(ModItems.MYCO_FLESH.get());
        seed.useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, seed,
                new BlockHitResult(Vec3.m_82512_(ground), Direction.UP, ground, false)));
        assertTrue(level.m_8055_(ground.m_7494_()).m_60713_(ModBlocks.MYCO_FLESH.get()));
        host.tick(10);
        // After 10 ticks no flesh is found at ground level or one below within six blocks, so no
        // ring has spread yet.
        assertEquals(0, count(ground.m_7918_(-6, -1, -6), ground.m_7918_(6, 0, 6), ModBlocks.MYCO_FLESH.get()));
        host.tick(110);
        Block flesh = ModBlocks.MYCO_FLESH.get();
        int onGround = count(ground.m_7918_(-5, 0, -5), ground.m_7918_(5, 0, 5), flesh);
        // Flesh in the wider box, from one below ground to three above and out to seven blocks,
        // minus the ground count within five blocks and minus the seed itself, must be zero:
        // nothing spreads above, below or beyond five.
        int elsewhere = count(ground.m_7918_(-7, -1, -7), ground.m_7918_(7, 3, 7), flesh) - onGround - 1;
        // Converted ground is reset before the asserts, so a failure leaves no spreading flesh
        // behind.
        for (BlockPos p : BlockPos.m_121940_(ground.m_7918_(-5, 0, -5), ground.m_7918_(5, 0, 5)))
            if (level.m_8055_(p).m_60713_(flesh)) level.m_46597_(p, Blocks.f_50440_.m_49966_());
        level.m_46597_(ground.m_7494_(), Blocks.f_50016_.m_49966_());
        assertTrue(onGround > 10, "converted ground: " + onGround);
        assertEquals(0, elsewhere);
    }

    @Test
    void aVanillaMobKilledByTheFleshRisesAsFleshWithoutDrops() {
        set(undo, Config.INFECTION_CONVERT_CHANCE, 100.0);
        FleshTestMobs.Germ germ = spawn(GERM, level, 400.5, 64, 400.5);
        Zombie zombie = spawn(EntityType.f_20501_, level, 402.5, 64, 400.5);
        // The zombie holds an item so the empty item-entity check below proves drops were
        // suppressed, not merely absent.
        zombie.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42386_));
        zombie.m_21409_(EquipmentSlot.MAINHAND, 2.0F);
        double before = FleshWorldPressure.points(level);
        // 100 damage from a germ source kills the zombie in one hit, with the germ as the killer.
        zombie.m_6469_(level.m_269111_().m_269333_(germ), 100.0F);
        // Only flesh humans within one block of where the zombie stood count as risen.
        List<FleshMob> risen = around(FleshMob.class, zombie.m_20183_(), 1).stream().filter(z -> z.m_6095_() == FLESH_HUMAN).toList();
        discard(germ, zombie);
        risen.forEach(FleshTestMobs::discard);
        assertEquals(1, risen.size());
        assertEquals(zombie.m_20182_(), risen.get(0).m_20182_());
        assertTrue(risen.get(0).m_21532_());
        assertTrue(around(ItemEntity.class, zombie.m_20183_(), 2).isEmpty());
        // Pressure rises by the configured kill amount once, so a second conversion or a missed
        // one fails the tolerance.
        assertEquals(before + Config.FLESH_KILL_PRESSURE.get(), FleshWorldPressure.points(level), 1e-9);
    }

    @Test
    void theTotemStaffTurnsAMobIntoFlesh() {
        Zombie zombie = spawn(EntityType.f_20501_, level, 2.5, 64, 0.5);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.FLESH_CONVERSION_TOTEM_STAFF.get()));
        host.shown();
        // Flesh mobs already near the spot are recorded so only the one the staff makes is
        // counted.
        List<FleshMob> before = around(FleshMob.class, zombie.m_20183_(), 1);
        player.m_36157_(zombie, InteractionHand.MAIN_HAND);
        List<FleshMob> risen = around(FleshMob.class, zombie.m_20183_(), 1).stream()
                .filter(z -> z.m_6095_() == FLESH_HUMAN && !before.contains(z)).toList();
        risen.forEach(FleshTestMobs::discard);
        assertTrue(zombie.m_213877_());
        assertEquals(1, risen.size());
        assertTrue(host.shown().get(0).endsWith("has become Flesh."));
    }

    @Test
    void theFleshFactoryBindsASampleSummonsItAndRefusesWhileTheFleshHoldsAGrudge() {
        symbiote(true);
        // Appended to the front because the drain later leaves a grudge that would otherwise
        // persist into other tests.
        undo.add(0, () -> FleshReputation.clear(player));
        FleshTestMobs.Germ germ = spawn(GERM, level, 2.5, 64, 0.5);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.FLESH_FACTORY.get()));
        // Calling shown() here discards earlier messages, so the next shown() holds only the
        // binding message.
        host.shown();
        player.m_36157_(germ, InteractionHand.MAIN_HAND);
        discard(germ);
        assertEquals("fleshtest:germ", FleshFactoryItem.getBound(player.m_21205_()));
        assertEquals(List.of("[action bar] Flesh Factory bound to entity.fleshtest.germ."), host.shown());
        // A copy of the bound factory is kept because summoning consumes the held one (checked
        // empty below) and the grudge check needs a bound factory again.
        ItemStack bound = player.m_21205_().m_41777_();
        player.useItem(InteractionHand.MAIN_HAND);
        List<FleshTestMobs.Germ> summoned = around(FleshTestMobs.Germ.class, player.m_20183_(), 3);
        summoned.forEach(FleshTestMobs::discard);
        assertEquals(1, summoned.size());
        // The summoned germ records the player's id under FismyceliumOwner in its persistent data.
        assertEquals(player.m_20148_(), summoned.get(0).getPersistentData().m_128342_("FismyceliumOwner"));
        assertTrue(player.m_21205_().m_41619_());
        // Draining a flesh mob to its end, as the drain key asks, locks the factory: no summon, no new binding.
        set(undo, Config.FLESH_EXTRA_ENTITIES, List.of("spore:inf_human"));
        player.m_7678_(home.f_82479_, home.f_82480_, home.f_82481_, 0.0F, 0.0F);
        Infected flesh = spawn(Sentities.INF_HUMAN.get(), level, home.f_82479_, home.f_82480_, home.f_82481_ + 2);
        flesh.m_21557_(true);
        undo.add(() -> discard(flesh));
        // Sent the way the drain key sends it, using the entity id and the DRAIN mode's ordinal.
        ModMessages.CHANNEL.sendToServer(new DrainStartC2SPacket(flesh.m_19879_(), AbilityMode.DRAIN.ordinal()));
        // 101 ticks for the drain to finish the mob and for the grudge message to appear.
        host.tick(101);
        assertTrue(flesh.m_213877_());
        assertTrue(host.shown().contains("The Flesh saw that: their factories refuse you for 30 seconds."));
        player.m_8061_(EquipmentSlot.MAINHAND, bound);
        host.shown();
        player.useItem(InteractionHand.MAIN_HAND);
        // The stack still holds one factory: a refused summon consumes nothing.
        assertEquals(1, bound.m_41613_());
        assertTrue(host.shown().get(0).startsWith("[action bar] The Flesh refuses you for "));
        assertTrue(around(FleshTestMobs.Germ.class, player.m_20183_(), 3).isEmpty());
    }

    @Test
    void onlyFleshKillsOfNonFleshConvertAndAZeroChanceConvertsNone() {
        set(undo, Config.INFECTION_CONVERT_CHANCE, 100.0);
        Husk husk = spawn(EntityType.f_20458_, level, 410.5, 64, 410.5);
        FleshTestMobs.Germ germ = spawn(GERM, level, 412.5, 64, 410.5);
        undo.add(() -> discard(husk, germ));
        Zombie byHusk = spawn(EntityType.f_20501_, level, 411.5, 64, 412.5);
        // A husk killing a zombie: a non-flesh killer, so no conversion expected.
        byHusk.m_6469_(level.m_269111_().m_269333_(husk), 100.0F);
        FleshMob flesh = spawn(FLESH_HUMAN, level, 411.5, 64, 414.5);
        // A germ hitting a flesh human: flesh does not hurt flesh, so this one neither dies nor
        // converts.
        flesh.m_6469_(level.m_269111_().m_269333_(germ), 100.0F);
        // Turned on only now, so the husk and germ cases run without a symbiote player.
        symbiote(true);
        Zombie bySymbiote = spawn(EntityType.f_20501_, level, 411.5, 64, 416.5);
        // A symbiote's kill counts as a flesh kill, so this zombie is the one that should rise.
        bySymbiote.m_6469_(level.m_269111_().m_269075_(player), 100.0F);
        set(undo, Config.INFECTION_CONVERT_CHANCE, 0.0);
        Zombie atZero = spawn(EntityType.f_20501_, level, 411.5, 64, 418.5);
        atZero.m_6469_(level.m_269111_().m_269333_(germ), 100.0F);
        // The box spans z 411 to 420 and x 410 to 413, covering all four victims, with the
        // surviving flesh human excluded by identity.
        List<FleshMob> risen = level.m_45976_(FleshMob.class, new AABB(410, 63, 411, 413, 66, 420)).stream()
                .filter(z -> z.m_6095_() == FLESH_HUMAN && z != flesh).toList();
        discard(flesh); // flesh does not hurt flesh: it lives
        risen.forEach(FleshTestMobs::discard);
        assertEquals(1, risen.size());
        assertEquals(bySymbiote.m_20182_(), risen.get(0).m_20182_());
    }

    @Test
    void theFleshFactoryRefusesNonSymbiotesNonFleshRepeatsAndUnknownSamples() {
        FleshTestMobs.Germ germ = spawn(GERM, level, 2.5, 64, 0.5);
        Husk husk = spawn(EntityType.f_20458_, level, 0.5, 64, 2.5);
        undo.add(() -> discard(germ, husk));
        ItemStack factory = new ItemStack(ModItems.FLESH_FACTORY.get());
        player.m_8061_(EquipmentSlot.MAINHAND, factory);
        // Each step below adds one action-bar message; the order of calls must match the expected
        // list.
        symbiote(false);
        host.shown();
        // An unbound factory used in the air gives the bind-first message.
        player.useItem(InteractionHand.MAIN_HAND);
        // A non-symbiote touching a germ is refused.
        player.m_36157_(germ, InteractionHand.MAIN_HAND);
        symbiote(true);
        // A husk is not flesh, so binding to it is refused.
        player.m_36157_(husk, InteractionHand.MAIN_HAND);
        // bind returns the stack to use, which is put back in hand before each following attempt.
        player.m_8061_(EquipmentSlot.MAINHAND, FleshFactoryItem.bind(factory, "fleshtest:germ"));
        player.m_36157_(germ, InteractionHand.MAIN_HAND);
        // An id with no registered entity makes the use report an unknown sample.
        player.m_8061_(EquipmentSlot.MAINHAND, FleshFactoryItem.bind(factory, "fleshtest:nothing"));
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals(List.of("[action bar] Bind the factory to a Flesh mob first.",
                "[action bar] Only Symbiotes can bind a Flesh Factory.",
                "[action bar] entity.minecraft.husk is not Flesh.",
                "[action bar] Already bound to entity.fleshtest.germ.",
                "[action bar] The bound sample is unknown."), host.shown());
        // None of the five refusals consumed the factory.
        assertEquals(1, player.m_21205_().m_41613_());
    }

    @Test
    void vanillaMonstersHuntTheFleshAndThirdPartyFleshHuntsBack() {
        Zombie zombie = spawn(EntityType.f_20501_, level, 500.5, 64, 500.5);
        FleshMob fleshHuman = spawn(FLESH_HUMAN, level, 504.5, 64, 500.5);
        // Both sides scan at random, one tick in ten; the flesh's hits soon make the zombie one of its own.
        for (int i = 0; i < 200 && (zombie.m_5448_() == null || fleshHuman.m_5448_() == null); i++) host.tick(1);
        discard(zombie, fleshHuman);
        assertEquals(fleshHuman, zombie.m_5448_());
        assertEquals(zombie, fleshHuman.m_5448_());
    }

    /**
     * Refills health and zeroes f_19802_ before the hit so repeated calls start from the same
     * state; the result is max health minus health left.
     */
    private float hurt(float amount) {
        player.m_21153_(player.m_21233_());
        player.f_19802_ = 0;
        player.m_6469_(level.m_269111_().m_269425_(), amount);
        return player.m_21233_() - player.m_21223_();
    }

    @Test
    void standingOnFleshBlessesThePlayerAndShieldsASymbiote() {
        set(undo, Config.PROCEDURES_STAGE_EVENTS, false);
        // The first stage pressure value, so the blessing gets the strength that stage gives.
        FleshWorldPressure.setPoints(level, Config.FLESH_STAGE_PRESSURE.get().get(0)); // Awareness
        BlockPos under = new BlockPos(320, 63, 300);
        // The single brick under the player's feet is the only flesh terrain used; undo puts back
        // a plain block.
        level.m_46597_(under, ModBlocks.MYCO_FLESH_BRICKS.get().m_49966_());
        undo.add(0, () -> level.m_46597_(under, Blocks.f_50440_.m_49966_()));
        player.m_7678_(320.5, 64, 300.5, 0.0F, 0.0F);
        host.tick(1);
        // Blessing level 1 at this stage.
        assertEquals(1, player.m_21124_(ModEffects.MYCELIAL_BLESSING.get()).m_19564_());
        float plain = hurt(8.0F);
        symbiote(true);
        // A symbiote takes three quarters of the plain damage: if plain is 8, the symbiote takes
        // 6.
        assertEquals(0.75 * plain, hurt(8.0F), 1e-4);
        int food = player.m_36324_().m_38702_();
        undo.add(() -> player.m_36324_().m_38705_(food));
        player.m_36324_().m_38705_(10); // no natural regeneration
        float health = player.m_21223_();
        host.tick(40);
        assertEquals(health + 2, player.m_21223_(), 1e-4); // one heal a second
        // Ten blocks east is off the brick, so after one tick the blessing is gone.
        player.m_7678_(330.5, 64, 300.5, 0.0F, 0.0F);
        host.tick(1);
        assertFalse(player.m_21023_(ModEffects.MYCELIAL_BLESSING.get()));
    }

    @Test
    void theFullFleshSuitRegeneratesFeedsOnHungerTurnsHitsAndHidesFromTheFlesh() {
        set(undo, Config.PROCEDURES_ARMOR_HURT_CANCEL_CHANCE, 1.0);
        set(undo, Config.PROCEDURES_ARMOR_FOOD_INTERVAL, 20);
        // Three test pieces plus the mod's boots make a full flesh suit.
        ItemStack helmet = new ItemStack(new FleshTestMobs.Piece(ArmorItem.Type.HELMET));
        player.m_8061_(EquipmentSlot.HEAD, helmet);
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(new FleshTestMobs.Piece(ArmorItem.Type.CHESTPLATE)));
        player.m_8061_(EquipmentSlot.LEGS, new ItemStack(new FleshTestMobs.Piece(ArmorItem.Type.LEGGINGS)));
        player.m_8061_(EquipmentSlot.FEET, new ItemStack(ModItems.FLESH_BOOTS.get()));
        int food = player.m_36324_().m_38702_();
        host.tick(20);
        assertEquals(1, player.m_21124_(MobEffects.f_19605_).m_19564_());
        // One feeding step costs one food point.
        assertEquals(food - 1, player.m_36324_().m_38702_());
        FleshTestMobs.Germ germ = spawn(GERM, level, 2.5, 64, 0.5);
        player.m_6469_(level.m_269111_().m_269333_(germ), 5.0F);
        // The 5-point hit from the germ is cancelled outright.
        assertEquals(player.m_21233_(), player.m_21223_());
        // The cancelled hit is paid by the helmet: two points of durability.
        assertEquals(2, helmet.m_41773_());
        // The germ is set on the player; the suit clears that target, checked after discarding.
        germ.m_6710_(player);
        discard(germ);
        assertNull(germ.m_5448_());
        // Regeneration and food are reset by hand here, since nothing in the undo list covers
        // them.
        player.m_21195_(MobEffects.f_19605_);
        player.m_36324_().m_38705_(food);
    }

    @Test
    void fleshBootsSpeedThePlayerAndTheFleshAxeCutsFleshFast() {
        double speed = player.m_21133_(Attributes.f_22279_);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.FLESH_BOOTS.get()));
        // Using the boots from the hand equips them, which leaves the axe free to go into the main
        // hand.
        player.useItem(InteractionHand.MAIN_HAND); // puts them on
        ItemStack axe = new ItemStack(ModItems.FLESH_AXE.get());
        player.m_8061_(EquipmentSlot.MAINHAND, axe);
        host.tick(1);
        // The boots give a 1.3 times speed multiplier over the value read before equipping.
        assertEquals(speed * 1.3, player.m_21133_(Attributes.f_22279_), 1e-9);
        assertEquals(8.0, player.m_21133_(Attributes.f_22281_), 1e-9);
        assertEquals(8.0F, axe.m_41720_().m_8102_(axe, ModBlocks.MYCO_FLESH.get().m_49966_()));
        // Any block other than flesh is cut slower than 8.
        assertTrue(axe.m_41720_().m_8102_(axe, Blocks.f_50493_.m_49966_()) < 8.0F);
    }

    @Test
    void theFlamethrowerBurnsWhatIsInFrontAndEatsCoal() {
        // Three coal pieces are the fuel; they are placed in the inventory and counted down.
        ItemStack coal = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("coal")), 3);
        // Yaw -90 faces east toward the husk and the block at x 605, pitched slightly downward.
        player.m_7678_(600.5, 64, 600.5, -90.0F, 18.0F);
        BlockPos ahead = new BlockPos(605, 64, 600);
        // Appended so the fire the jet leaves ahead is cleared after the test.
        undo.add(() -> level.m_46597_(ahead, Blocks.f_50016_.m_49966_()));
        Husk zombie = spawn(EntityType.f_20458_, level, 603.0, 64, 600.5);
        zombie.m_21557_(true);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.FLAMETHROWER.get()));
        player.m_150109_().m_36054_(coal);
        host.shown();
        host.input("hold use");
        host.tick(31);
        discard(zombie);
        // 30 jet hits of 0.2 and a burn set once, not renewed: two 1-point fire hurts, not one a tick.
        assertTrue(zombie.m_21223_() > 12 && zombie.m_21223_() < 14, "" + zombie.m_21223_());
        assertEquals(50, zombie.m_20094_());
        assertTrue(level.m_8055_(ahead).m_60713_(Blocks.f_50083_));
        // 31 ticks of jet burn all three coal pieces.
        assertEquals(0, coal.m_41613_());
        // Let go, the trigger recoils; held again, the jet stops once the last coal is burnt.
        host.input("release use");
        host.tick();
        assertFalse(player.m_6117_());
        // Releasing the trigger starts a cooldown on the flamethrower.
        assertTrue(player.m_36335_().m_41519_(ModItems.FLAMETHROWER.get()));
        // Waiting 8 ticks before holding again, then 23 ticks of holding with no coal left.
        host.tick(8);
        host.input("hold use");
        host.tick(23);
        host.input("release use");
        assertTrue(host.shown().contains("[action bar] Out of fuel: needs coal."));
        assertFalse(player.m_6117_());
        // Running dry leaves the flamethrower in hand rather than consuming it.
        assertTrue(player.m_21205_().m_150930_(ModItems.FLAMETHROWER.get()));
    }
}
