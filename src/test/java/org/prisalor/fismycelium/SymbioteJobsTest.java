/*
 * Drives the symbiote features and the winter and flesh items through a live game host, acting as
 * a player would: holding items, pressing use, killing mobs, typing commands and ticking the
 * server. The helpers set up a symbiote, spawn and kill mobs, hand out items and collect drops,
 * and record each entity they create or find in a list. The after-each hook resets the shared
 * player, respawning it first if a test killed it. It clears symbiote, stance and biomass data,
 * persistent keys, effects and one attribute modifier, then discards the recorded entities and any
 * mobs near the player. All tests share the same player, so any state this hook does not undo
 * carries into the next test.
 */
package org.prisalor.fismycelium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.Harbinger.Spore.Core.Seffects;
import com.Harbinger.Spore.Core.Sentities;
import com.Harbinger.Spore.Sentities.BaseEntities.Infected;
import net.mcreator.thefleshthathates.entity.FleshMob;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeConfigSpec.DoubleValue;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.prisalor.fismycelium.api.ISymbiote;
import org.prisalor.fismycelium.client.ClientExoskeleton;
import org.prisalor.fismycelium.client.ClientPhaseUp;
import org.prisalor.fismycelium.client.ClientRevive;
import org.prisalor.fismycelium.client.ClientRitual;
import org.prisalor.fismycelium.client.ClientSymbiote;
import org.prisalor.fismycelium.event.BiomassEvents;
import org.prisalor.fismycelium.event.SymbioteEvents;
import org.prisalor.fismycelium.flesh.ExoskeletonManager;
import org.prisalor.fismycelium.launcher.Host;
import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.networking.NightVisionToggleC2SPacket;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.prisalor.fismycelium.registry.ModEffects;
import org.prisalor.fismycelium.registry.ModItems;
import org.prisalor.fismycelium.registry.item.ColdSyringeItem;
import org.prisalor.fismycelium.winter.WinterSavedData;

