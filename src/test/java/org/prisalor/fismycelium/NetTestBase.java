package org.prisalor.fismycelium;

import java.util.ArrayList;
import java.util.List;

import com.Harbinger.Spore.Core.Sblocks;
import com.Harbinger.Spore.SBlockEntities.HiveSpawnBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.prisalor.fismycelium.api.AbilityMode;
import org.prisalor.fismycelium.api.IStance;
import org.prisalor.fismycelium.event.BiomassEvents;
import org.prisalor.fismycelium.event.SymbioteEvents;
import org.prisalor.fismycelium.launcher.Host;
import org.prisalor.fismycelium.networking.DrainCancelC2SPacket;
import org.prisalor.fismycelium.networking.DrainStartC2SPacket;
import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.networking.MyceliumChainReleaseC2SPacket;
import org.prisalor.fismycelium.registry.ModCapabilities;

/** Shared set-up of the network job tests: Dev as a symbiote at x=5000, facing +Z, put back afterwards. */
abstract class NetTestBase {
    /**
     * Persistent-data keys tests may set; each is removed in tearDown.
     */
    static final String[] KEYS = {"fismycelium_night_vision", "fismycelium_maxhp_bonus", "fismycelium_hive_quests"};
    Host h;
    ServerPlayer p;
    ServerLevel level;
    final List<Entity> spawned = new ArrayList<>();
    /**
     * Holds Dev's inventory state from setUp until tearDown hands it back, so a test can change
     * Dev's items without touching later tests.
     */
    private final Inventory inventory = new Inventory(null);
    /**
     * Taken in setUp and put back in tearDown, so tests leave the shared host as they found it.
     */
    private double infection;
    private boolean infectedBase, fungusTag, winter;

    @BeforeEach
    void setUp() {
        h = Game.host();
        p = h.player;
        level = p.m_284548_();
        inventory.m_36006_(p.m_150109_());
        IStance stance = ModCapabilities.getStance(p);
        infection = stance.getInfection();
        infectedBase = stance.isInfectedBase();
        fungusTag = p.m_19880_().contains(SymbioteEvents.FUNGUS_TAG);
        winter = Config.winterEnabled;
        Config.winterEnabled = false; // no cold drain on the symbiote's biomass, whatever winter other tests left
        p.m_7678_(5000.5, 64, 0.5, 0, 0);
        clearArea();
        become(2, 100);
        h.tick();
        h.shown();
    }

    @AfterEach
    void tearDown() {
        // Both packets are sent even when the test started no drain or chain, so whatever a test
        // left running is ended.
        send(new DrainCancelC2SPacket());
        send(new MyceliumChainReleaseC2SPacket());
        p.m_8127_();
        spawned.forEach(Entity::m_146870_);
        clearArea();
        for (String key : KEYS) p.getPersistentData().m_128473_(key);
        p.m_21051_(Attributes.f_22276_).m_22120_(java.util.UUID.fromString("5f6e9d3c-2b4a-4d8c-9e1f-7a2b3c4d5e6f"));
        // This walks a copy, since removing effects while walking the live collection could change
        // it mid-loop.
        new ArrayList<>(p.m_21220_()).forEach(e -> p.m_21195_(e.m_19544_()));
        p.m_150109_().m_36006_(inventory);
        p.m_20260_(false);
        p.m_20256_(Vec3.f_82478_);
        ModCapabilities.getSymbiote(p).setSymbiote(false);
        ModCapabilities.getSymbiote(p).setContribution(0);
        BiomassEvents.set(p, 0);
        SymbioteEvents.syncToClient(p);
        ModCapabilities.getStance(p).setInfection(infection);
        ModCapabilities.getStance(p).setInfectedBase(infectedBase);
        // Acts only when Dev lacked the fungus tag before the test.
        if (!fungusTag) p.m_20137_(SymbioteEvents.FUNGUS_TAG);
        p.m_21153_(p.m_21233_());
        h.client.m_91152_(null);
        Config.winterEnabled = winter;
        h.tick();
        h.shown();
    }

    /** Removes what was left around x=5000 (mobs turned to flesh, drops, projectiles), by this test or others. */
    private void clearArea() {
        // The box is x 5000±64, z ±64, over the full build height. Players are kept, so Dev
        // survives the sweep.
        level.m_6249_(null, new AABB(4936, -64, -64, 5064, 320, 64), e -> !(e instanceof Player)).forEach(Entity::m_146870_);
    }

    /** A symbiote of this phase (contribution at its threshold) holding this much biomass, synced to the client. */
    void become(int phase, double biomass) {
        ModCapabilities.getSymbiote(p).setSymbiote(true);
        // Phase n starts at the (n-1)th contribution threshold, so phase 2 uses thresholds.get(1).
        // Phase 0 means contribution 0. A phase above the list's size throws.
        ModCapabilities.getSymbiote(p).setContribution(phase == 0 ? 0 : Config.phaseContributionThresholds.get(phase - 1));
        SymbioteEvents.syncToClient(p);
        BiomassEvents.set(p, biomass);
    }

    static void send(Object msg) {
        ModMessages.CHANNEL.sendToServer(msg);
    }

    /** What ClientDrainInput sends for the entity under the crosshair. */
    static void drain(Entity target, AbilityMode mode) {
        // The mode goes over the wire as its ordinal, so both ends depend on the declaration order
        // of AbilityMode.
        send(new DrainStartC2SPacket(target.m_19879_(), mode.ordinal()));
    }

    double biomass() {
        return ModCapabilities.getBiomass(p).getBiomass();
    }

    double contribution() {
        return ModCapabilities.getSymbiote(p).getContribution();
    }

    /** A mob (AI off) dz blocks in front of Dev, facing it; removed after the test. */
    <T extends Entity> T spawn(EntityType<T> type, double dz) {
        T e = type.m_20615_(level);
        // With yaw 180 the mob faces Dev. Dev faces +Z after setUp, so a positive dz is in front.
        e.m_7678_(p.m_20185_(), p.m_20186_(), p.m_20189_() + dz, 180, 0);
        if (e instanceof Mob mob) mob.m_21557_(true);
        level.m_7967_(e);
        spawned.add(e);
        return e;
    }

    /** A fresh hive spawn block (its block entity) placed in the ground dz blocks in front of Dev. */
    HiveSpawnBlockEntity hive(int dz) {
        // One block below Dev's feet, dz blocks along Z.
        BlockPos pos = p.m_20183_().m_7918_(0, -1, dz);
        level.m_7731_(pos, Blocks.f_50069_.m_49966_(), 3);
        // The hive spawn block is placed after a different block, so this is a fresh block entity
        // even if a hive from an earlier test sat on this spot.
        level.m_7731_(pos, Sblocks.HIVE_SPAWN.m_49966_(), 3);
        return (HiveSpawnBlockEntity) level.m_7702_(pos);
    }
}
