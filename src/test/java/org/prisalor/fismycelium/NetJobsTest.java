/*
 * Tests, as JUnit cases on the NetTestBase fixtures, drive the symbiote's server jobs through the
 * C2S packets the client sends or through the client's own use key, then check the result on both
 * sides. On the server side that means entity health, effects, biomass and contribution; on the
 * client side it means the mirrors such as ClientDrain, ClientBiomass, ClientNeuralChain and
 * ClientHiveQuests. The happy paths come first, then the refusal rules each job keeps. Tests that
 * flip a static Config flag or change a block restore it in a finally block, since Game keeps one
 * static host that every later test plays in.
 */
package org.prisalor.fismycelium;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.Harbinger.Spore.Core.Seffects;
import com.Harbinger.Spore.Core.Sentities;
import com.Harbinger.Spore.SBlockEntities.HiveSpawnBlockEntity;
import com.Harbinger.Spore.Sentities.BaseEntities.Calamity;
import com.Harbinger.Spore.Sentities.BaseEntities.Infected;
import com.Harbinger.Spore.Sentities.Organoids.Mound;
import com.Harbinger.Spore.Sentities.Organoids.Womb;
import com.Harbinger.Spore.Sentities.Projectile.ThrownTumor;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.prisalor.fismycelium.api.AbilityMode;
import org.prisalor.fismycelium.client.*;
import org.prisalor.fismycelium.entity.GearIncubator;
import org.prisalor.fismycelium.entity.SporeStormEntity;
import org.prisalor.fismycelium.event.BiomassEvents;
import org.prisalor.fismycelium.networking.*;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.prisalor.fismycelium.registry.ModEffects;
import org.prisalor.fismycelium.registry.ModEntities;

/** The symbiote's skills and services, started by the C2S packets the client code sends (or the host event that starts them), then their rules. */
class NetJobsTest extends NetTestBase {
    /**
     * The hand that held items are placed in and that entity interactions go through, so the
     * checks on m_21205_ read the same stack the test put there.
     */
    static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    <T extends Entity> List<T> entities(Class<T> type) {
        // Builds a typed list of the level's entities that match the type, pass the 400 bound on
        // e.m_20280_(p) and are not m_213877_, so entities the server creates itself (tumors,
        // storms, mounds) can be found and counted.
        List<T> out = new ArrayList<>();
        for (Entity e : level.m_142646_().m_142273_())
            if (type.isInstance(e) && e.m_20280_(p) < 400 && !e.m_213877_()) out.add(type.cast(e));
        // Found entities join spawned, the same list the tests add their own entities to, whether
        // the server or the test created them.
        spawned.addAll(out);
        return out;
    }