/** The symbiote's jobs and the uses of the winter and flesh items, each started as the player starts it. */
class SymbioteJobsTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;
    /**
     * Not final, because the persistence test swaps in the host of a restarted game partway
     * through, and the after-each hook then works on that host's player.
     */
    private Host h = Game.host();
    /**
     * Every entity a helper spawns, raises or collects is kept here so the after-each hook can
     * discard it.
     */
    private final List<Entity> spawned = new ArrayList<>();

    private static ISymbiote sym(Player p) { return ModCapabilities.getSymbiote(p); }

    /**
     * Makes the shared player a symbiote directly through the capability, skipping the ritual. The
     * tests below show 800 as phase 4 and 400 or 500 as phase 3.
     */
    private ServerPlayer symbiote(double contribution) {
        ServerPlayer p = h.player;
        sym(p).setSymbiote(true);
        sym(p).setContribution(contribution);
        return p;
    }

    /**
     * Creates the entity in the player's level two blocks along x from the player, adds it to the
     * world and records it for removal.
     */
    private <T extends Entity> T spawn(EntityType<T> type) {
        T e = type.m_20615_(h.player.m_9236_());
        e.m_7678_(h.player.m_20185_() + 2, h.player.m_20186_(), h.player.m_20189_(), 0, 0);
        h.player.m_9236_().m_7967_(e);
        spawned.add(e);
        return e;
    }

    // A symbiote's kill raises the mob as flesh, removed afterwards with the rest.
    private void kill(LivingEntity mob) {
        // The damage is attributed to the player, so the death counts as the player's kill, and
        // 1000 is far above what these mobs can survive.
        mob.m_6469_(h.player.m_269291_().m_269075_(h.player), 1000f);
        // Flesh mobs in the victim's box are gathered after the death so they are discarded with
        // the rest.
        spawned.addAll(mob.m_9236_().m_45976_(FleshMob.class, mob.m_20191_()));
    }

    /**
     * Replaces whatever is in the main hand with a fresh single stack and returns it, so a test
     * can change the count afterwards.
     */
    private ItemStack hold(Item item) {
        ItemStack stack = new ItemStack(item);
        h.player.m_21008_(HAND, stack);
        return stack;
    }

    /**
     * Ticks at most max times and stops as soon as the condition holds. The final assertion
     * reports the tick budget if the condition never came true.
     */
    private void tickUntil(BooleanSupplier done, int max) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) h.tick();
        assertTrue(done.getAsBoolean(), "not reached in " + max + " ticks");
    }

    /**
     * Each matching item entity in the server level is also recorded, so the drops a test counts
     * are removed when it ends.
     */
    private List<ItemStack> dropped(Item item) {
        List<ItemStack> out = new ArrayList<>();
        for (Entity e : h.server.m_129783_().m_8583_())
            if (e instanceof ItemEntity ie && ie.m_32055_().m_41720_() == item) { out.add(ie.m_32055_()); spawned.add(ie); }
        return out;
    }

    @AfterEach
    void putBack() {
        // A test that kills the player leaves it dead. It is respawned through the player list and
        // the field is updated, so every reset step below acts on the living player.
        if (!h.player.m_6084_()) h.player = h.server.m_6846_().m_11236_(h.player, false);
        ServerPlayer p = h.player;
        sym(p).setSymbiote(false);
        sym(p).setContribution(0);
        // After the capability is cleared, the state is saved, synced and re-tagged. Otherwise the
        // persistent data, the client cache or the fungus tag would still mark the player as a
        // symbiote in the next test.
        SymbioteEvents.saveToPersistentData(p);
        SymbioteEvents.syncToClient(p);
        SymbioteEvents.updateFungusTag(p);
        // These are the keys set by the bell grant, the plunder bonus and the night vision toggle.
        for (String key : List.of("fismycelium_bell_granted", "FleshPlunderAttack", "fismycelium_night_vision")) p.getPersistentData().m_128473_(key);
        ModCapabilities.getStance(p).setInfectedBase(false);
        ModCapabilities.getStance(p).setInfection(0);
        // The effect collection is copied first, so the loop never iterates the collection it
        // removes from.
        new ArrayList<>(p.m_21220_()).forEach(e -> p.m_21195_(e.m_19544_()));
        // Removes, by its fixed id, the modifier that raises the attribute the plunder test reads
        // as 1.3.
        p.m_21051_(Attributes.f_22281_).m_22120_(java.util.UUID.fromString("7d3a5c21-8e4b-5f60-9a12-c4d7e8b0f316"));
        BiomassEvents.set(p, 0);
        p.m_21153_(p.m_21233_());
        p.m_36324_().m_38705_(20);
        p.m_21008_(HAND, ItemStack.f_41583_);
        // Zeroed, as the tests do before a second hit, so the next test's first hit is not
        // ignored.
        p.f_19802_ = 0;
        spawned.forEach(Entity::m_146870_);
        // and the flesh a symbiote's kill raised from its victim
        p.m_9236_().m_6249_(p, p.m_20191_().m_82400_(8), e -> e instanceof Mob).forEach(Entity::m_146870_);
        // One tick lets the removals take effect, and draining shown messages keeps leftovers out
        // of the next test's checks.
        h.tick();
        h.shown();
    }

    @Test
    void eatingASporeSeedRunsTheRitualThenMakesASymbiote() {
        ServerPlayer p = h.player;
        p.m_36324_().m_38705_(10); // hungry: a fed player can't eat a seed
        hold(ModItems.SPORE_SEED.get());
        // Thirty-five ticks of held use is enough to finish eating, as the empty hand below
        // confirms.
        useFor(35);
        assertTrue(p.m_21120_(HAND).m_41619_());
        // Right after eating, the ritual effect and overlay are on but the player is not yet a
        // symbiote. The conversion only comes after the following 60 ticks.
        assertTrue(p.m_21023_(MobEffects.f_19610_));
        assertTrue(ClientRitual.renderState().active());
        assertFalse(sym(p).isSymbiote());
        h.tick(60);
        assertTrue(sym(p).isSymbiote());
        assertTrue(p.m_19880_().contains(SymbioteEvents.FUNGUS_TAG));
        assertTrue(p.getPersistentData().m_128471_(SymbioteEvents.NBT_KEY));
        assertFalse(p.m_21023_(MobEffects.f_19610_));
        assertTrue(ClientSymbiote.isSymbiote(p.m_20148_()));
        String text = ClientRitual.renderState().text();
        // The closing line types out over time, so any non-empty prefix of it is accepted.
        assertTrue(!text.isEmpty() && "You are one with the Hive now.".startsWith(text), text);
        // Purified, the player can go through the ritual again.
        hold(ModItems.BLAZING_PURIFICATION_POTION.get());
        // The potion is used directly rather than through the held input, and it ends the
        // symbiosis immediately.
        p.useItem(HAND);
        assertFalse(sym(p).isSymbiote());
        // The second ritual gets 62 ticks after eating, about as long as the first one took.
        eat(ModItems.SPORE_SEED.get());
        h.tick(62);
        assertTrue(sym(p).isSymbiote());
    }

    @Test
    void killsRaiseContributionAndPhaseWithTheBellAtPhase4() {
        // Starting from 790, one zombie kill adds 20 to reach 810, which crosses into phase 4.
        ServerPlayer p = symbiote(790);
        h.shown();
        kill(spawn(EntityType.f_20501_));
        assertEquals(810, sym(p).getContribution(), 1e-9);
        assertEquals(4, sym(p).getPhase());
        assertEquals(4, ClientSymbiote.getPhase(p.m_20148_()));
        // The title "Phase 4:" has eight characters, which take 8 × 5 = 40 ticks to type, so 42
        // ticks leaves a small margin.
        h.tick(42); // the PhaseUp title types one character per 5 ticks
        assertEquals("Phase 4:", ClientPhaseUp.renderState().text());
        assertTrue(p.m_150109_().m_216874_(s -> s.m_41720_() == ModItems.PERMAFROST_BELL.get()));
        assertTrue(h.shown().contains("[action bar] The Hive grants you a Permafrost Bell."));
    }

    @Test
    void aPhase4SymbioteLivesAgainOnceThenDies() {
        ServerPlayer p = symbiote(800);
        // At phase 4 with 800 contribution, a 1000-point hit is survived once. Health returns to
        // full, the phase drops to 3 and contribution halves to 400.
        p.m_6469_(p.m_269291_().m_269425_(), 1000f);
        assertTrue(p.m_6084_());
        assertEquals(p.m_21233_(), p.m_21223_());
        assertEquals(3, sym(p).getPhase());
        assertEquals(400, sym(p).getContribution(), 1e-9);
        assertTrue(ClientRevive.renderState().active());
        // The counter is zeroed so the second hit is not ignored, and at phase 3 the same hit is
        // fatal.
        p.f_19802_ = 0;
        p.m_6469_(p.m_269291_().m_269425_(), 1000f);
        assertFalse(p.m_6084_());
    }

    @Test
    void theSymbioteAndTheWinterComeBackInTheNextGameAndSurviveRespawnAndDimensionChange() {
        symbiote(500);
        BiomassEvents.set(h.player, 120);
        // The toggle is sent over the client-to-server channel, the same way a key press would
        // send it.
        ModMessages.CHANNEL.sendToServer(new NightVisionToggleC2SPacket(true));
        // The current progress is saved, because the command sets it to 40 and that value must
        // outlive the restart. The finally block writes the saved value back.
        double winter = WinterSavedData.get(h.server.m_129783_()).getProgress();
        h.type("/winter progress set 40");
        h.end();
        // With the client cache cleared, the phase seen after the restart can only come from the
        // login sync.
        ClientSymbiote.setSymbiote(h.player.m_20148_(), false, 0, 0); // a fresh client knows nothing
        h = Game.startAgain();
        ServerPlayer p = h.player;
        try {
            assertEquals(40, WinterSavedData.get(h.server.m_129783_()).getProgress(), 1e-9);
            assertTrue(sym(p).isSymbiote());
            assertEquals(500, sym(p).getContribution(), 1e-9);
            // A contribution of 500 maps to phase 3.
            assertEquals(3, ClientSymbiote.getPhase(p.m_20148_()));
            assertEquals(120, ModCapabilities.getBiomass(p).getBiomass(), 1e-9);
            assertTrue(p.getPersistentData().m_128471_("fismycelium_night_vision"));
            assertTrue(p.m_21023_(MobEffects.f_19611_));
        } finally {
            // Written back even if an assertion fails, because winter progress is saved world data
            // that would leak into every later test.
            WinterSavedData.get(h.server.m_129783_()).setProgress(winter);
        }
        h.type("/kill");
        // The respawned player is a new object, so the field is replaced and the symbiote state is
        // checked on that new object.
        h.player = h.server.m_6846_().m_11236_(p, false);
        assertTrue(sym(h.player).isSymbiote());
        assertEquals(3, sym(h.player).getPhase());
        assertTrue(h.player.m_19880_().contains(SymbioteEvents.FUNGUS_TAG));
        ServerLevel overworld = h.player.m_284548_();
        // The client cache is cleared again, so the phase checked after the move must come from a
        // resync on the level change.
        ClientSymbiote.setSymbiote(h.player.m_20148_(), false, 0, 0);
        h.player.m_8999_(h.server.m_129880_(Level.f_46429_), 0.5, 64, 0.5, 0, 0);
        try {
            assertTrue(sym(h.player).isSymbiote());
            assertEquals(3, ClientSymbiote.getPhase(h.player.m_20148_()));
        } finally {
            // The player is returned to the saved level in finally, so later tests do not start in
            // the other level.
            h.player.m_8999_(overworld, 0.5, 64, 0.5, 0, 0);
        }
    }

    @Test
    void theBellGrantAndNightVisionOutliveADeath() {
        symbiote(0);
        // Setting contribution to 810 by command reaches phase 4 and grants the bell once.
        h.type("/symbiote contribution set 810");
        ModMessages.CHANNEL.sendToServer(new NightVisionToggleC2SPacket(true));
        h.type("/kill");
        h.player = h.server.m_6846_().m_11236_(h.player, false);
        // The effect still lasts over 100000 ticks after the respawn, so the toggle is restored
        // with its long duration.
        assertTrue(h.player.m_21124_(MobEffects.f_19611_).m_19557_() > 100000);
        // Dropping to 0 and climbing back to 810 must not grant a second bell, because the grant
        // flag survived the death.
        h.type("/symbiote contribution set 0");
        h.shown();
        h.type("/symbiote contribution set 810");
        assertFalse(h.shown().contains("[action bar] The Hive grants you a Permafrost Bell."));
        assertFalse(h.player.m_150109_().m_216874_(s -> s.m_41720_() == ModItems.PERMAFROST_BELL.get()));
    }

    @Test
    void sporeMobsLeaveASymbioteAloneAndSporeEffectsAreDenied() {
        ServerPlayer p = symbiote(0);
        Infected mob = spawn(Sentities.INF_HUMAN.get());
        // A symbiote cannot be taken as the mob's target, the mob's attack reports false and
        // leaves health untouched, and the player's own hit leaves the mob unhurt.
        mob.m_6710_(p);
        assertNull(mob.m_5448_());
        assertFalse(mob.m_7327_(p));
        assertEquals(p.m_21233_(), p.m_21223_());
        p.m_5706_(mob);
        assertEquals(mob.m_21233_(), mob.m_21223_());
        // Applying the spore effect reports false, so the effect is refused.
        assertFalse(p.m_7292_(new MobEffectInstance(Seffects.MYCELIUM, 200)));
        // Not a symbiote: targeted, hurt and infected like anyone.
        sym(p).setSymbiote(false);
        mob.m_6710_(p);
        assertSame(p, mob.m_5448_());
        assertTrue(mob.m_7327_(p));
        assertTrue(p.m_7292_(new MobEffectInstance(Seffects.MYCELIUM, 200)));
    }

    @Test
    void exoskeletonVisibilityReachesTheClientOnLogin() {
        ExoskeletonManager.toggle(h.player); // hidden
        h.end();
        // Before the restart the client cache still reports visible. The hidden state appears only
        // after the restarted game's login sync, and the next toggle, back to shown, returns true.
        assertTrue(ClientExoskeleton.isVisible(h.player.m_20148_()));
        h = Game.startAgain();
        assertFalse(ClientExoskeleton.isVisible(h.player.m_20148_()));
        assertTrue(ExoskeletonManager.toggle(h.player));
    }

    @Test
    void infectionDecaysSporeMarkFollowsFactionAberrationFireBurns() {
        Zombie z = spawn(EntityType.f_20501_);
        // Starting at 50.3, only 0.3 above 50, the mark must appear within 200 ticks and then drop
        // within 600 as decay brings infection under 50.
        ModCapabilities.getStance(z).setInfection(50.3);
        tickUntil(() -> z.m_21023_(ModEffects.SPORE_MARK.get()), 200);
        tickUntil(() -> !z.m_21023_(ModEffects.SPORE_MARK.get()), 600);
        assertTrue(ModCapabilities.getStance(z).getInfection() < 50);
        // An infected base hitting an uninfected mob infects it.
        ModCapabilities.getStance(z).setInfectedBase(true);
        Zombie victim = spawn(EntityType.f_20501_);
        z.m_7327_(victim);
        // A single hit from an infected base gives an uninfected mob exactly 10 infection.
        assertEquals(10, ModCapabilities.getStance(victim).getInfection(), 1e-9);
        ServerPlayer p = h.player;
        // With 20 health and a mark that never expires, a 2-point hit from this source costs 4
        // health, so the mark doubles the damage.
        p.m_21153_(20);
        p.f_19802_ = 0;
        p.m_7292_(new MobEffectInstance(ModEffects.SPORE_MARK.get(), -1));
        p.m_6469_(p.m_269291_().m_269387_(), 2f);
        assertEquals(16, p.m_21223_(), 1e-4);
    }

    @Test
    void markedKillPaysBiomassSymbiotePlundersConfiguredLootDrops() {
        ServerPlayer p = symbiote(400);
        p.m_7292_(new MobEffectInstance(ModEffects.SPORE_MARK.get(), -1));
        double biomass = SymbioteEvents.biomass(p).getBiomass();
        // A single rule makes zombies drop flesh chunks. It is reset to an empty list in finally,
        // so no other test sees it.
        Config.FLESH_DEATH_LOOT.set(List.of("minecraft:zombie|fismycelium:flesh_chunk|100|2|2"));
        h.shown();
        try {
            kill(spawn(EntityType.f_20501_));
        } finally {
            Config.FLESH_DEATH_LOOT.set(List.of());
        }
        // A marked kill pays exactly 5 biomass on top of whatever the player already had.
        assertEquals(biomass + 5, SymbioteEvents.biomass(p).getBiomass(), 1e-9);
        assertEquals(0.3, p.getPersistentData().m_128459_("FleshPlunderAttack"), 1e-9);
        // The value 1.3 is the stored 0.3 bonus on top of a base of 1.
        assertEquals(1.3, p.m_21133_(Attributes.f_22281_), 1e-9);
        assertEquals(2, dropped(ModItems.FLESH_CHUNK.get()).stream().mapToInt(ItemStack::m_41613_).sum());
        List<String> shown = h.shown();
        assertTrue(shown.stream().anyMatch(s -> s.contains(" consumed: +5.0 biomass")), shown.toString());
    }

    private void eat(Item item) {
        // Food is set to 10 because a fed player cannot eat the seed. Messages are drained so
        // checks see only those from this meal, then use is held for 34 ticks.
        h.player.m_36324_().m_38705_(10);
        hold(item);
        h.shown();
        useFor(34);
    }

    /** The use key held over the ticks, as a player eats. */
    private void useFor(int ticks) {
        h.input("hold use");
        h.tick(ticks);
        h.input("release use");
    }

    @Test
    void rules_nonSymbioteKillsCountNothingASymbioteCantRedoTheRitualKillBypassesLiveAgain() {
        ServerPlayer p = h.player;
        // This kill happens before the player becomes a symbiote, so contribution stays at 0.
        kill(spawn(EntityType.f_20501_));
        assertEquals(0, sym(p).getContribution());
        symbiote(800);
        eat(ModItems.SPORE_SEED.get());
        // A symbiote eating another seed gets a refusal, and no ritual effect starts.
        assertTrue(h.shown().contains("You are already a Symbiote."));
        assertFalse(p.m_21023_(MobEffects.f_19610_));
        // At 800 contribution, /kill still kills, so the command skips the live-again save.
        h.type("/kill");
        assertFalse(p.m_6084_());
    }

    @Test
    void aSymbioteEatingAFleshChunkGainsContribution() {
        ServerPlayer p = symbiote(10);
        eat(ModItems.FLESH_CHUNK.get());
        // Eating one chunk adds 5, so 10 becomes 15.
        assertEquals(15, sym(p).getContribution(), 1e-9);
        assertTrue(h.shown().contains("[action bar] Flesh consumed: +5.0 contribution"));
    }

    @Test
    void eatingAMeatSackGrantsBiomass() {
        hold(ModItems.MEAT_SACK.get());
        useFor(34); // always edible, even when fed
        // Biomass starts at 0 because the after-each hook resets it, so one sack gives exactly 20.
        assertEquals(20, SymbioteEvents.biomass(h.player).getBiomass(), 1e-9);
    }

    @Test
    void theSelfHarmDaggerBleedsDropsFleshUnlocksTheFactionWithACooldown() throws Exception {
        // The chance setting is a private static field. It is read by reflection so the test can
        // force 1.0 and then 0.0, and the original value is written back in finally.
        Field f = Config.class.getDeclaredField("DAGGER_UNLOCK_CHANCE");
        f.setAccessible(true);
        DoubleValue chance = (DoubleValue) f.get(null);
        double was = chance.get();
        ServerPlayer p = h.player;
        float hp = p.m_21223_();
        p.m_36324_().m_38705_(17); // no natural regeneration meanwhile
        h.tick(40); // past any earlier stab's cooldown
        hold(ModItems.SELF_HARM_DAGGER.get());
        h.shown();
        try {
            chance.set(1.0);
            p.useItem(HAND);
            // Each stab that lands costs 2 health and drops one chunk, and at chance 1.0 it also
            // unlocks the faction.
            assertEquals(hp - 2, p.m_21223_(), 1e-4);
            assertEquals(1, dropped(ModItems.FLESH_CHUNK.get()).size());
            assertTrue(ModCapabilities.getStance(p).isInfectedBase());
            assertTrue(h.shown().contains("Your flesh answers the Hive: you can become a Symbiote."));
            p.useItem(HAND); // within the 40-tick cooldown: nothing
            assertEquals(hp - 2, p.m_21223_(), 1e-4);
            // After 40 ticks the cooldown has passed. At chance 0 the stab only bleeds, so the
            // total loss is 4 and the message is "Only blood."
            h.tick(40);
            chance.set(0.0);
            p.useItem(HAND);
        } finally {
            chance.set(was);
        }
        assertEquals(hp - 4, p.m_21223_(), 1e-4);
        assertTrue(h.shown().contains("[action bar] Only blood."));
    }

    @Test
    void thePermafrostBellShowsWinterProgress() {
        WinterSavedData winter = WinterSavedData.get(h.server.m_129783_());
        double was = winter.getProgress();
        // A value of 12.345 must appear rounded to one decimal, as 12.3. The old progress is
        // written back before the assertion, so a failure does not leave it changed.
        winter.setProgress(12.345);
        hold(ModItems.PERMAFROST_BELL.get());
        h.shown();
        h.player.useItem(HAND);
        winter.setProgress(was);
        assertTrue(h.shown().contains("[action bar] Winter progress: 12.3% (进行中)"));
    }

    @Test
    void theColdSyringeGivesASymbioteFrostResistanceOnce() {
        // A separate player is created so the host player has someone to use the syringe on.
        ServerPlayer other = new ServerPlayer(h.server, h.server.m_129783_(), "Other");
        sym(other).setSymbiote(true);
        ItemStack syringe = hold(ModItems.COLD_SYRINGE.get());
        // With two in the stack, one use leaves one, and both refused uses must leave it at one.
        syringe.m_41764_(2);
        h.shown();
        h.player.m_36157_(other, HAND);
        double resist = other.getPersistentData().m_128459_(ColdSyringeItem.NBT_FROST_RESIST);
        // Each rolled resistance falls in [0.3, 0.6).
        assertTrue(resist >= 0.3 && resist < 0.6, "" + resist);
        assertEquals(1, syringe.m_41613_());
        h.player.m_36157_(other, HAND);
        sym(other).setSymbiote(false);
        h.player.m_36157_(other, HAND);
        // The first message shows the rolled value as a rounded percent, for example 0.4527 → 45%.
        // The two refusals follow in order.
        assertEquals(List.of("[action bar] Frost resistance: " + Math.round(resist * 100) + "%",
                "[action bar] Already resistant to the cold.",
                "[action bar] Only Spore creatures and Symbiotes can take this."), h.shown());
        assertEquals(1, syringe.m_41613_());
    }
}