    /**
     * Looks up an item registered under the spore namespace, used both to build a saber stack and
     * to recognise the helmet an incubator delivers.
     */
    static Item spore(String name) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("spore", name));
    }

    /**
     * The incubator gets its owner from p, which is the owner check that a foreign incubator with
     * a random UUID fails in gearIncubatorServesOnlyItsOwnerInReachAndChecksTheChoice.
     */
    GearIncubator incubator(double dz) {
        GearIncubator inc = spawn(ModEntities.GEAR_INCUBATOR.get(), dz);
        inc.setOwner(p.m_20148_());
        return inc;
    }

    // ---- drain / neural chain ----

    @Test
    void drainStartRunsDrainAttackAndFeed() {
        // DRAIN: a Spore mob (20 max health) is drained over ceil(20 / (5 * phase 2) * 20) = 40 ticks.
        Infected mob = spawn(Sentities.INF_HUMAN.get(), 3);
        drain(mob, AbilityMode.DRAIN);
        // The start reaches the client at once: ClientDrain already holds the target's entity id
        // before any tick has run.
        assertEquals(mob.m_19879_(), ClientDrain.getTargetEntityId());
        assertTrue(ClientDrain.isActive());
        // After 39 of the 40 ticks computed above the mob is still there; the next single tick is
        // the one that finishes it.
        h.tick(39);
        assertFalse(mob.m_213877_());
        h.tick();
        assertTrue(mob.m_213877_());
        assertEquals(140, ClientBiomass.getBiomass()); // + 2 x max health
        assertFalse(ClientDrain.isActive());
        // ATTACK: 2 x phase damage, spore:mycelium_ef for 300 x phase ticks, 2 biomass; the client draws the chain.
        Zombie zombie = spawn(EntityType.f_20501_, 3);
        drain(zombie, AbilityMode.ATTACK);
        // Phase 2 gives 2 x 2 = 4 damage, which the assertion checks against max health with a 0.1
        // margin.
        assertEquals(zombie.m_21233_() - 4, zombie.m_21223_(), 0.1); // less its armour
        // The Spore effect lasts 300 x phase 2 = 600 ticks.
        assertEquals(600, zombie.m_21124_(Seffects.MYCELIUM).m_19557_());
        // The attack charges its 2 biomass from the 140 the drain left: 140 - 2 = 138.
        assertEquals(138, ClientBiomass.getBiomass());
        assertEquals(zombie.m_19879_(), ClientNeuralChain.getTargetEntityId());
        assertTrue(ClientNeuralChain.isActive());
        zombie.m_146870_();
        // FEED: a Womb gets neuralChainFeedWombBiomass for 20 biomass, an infected an evolution point for 5.
        Womb womb = spawn(Sentities.WOMB.get(), 3);
        // Feeding the Womb charges 20 biomass (138 to 118), and the Womb's own biomass rises from
        // 0 to 5.
        drain(womb, AbilityMode.FEED);
        assertEquals(5, womb.getBiomass());
        womb.m_146870_();
        Infected infected = spawn(Sentities.INF_HUMAN.get(), 3);
        drain(infected, AbilityMode.FEED);
        assertEquals(1, infected.getEvoPoints());
        // 118 - 5 for the infected's evolution point = 113, the sum of both feeds taken off the
        // 138 left after the attack.
        assertEquals(113, ClientBiomass.getBiomass());
    }

    @Test
    void neuralLinkBuffsItsSporeMobChargesUpkeepAndSyncs() {
        Infected mob = spawn(Sentities.INF_HUMAN.get(), 3);
        drain(mob, AbilityMode.LINK);
        for (var effect : List.of(MobEffects.f_19606_, MobEffects.f_19605_, MobEffects.f_19600_))
            assertEquals(1, mob.m_21124_(effect).m_19564_());
        // The client's link list holds exactly one entry, keyed by this mob's entity id.
        assertEquals(List.of(mob.m_19879_()), ClientNeuralLinks.snapshot().stream().map(Map.Entry::getKey).toList());
        assertTrue(h.shown().get(0).endsWith("every 5 s costs 2 biomass."));
        // Over the first 99 ticks no upkeep is charged, so biomass stays at the 100 it started
        // with; the message's 5 s is 100 ticks at 20 ticks a second.
        h.tick(99);
        assertEquals(100, biomass());
        h.tick(); // upkeep every neuralChainLinkIntervalTicks (100)
        // The 100th tick charges the 2 biomass of upkeep: 100 - 2 = 98.
        assertEquals(98, ClientBiomass.getBiomass());
        drain(mob, AbilityMode.LINK); // a second link request unlinks
        assertFalse(mob.m_21023_(MobEffects.f_19606_));
        assertTrue(ClientNeuralLinks.isEmpty());
    }

    @Test
    void feedBlockFeedsAHiveSpawnBlock() {
        // Kills start at 9, one below the threshold of 10 named below, so that the first feed is
        // the one that crosses it.
        HiveSpawnBlockEntity hive = hive(2);
        hive.setKills(9);
        double contribution = contribution();
        send(new FeedBlockC2SPacket(hive.m_58899_()));
        // One feed adds 2 kills (9 to 11) and costs 20 biomass (100 to 80).
        assertEquals(11, hive.getKills());
        assertEquals(80, ClientBiomass.getBiomass());
        assertEquals(contribution + 20, contribution()); // the feed crossing Spore's hive_spawn_kills (10) pays
        assertTrue(ClientNeuralChain.isActive());
        // The chain's fallback position is the centre of the hive block, each coordinate ending in
        // .5.
        assertEquals(new Vec3(5000.5, 63.5, 2.5), ClientNeuralChain.getFallbackPosition());
        // The second feed takes kills from 11 to 13 and biomass from 80 to 60, but it doesn't
        // cross 10 again, so contribution is unchanged.
        send(new FeedBlockC2SPacket(hive.m_58899_())); // later feeds don't
        assertEquals(contribution + 20, contribution());
        // 19 is one below the 20 a feed costs, so this third feed is refused: kills stay at 13 and
        // biomass stays at 19.
        BiomassEvents.set(p, 19);
        send(new FeedBlockC2SPacket(hive.m_58899_()));
        assertEquals(13, hive.getKills());
        send(new FeedBlockC2SPacket(p.m_20183_().m_7918_(0, -1, 5))); // no hive there
        // A feed aimed at a block with no hive charges nothing, so biomass is still the 19 set
        // above.
        assertEquals(19, biomass());
    }

    // ---- tumor volley, self-buff ----

    @Test
    void tumorVolleyAndSelfBuff() {
        // Phase 6 is the lowest phase that can shoot tumors (see skillGatesAndVolleySize), so
        // exactly one tumor flies.
        become(6, 100);
        send(new TumorShotC2SPacket());
        List<ThrownTumor> tumors = entities(ThrownTumor.class);
        assertEquals(1, tumors.size());
        assertSame(p, tumors.get(0).m_19749_());
        // A tumor shot costs 30: 100 - 30 = 70.
        assertEquals(70, ClientBiomass.getBiomass());
        assertEquals(List.of("[action bar] Tumor launched!"), h.shown());
        // 39 biomass is one short of the buff's 40, so it is refused with a message and nothing is
        // charged.
        become(2, 39);
        send(new SymbioteBuffC2SPacket());
        assertEquals(List.of("[action bar] Symbiote Buff needs 40 biomass."), h.shown());
        BiomassEvents.set(p, 100);
        send(new SymbioteBuffC2SPacket());
        // The buff's two effects last 600 and 2400 ticks.
        assertEquals(600, p.m_21124_(MobEffects.f_19605_).m_19557_());
        assertEquals(2400, p.m_21124_(MobEffects.f_19598_).m_19557_());
        // The first buff adds 5 max health, taking it from 20 to 25, and charges 40 biomass: 100 -
        // 40 = 60.
        assertEquals(25, p.m_21233_());
        assertEquals(60, ClientBiomass.getBiomass());
        send(new SymbioteBuffC2SPacket());
        // The repeat right after the first buff is held off by a 60 s cooldown; the h.tick(1200)
        // below waits out exactly those 60 s.
        assertEquals(List.of("[action bar] Buff applied: +5 max health.", "[action bar] Buff ready in 60 s."), h.shown());
        h.tick(1200);
        // A stored bonus of 40 is eight buffs of 5.
        p.getPersistentData().m_128347_("fismycelium_maxhp_bonus", 40); // seven more buffs later
        BiomassEvents.set(p, 100);
        send(new SymbioteBuffC2SPacket());
        // The stored bonus of 40 keeps max health at 20 + 40 = 60, and the message reports the cap
        // instead of another +5.
        assertEquals(60, p.m_21233_());
        assertEquals(List.of("[action bar] Buff applied: max health bonus is at its cap."), h.shown());
    }

    // ---- mycelial chain, riding a Calamity ----

    @Test
    void mycelialChainAttachesToABlockHoldsPullsAndReleases() {
        p.m_146926_(17); // looking at the ground 5 blocks ahead
        BlockPos block = ((BlockHitResult) p.m_19907_(20, 1, false)).m_82425_();
        Vec3 anchor = Vec3.m_82512_(block);
        send(new MyceliumChainAttachC2SPacket(block));
        assertEquals(block, ClientMyceliumChain.getBlockPos());
        // The chain's length is fixed when it attaches, as the distance from the current position
        // to the centre of the anchor block.
        assertEquals(p.m_20182_().m_82554_(anchor), ClientMyceliumChain.getLength(), 1e-9);
        // Attaching costs 8 biomass: 100 - 8 = 92.
        assertEquals(92, ClientBiomass.getBiomass());
        p.m_6034_(5000.5, 72, 5.5); // flung far above the anchor: the leash pulls back to its length
        p.f_19789_ = 5;
        h.tick();
        // One tick is enough for the leash to bring the distance back to the stored length, within
        // 1e-6.
        assertEquals(ClientMyceliumChain.getLength(), p.m_20182_().m_82554_(anchor), 1e-6);
        assertEquals(0, p.f_19789_); // no fall damage on a chain
        double far = p.m_20182_().m_82554_(anchor);
        send(new MyceliumChainPullC2SPacket(true));
        h.tick(10);
        // Ten ticks of pulling must shorten the distance by more than a full block.
        assertTrue(p.m_20182_().m_82554_(anchor) < far - 1);
        send(new MyceliumChainReleaseC2SPacket());
        assertFalse(ClientMyceliumChain.isAttached());
    }

    @Test
    void chainedCalamityCanBeRidden() {
        Calamity sieger = spawn(Sentities.SIEGER.get(), 4);
        // With no chain on the Sieger, the use key does not make it ridable.
        h.client.startUseItem(); // the use key on it with no chain bound to it: no ride
        assertFalse(sieger.m_20363_(p));
        send(new MyceliumChainAttachC2SPacket(sieger.m_19879_()));
        assertTrue(ClientMyceliumChain.isEntityAnchor());
        assertEquals(sieger.m_19879_(), ClientMyceliumChain.getEntityId());
        // Binding a chain to a Calamity also gives it the Spore effect for 600 ticks, the same 300
        // x phase 2 that ATTACK applies.
        assertEquals(600, sieger.m_21124_(Seffects.MYCELIUM).m_19557_());
        h.client.startUseItem();
        // With the chain bound, the same use key starts the ride, and starting the ride releases
        // the chain.
        assertTrue(sieger.m_20363_(p));
        assertFalse(ClientMyceliumChain.isAttached());
    }

    // ---- night vision ----

    @Test
    void nightVisionToggleAndTheWanderersNightVision() {
        // Both effects are cleared first, so a Spore Mark left over from another test cannot give
        // night vision, and the later checks only see what the toggle does.
        p.m_21195_(ModEffects.SPORE_MARK.get());
        p.m_21195_(MobEffects.f_19611_);
        send(new NightVisionToggleC2SPacket(true));
        MobEffectInstance nv = p.m_21124_(MobEffects.f_19611_);
        // The toggle's night vision runs for Integer.MAX_VALUE ticks, unlike the 600-tick potion
        // that nightVisionToggleIgnoresNonSymbiotesAndConfigOffAndKeepsPotions checks survives a
        // toggle off.
        assertEquals(Integer.MAX_VALUE, nv.m_19557_());
        assertFalse(nv.m_19572_());
        assertTrue(ClientNightVision.isActive());
        // The toggle is also stored in persistent data under fismycelium_night_vision and cleared
        // again on off.
        assertTrue(p.getPersistentData().m_128471_("fismycelium_night_vision"));
        send(new NightVisionToggleC2SPacket(false));
        assertNull(p.m_21124_(MobEffects.f_19611_));
        assertFalse(p.getPersistentData().m_128471_("fismycelium_night_vision"));
        // A wanderer (Spore Mark, exoskeleton shown) sees in the dark until it stops being one.
        p.m_7292_(new MobEffectInstance(ModEffects.SPORE_MARK.get(), -1, 0, false, true, true));
        h.tick();
        assertTrue(p.m_21124_(MobEffects.f_19611_).m_267577_());
        // Symbiote, infection, infected base and Spore Mark are all cleared before the next tick,
        // and only after that tick is the night vision expected to be gone.
        ModCapabilities.getSymbiote(p).setSymbiote(false);
        ModCapabilities.getStance(p).setInfection(0);
        ModCapabilities.getStance(p).setInfectedBase(false);
        p.m_21195_(ModEffects.SPORE_MARK.get());
        h.tick();
        assertNull(p.m_21124_(MobEffects.f_19611_));
    }

    // ---- spore storm, delivery, absorbing biomass ----

    @Test
    void sporeStormDeliveryAndBiomassItems() {
        // Phase 2 with 300 biomass is enough for the 200 the storm costs, leaving 100.
        become(2, 300);
        Zombie zombie = spawn(EntityType.f_20501_, 2);
        float health = p.m_21223_();
        send(new SporeStormC2SPacket());
        SporeStormEntity storm = entities(SporeStormEntity.class).get(0);
        assertEquals(p.m_20182_(), storm.m_20182_());
        assertEquals(2, storm.getPhase());
        assertEquals(100, ClientBiomass.getBiomass());
        h.tick();
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
        assertEquals(health, p.m_21223_()); // its owner is spared
        // 1 + 199 = 200 ticks after the storm was cast it has been removed.
        h.tick(199);
        assertTrue(storm.m_213877_());
        double before = biomass(); // the storm's kill may have paid
        send(new DeliverC2SPacket(0)); // a Mound for 50, two blocks ahead
        // The Mound is placed at the block-aligned spot two blocks ahead in z, at x 5000.5 and z
        // 2.5.
        assertEquals(new Vec3(5000.5, 64, 2.5), entities(Mound.class).get(0).m_20182_());
        assertEquals(before - 50, ClientBiomass.getBiomass());
        BiomassEvents.set(p, 0);
        h.shown();
        // A stack of two biomass items is held, and biomass was set to 0 just before, so the gain
        // can be read directly.
        p.m_21008_(HAND, new ItemStack(Items.f_42583_, 2));
        h.tick(); // the client's copy of Dev holds it too
        assertFalse(h.client.startUseItem()); // ClientBiomassItemInput takes the right click: AbsorbBiomass
        assertEquals(1, p.m_21205_().m_41613_());
        // One item of the two is absorbed and gives 20 biomass, which the message formats with one
        // decimal.
        assertEquals(20, ClientBiomass.getBiomass());
        assertEquals(List.of("[action bar] +20.0 biomass (total 20.0)"), h.shown());
    }

    // ---- gear incubator ----

    @Test
    void gearIncubatorOpensItsScreenIncubatesAndDelivers() {
        become(2, 300);
        GearIncubator inc = incubator(2);
        h.client.startUseItem();
        assertInstanceOf(GearScreen.class, h.client.f_91080_);
        // Option 0 costs 100 (300 to 200) and needs 7200 ticks.
        send(new GearAssignC2SPacket(inc.m_19879_(), 0)); // the card GearScreen sends: spore:inf_up_helmet
        assertEquals("spore:inf_up_helmet", inc.getItemId());
        assertEquals(7200, inc.getTotalTicks());
        assertEquals(200, ClientBiomass.getBiomass());
        // Each drain on the incubator adds 600 ticks for 10 biomass, so 12 of them fill 12 x 600 =
        // 7200 ticks and cost 120: 200 - 120 = 80.
        for (int i = 0; i < 12; i++) drain(inc, AbilityMode.DRAIN); // fed through the neural chain: 600 ticks for 10
        assertEquals(7200, inc.getProgress());
        assertEquals(80, ClientBiomass.getBiomass());
        h.shown();
        // A single tick after full progress delivers the helmet into the inventory and removes the
        // incubator.
        h.tick();
        assertTrue(inc.m_213877_());
        assertTrue(p.m_150109_().m_216874_(s -> s.m_41720_() == spore("inf_up_helmet")));
        assertEquals(List.of("[action bar] Incubation complete: item.spore.inf_up_helmet"), h.shown());
    }

    @Test
    void gearIncubatorRepairsSporeGearAndRefundsHalfWhenKilled() {
        become(2, 300);
        GearIncubator inc = incubator(2);
        ItemStack saber = new ItemStack(spore("saber"));
        // The saber starts with 10 points of damage, and the use key then hands it to the
        // incubator, leaving the hand empty.
        saber.m_41721_(10);
        p.m_21008_(HAND, saber);
        h.client.startUseItem();
        assertTrue(p.m_21205_().m_41619_());
        h.tick(8); // a damage point every 4 ticks
        h.shown();
        h.client.startUseItem();
        // 8 ticks at one point every 4 ticks repair 2 points, so 10 - 2 = 8 damage is left when
        // the second use key takes the saber back.
        assertEquals(8, p.m_21205_().m_41773_());
        int max = p.m_21205_().m_41776_();
        assertEquals(List.of("[action bar] item.spore.saber retrieved (" + (max - 8) + " / " + max + " durability)."), h.shown());
        p.m_21008_(HAND, ItemStack.f_41583_);
        // The saber option costs 150, leaving 300 - 150 = 150.
        send(new GearAssignC2SPacket(inc.m_19879_(), 5)); // spore:saber, 150
        assertEquals(150, biomass());
        h.shown();
        inc.m_6469_(level.m_269111_().m_287172_(), 1000);
        // Killing the incubator refunds half the cost: 150 + 75 = 225.
        assertEquals(225, ClientBiomass.getBiomass());
        assertEquals(List.of("[action bar] Your incubator died: half the biomass for item.spore.saber refunded."), h.shown());
    }

    // ---- hive quests ----

    @Test
    void hiveQuestsOpenAcceptProgressAndClaim() {
        spawn(Sentities.PROTO.get(), 3);
        // -7 is a value no sync sets, so the active quest only changes from it when the server
        // really sends the board, as hiveQuestsKeepOneActiveQuestAndCountOnlyItsOwnProgress relies
        // on.
        ClientHiveQuests.onSync(-7, new int[0], new long[0]);
        h.tick();
        assertFalse(h.client.startUseItem()); // the use key aimed at a Proto: HiveQuestOpen, and the board opens
        assertInstanceOf(HiveQuestScreen.class, h.client.f_91080_);
        // The board that opens holds four quests and has none active, shown as -1.
        assertEquals(4, ClientHiveQuests.size());
        assertEquals(-1, ClientHiveQuests.getActiveQuest());
        send(new HiveQuestAcceptC2SPacket(1)); // feed_hive: 3 feeds for 80 contribution
        assertEquals(1, ClientHiveQuests.getActiveQuest());
        HiveSpawnBlockEntity hive = hive(2);
        // Each of the three feeds counts one step toward the accepted feed_hive quest.
        for (int i = 0; i < 3; i++) send(new FeedBlockC2SPacket(hive.m_58899_()));
        assertEquals(3, ClientHiveQuests.getProgress(1));
        double contribution = contribution();
        send(new HiveQuestClaimC2SPacket(1));
        assertEquals(contribution + 80, contribution());
        assertEquals(-1, ClientHiveQuests.getActiveQuest());
        // Claiming puts quest 1 on a cooldown of 6000 ticks from the current game time, and that
        // is why the accept below is refused.
        assertEquals(level.m_46467_() + 6000, ClientHiveQuests.getCooldownUntil(1));
        send(new HiveQuestAcceptC2SPacket(1)); // cooling down
        assertEquals(-1, ClientHiveQuests.getActiveQuest());
    }

    // ---- Hive Mind tip ----

    @Test
    void aiTipGrantsContributionOncePerCooldown() {
        h.tick(2400); // any earlier tip's cooldown (the chat screen's tests tip too) runs out
        double contribution = contribution();
        ModCapabilities.getSymbiote(p).setSymbiote(false);
        // Refused before anything else happens, so the tip of 50 below is still granted and no
        // cooldown is running yet.
        send(new AiTipC2SPacket(5)); // not a symbiote: nothing, and no cooldown started
        assertEquals(contribution, contribution());
        ModCapabilities.getSymbiote(p).setSymbiote(true);
        send(new AiTipC2SPacket(50)); // at most TIP_MAX (20)
        assertEquals(contribution + 20, ClientSymbiote.getContribution());
        // A second tip inside the cooldown grants nothing and only produces the "tipped you
        // recently" message.
        send(new AiTipC2SPacket(5));
        assertEquals(contribution + 20, contribution());
        assertEquals(List.of("[action bar] The Hive Mind grants you 20 contribution.",
                "[action bar] The Hive Mind has tipped you recently."), h.shown());
        h.tick(2400);
        // After 2400 more ticks the cooldown is over, and a tip of 0 is raised to 1: 20 + 1 = 21.
        send(new AiTipC2SPacket(0)); // at least 1
        assertEquals(contribution + 21, contribution());
    }

    // ---- the rules and error paths these jobs rest on ----

    @Test
    void drainRefusesNonSymbiotesFarUnseenAndPlayerTargetsAndShortBiomass() {
        Infected mob = spawn(Sentities.INF_HUMAN.get(), 3);
        ModCapabilities.getSymbiote(p).setSymbiote(false);
        drain(mob, AbilityMode.DRAIN);
        assertFalse(ClientDrain.isActive());
        // From here on the target is a symbiote again, so each refusal below has a single cause.
        become(2, 100);
        p.m_146922_(180); // looking away
        drain(mob, AbilityMode.DRAIN);
        assertFalse(ClientDrain.isActive());
        p.m_146922_(0);
        mob.m_6034_(5000.5, 64, 10); // beyond the phase-2 range of 9
        drain(mob, AbilityMode.DRAIN);
        assertFalse(ClientDrain.isActive());
        // A second ServerPlayer serves as a player target; ATTACK on it leaves its health at
        // maximum.
        ServerPlayer other = new ServerPlayer(h.server, level, "Other");
        other.m_6034_(5000.5, 64, 3);
        level.m_7967_(other);
        spawned.add(other);
        drain(other, AbilityMode.ATTACK);
        assertEquals(other.m_21233_(), other.m_21223_());
        other.m_146870_();
        Zombie zombie = spawn(EntityType.f_20501_, 3);
        // 1 biomass is below the 2 an attack costs, so the zombie keeps full health.
        BiomassEvents.set(p, 1);
        drain(zombie, AbilityMode.ATTACK); // costs 2
        assertEquals(zombie.m_21233_(), zombie.m_21223_());
        zombie.m_146870_();
        Womb womb = spawn(Sentities.WOMB.get(), 3);
        // 19 is below the 20 a Womb feed costs: the Womb keeps 0 biomass and nothing is charged.
        BiomassEvents.set(p, 19);
        drain(womb, AbilityMode.FEED); // costs 20
        assertEquals(0, womb.getBiomass());
        assertEquals(19, biomass());
    }

    @Test
    void oneDrainAtATimeEndingOnCancelOrWhenTheTargetLeavesRange() {
        Infected a = spawn(Sentities.INF_HUMAN.get(), 3);
        Infected b = spawn(Sentities.INF_HUMAN.get(), 2);
        drain(a, AbilityMode.DRAIN);
        // The second start is ignored while a drain is running, so the client still shows a.
        drain(b, AbilityMode.DRAIN);
        assertEquals(a.m_19879_(), ClientDrain.getTargetEntityId());
        send(new DrainCancelC2SPacket());
        assertFalse(ClientDrain.isActive());
        b.m_146870_();
        // 40 ticks is the full drain time of a 20-health mob at phase 2, so a still being present
        // proves the cancel stopped the drain.
        h.tick(40);
        assertFalse(a.m_213877_());
        // Mode 99 matches no AbilityMode, so it falls back to BOTH.
        send(new DrainStartC2SPacket(a.m_19879_(), 99)); // an unknown mode falls back to BOTH: a Spore mob is drained
        assertTrue(ClientDrain.isActive());
        // z 12 is beyond the phase-2 range of 9, and the drain ends on the next tick.
        a.m_6034_(5000.5, 64, 12);
        h.tick();
        assertFalse(ClientDrain.isActive());
    }

    @Test
    void bothModeLinksWhileSneakingAndLinkModeNeedsASporeMobAndBiomass() {
        Infected mob = spawn(Sentities.INF_HUMAN.get(), 3);
        // While sneaking, BOTH on a Spore mob links instead of draining, and a second BOTH unlinks
        // again.
        p.m_20260_(true);
        drain(mob, AbilityMode.BOTH);
        assertFalse(ClientNeuralLinks.isEmpty());
        drain(mob, AbilityMode.BOTH);
        assertTrue(ClientNeuralLinks.isEmpty());
        p.m_20260_(false);
        Zombie zombie = spawn(EntityType.f_20501_, 2);
        drain(zombie, AbilityMode.BOTH); // not a Spore mob: attacked
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
        h.shown();
        drain(zombie, AbilityMode.LINK);
        // The flag is static and shared by every later test, so the finally block restores it even
        // if the drain throws.
        Config.neuralChainLinkEnabled = false;
        try {
            drain(mob, AbilityMode.LINK);
        } finally {
            Config.neuralChainLinkEnabled = true;
        }
        assertEquals(List.of("[action bar] Only Spore creatures can be linked.", "[action bar] Linking is disabled."), h.shown());
        zombie.m_146870_();
        BiomassEvents.set(p, 1);
        // 1 biomass cannot pay the 2 of upkeep, so when the interval ends the link breaks and
        // nothing is charged.
        drain(mob, AbilityMode.LINK);
        h.shown();
        h.tick(100); // upkeep it can't pay: the link breaks
        assertEquals(1, biomass());
        assertFalse(mob.m_21023_(MobEffects.f_19606_));
        assertTrue(ClientNeuralLinks.isEmpty());
        assertTrue(h.shown().get(0).startsWith("[action bar] Out of biomass: the link to"));
    }

    @Test
    void skillGatesAndVolleySize() {
        ModCapabilities.getSymbiote(p).setSymbiote(false);
        // Both requests are refused while not a symbiote, which gives the first two messages of
        // the list below.
        send(new TumorShotC2SPacket());
        send(new SymbioteBuffC2SPacket());
        become(1, 100);
        // At phase 1 the buff needs phase 2; at phase 5 the tumor needs phase 6; at phase 6 with
        // 29 biomass the tumor needs 30.
        send(new SymbioteBuffC2SPacket());
        become(5, 100);
        send(new TumorShotC2SPacket());
        become(6, 29);
        send(new TumorShotC2SPacket());
        assertEquals(List.of("[action bar] Only Symbiotes can shoot tumors.", "[action bar] Only Symbiotes can use the buff.",
                "[action bar] Symbiote Buff needs phase 2.", "[action bar] Tumor Shot needs phase 6.",
                "[action bar] Tumor Shot needs 30 biomass."), h.shown());
        assertEquals(29, biomass());
        // No refused buff changed max health; it is still 20.
        assertEquals(20, p.m_21233_());
        become(10, 100);
        // Phase 10 gives 1 + (10 - 6) = 5 tumors, which is also the cap of 5.
        send(new TumorShotC2SPacket()); // one more per phase above 6, at most 5
        assertEquals(5, entities(ThrownTumor.class).size());
    }

    @Test
    void chainNeedsASymbioteBiomassTheAimedBlockRangeAndOneChainAtATime() {
        // Looking straight down, so the crosshair picks the block below.
        p.m_146926_(90);
        BlockPos below = ((BlockHitResult) p.m_19907_(20, 1, false)).m_82425_(); // what the crosshair picks
        var state = level.m_8055_(below);
        ModCapabilities.getSymbiote(p).setSymbiote(false);
        send(new MyceliumChainAttachC2SPacket(below));
        // 7 biomass is one short of the 8 an attach costs.
        become(2, 7);
        send(new MyceliumChainAttachC2SPacket(below));
        BiomassEvents.set(p, 100);
        send(new MyceliumChainAttachC2SPacket(below.m_7495_())); // not the block it looks at
        assertFalse(ClientMyceliumChain.isAttached());
        p.m_146926_(0);
        Calamity far = spawn(Sentities.SIEGER.get(), 25); // range at phase 2: 16 + 2 x 2
        send(new MyceliumChainAttachC2SPacket(far.m_19879_()));
        assertFalse(ClientMyceliumChain.isAttached());
        assertEquals(100, biomass());
        p.m_146926_(90);
        // The second attach is refused while a chain is held, so only one charge of 8 is taken:
        // 100 - 8 = 92.
        send(new MyceliumChainAttachC2SPacket(below));
        send(new MyceliumChainAttachC2SPacket(below));
        assertEquals(92, biomass());
        // The world is shared with later tests, so the finally block puts the original block state
        // back.
        level.m_7731_(below, Blocks.f_50016_.m_49966_(), 3); // the anchor is broken: the chain goes
        try {
            h.tick();
            assertFalse(ClientMyceliumChain.isAttached());
        } finally {
            level.m_7731_(below, state, 3);
        }
    }

    @Test
    void nightVisionToggleIgnoresNonSymbiotesAndConfigOffAndKeepsPotions() {
        p.m_21195_(MobEffects.f_19611_);
        ModCapabilities.getSymbiote(p).setSymbiote(false);
        send(new NightVisionToggleC2SPacket(true));
        assertNull(p.m_21124_(MobEffects.f_19611_));
        ModCapabilities.getSymbiote(p).setSymbiote(true);
        Config.symbioteNightVisionEnabled = false;
        try {
            send(new NightVisionToggleC2SPacket(true));
        } finally {
            Config.symbioteNightVisionEnabled = true;
        }
        assertNull(p.m_21124_(MobEffects.f_19611_));
        // A 600-tick night vision potion is added, separate from the toggle's own
        // Integer.MAX_VALUE night vision.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 600));
        send(new NightVisionToggleC2SPacket(false)); // a potion's night vision is not the toggle's
        assertEquals(600, p.m_21124_(MobEffects.f_19611_).m_19557_());
    }

    @Test
    void stormDeliveryAndAbsorbingRefuseWhatTheClientWouldNotSend() {
        become(2, 199);
        // 199 is one short of the storm's 200, and indexes -1 and 5 are not delivery options.
        send(new SporeStormC2SPacket()); // costs 200
        send(new DeliverC2SPacket(-1));
        send(new DeliverC2SPacket(5));
        BiomassEvents.set(p, 49);
        send(new DeliverC2SPacket(0)); // costs 50
        BiomassEvents.set(p, 300);
        // Even with 300 biomass a non-symbiote gets neither storm nor delivery, which is why no
        // storm and no Mound are found below.
        ModCapabilities.getSymbiote(p).setSymbiote(false);
        send(new SporeStormC2SPacket());
        send(new DeliverC2SPacket(0));
        assertTrue(entities(SporeStormEntity.class).isEmpty());
        assertTrue(entities(Mound.class).isEmpty());
        become(2, 100);
        // The stick and the disabled config both leave the one held item and the 100 biomass
        // untouched.
        p.m_21008_(HAND, new ItemStack(Items.f_42398_)); // a stick: not a listed biomass item
        send(new AbsorbBiomassC2SPacket());
        p.m_21008_(HAND, new ItemStack(Items.f_42583_));
        Config.symbioteBiomassItemEnabled = false;
        try {
            send(new AbsorbBiomassC2SPacket());
        } finally {
            Config.symbioteBiomassItemEnabled = true;
        }
        assertEquals(1, p.m_21205_().m_41613_());
        assertEquals(100, biomass());
    }

    @Test
    void gearIncubatorServesOnlyItsOwnerInReachAndChecksTheChoice() {
        become(2, 150);
        // A random UUID means this incubator is not owned, so using it opens nothing.
        GearIncubator foreign = spawn(ModEntities.GEAR_INCUBATOR.get(), 2);
        foreign.setOwner(UUID.randomUUID());
        p.m_36157_(foreign, HAND);
        // At 7 blocks this incubator is out of reach, and the one at 3 is refused because the user
        // is not a symbiote at that point; none of these uses opens a screen.
        GearIncubator far = incubator(7);
        p.m_36157_(far, HAND);
        ModCapabilities.getSymbiote(p).setSymbiote(false);
        GearIncubator inc = incubator(3);
        p.m_36157_(inc, HAND);
        assertNull(h.client.f_91080_);
        become(2, 150);
        // Option 15 does not exist and gives no message; option 4 costs 200 against 150 biomass.
        send(new GearAssignC2SPacket(inc.m_19879_(), 15)); // no such option
        send(new GearAssignC2SPacket(inc.m_19879_(), 4)); // the elytron costs 200
        assertEquals("", inc.getItemId());
        // Option 0 succeeds and starts the helmet, then biomass is set back to 150 so the later
        // check shows the refused assignment took nothing.
        send(new GearAssignC2SPacket(inc.m_19879_(), 0));
        BiomassEvents.set(p, 150);
        // The helmet is already growing in inc, so far refuses it and keeps an empty item id.
        send(new GearAssignC2SPacket(far.m_19879_(), 0)); // already growing in another of its incubators
        // Using the busy incubator gives the fourth message of the list instead of opening a
        // screen.
        p.m_36157_(inc, HAND);
        assertEquals("", far.getItemId());
        assertEquals(150, biomass());
        assertEquals(List.of("[action bar] Not enough biomass (needs 200)", "[action bar] Incubating item.spore.inf_up_helmet...",
                "[action bar] Another incubator of yours is already growing this.",
                "[action bar] The incubator is busy growing gear."), h.shown());
    }

    @Test
    void hiveQuestsKeepOneActiveQuestAndCountOnlyItsOwnProgress() {
        ClientHiveQuests.onSync(-7, new int[0], new long[0]);
        Zombie zombie = spawn(EntityType.f_20501_, 3);
        // Still -7 afterwards shows no sync was sent for a zombie.
        send(new HiveQuestOpenC2SPacket(zombie.m_19879_())); // not a Proto: no board
        assertEquals(-7, ClientHiveQuests.getActiveQuest());
        send(new HiveQuestAcceptC2SPacket(0)); // kill_mobs
        // Quest 0 was accepted first, so accepting quest 2 is ignored while it is active.
        send(new HiveQuestAcceptC2SPacket(2));
        assertEquals(0, ClientHiveQuests.getActiveQuest());
        // A feed is a feed_hive action, which does not count toward the active kill_mobs quest.
        send(new FeedBlockC2SPacket(hive(2).m_58899_())); // a feed_hive action
        assertEquals(0, ClientHiveQuests.getProgress(0));
        double contribution = contribution();
        // Quest 0 is active but not done and quest 2 is done but not active, so neither claim pays
        // or clears the active quest.
        send(new HiveQuestClaimC2SPacket(0)); // not done
        send(new HiveQuestClaimC2SPacket(2)); // not active
        assertEquals(0, ClientHiveQuests.getActiveQuest());
        assertEquals(contribution, contribution());
        // 1000 damage kills the zombie, and the kill counts as step one of kill_mobs.
        zombie.m_6469_(p.m_269291_().m_269075_(p), 1000); // a kill by the symbiote counts
        assertEquals(1, ClientHiveQuests.getProgress(0));
    }
}
