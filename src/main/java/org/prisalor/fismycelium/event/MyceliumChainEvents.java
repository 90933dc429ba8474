/*
 * Runs a server-side tether that links a symbiote player to a block or to a living non-player
 * entity. The two tryAttach overloads check aim, range and a biomass cost, then store a ChainState
 * under the player's UUID in the static ACTIVE_CHAINS map and notify the client. On each END-phase
 * server player tick, onPlayerTick looks up that state and runs the block or entity tick. Those
 * ticks shorten the chain while pulling, move bodies back inside the chain length and cap speeds.
 * setPulling sets the flag the ticks read, while release and the death, dimension and logout
 * handlers remove the entry.
 */
package org.prisalor.fismycelium.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.networking.MyceliumChainAttachS2CPacket;
import org.prisalor.fismycelium.networking.MyceliumChainReleaseS2CPacket;
import org.prisalor.fismycelium.registry.ModCapabilities;

/**
 * Mycelial Chain server-side state machine.
 *
 * Anchor types:
 *   BLOCK  — any non-air block the player looks at in range
 *   ENTITY — any living non-player the player looks at in range
 *
 * Pull model:
 *   - Block anchor: only the symbiote is pulled (block can't move).
 *   - Entity anchor: mass ratio splits the pull — lighter body moves more.
 *     Default mass = bbox volume, clamped to [0.05, 100].
 *
 * While the `pulling` flag is set, the chain shortens and accelerates
 * the bodies towards each other.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public class MyceliumChainEvents {

    /** Acceleration applied while the pull key is held (blocks/tick²). */
    public static final double PULL_ACCEL = 0.12D;
    /** How much the active leash shrinks while the pull key is held. */
    public static final double PULL_RETRACT = 0.06D;

    /**
     * Speed caps applied at the end of every chain tick: the player's for both anchor kinds, the
     * creature's only for entity chains.
     */
    public static final double MAX_SPEED = 1.2D;
    public static final double MAX_CREATURE_SPEED = 1.5D;
    /**
     * Floor for the stored chain length, both at attach time and while retracting, so pulling
     * never shrinks it below one block.
     */
    public static final double MIN_LENGTH = 1.0D;
    /** Pull force for entity anchors, divided by each body's mass. */
    public static final double PULL_FORCE = 0.04D;

    /**
     * Bounds for getMass; the lower bound also keeps PULL_FORCE / mass and the share ratio in
     * tickEntityAnchor from dividing by zero.
     */
    private static final double MIN_MASS = 0.05D;
    private static final double MAX_MASS = 100.0D;

    /**
     * Records which ChainState constructor filled the state, and so which tick method onPlayerTick
     * runs.
     */
    public enum AnchorKind { BLOCK, ENTITY }

    /** Per-player active chain state. */
    public static final class ChainState {
        /**
         * Fixed at attach time; only length and pulling change afterwards. Fields not used by a
         * kind hold sentinels: -1, null and 0 for the entity fields of block chains, and a null
         * blockAnchor for entity chains.
         */
        public final AnchorKind kind;
        public final BlockPos blockAnchor;
        public final int entityId;
        public final UUID entityUuid;
        public final double playerMass;
        public final double creatureMass;
        /**
         * Current maximum distance to the anchor; it starts at the attach distance and only
         * decreases, by PULL_RETRACT per tick while pulling.
         */
        public double length;
        public boolean pulling;

        ChainState(BlockPos anchor, double playerMass, double length) {
            this.kind = AnchorKind.BLOCK;
            this.blockAnchor = anchor;
            this.entityId = -1;
            this.entityUuid = null;
            this.playerMass = playerMass;
            this.creatureMass = 0D;
            this.length = length;
        }

        /**
         * Both the id and the UUID are stored because the entity tick and isChainAttachedTo
         * require both to match, so a reused id that now belongs to another entity is rejected.
         */
        ChainState(int entityId, UUID entityUuid, double playerMass, double creatureMass, double length) {
            this.kind = AnchorKind.ENTITY;
            this.blockAnchor = null;
            this.entityId = entityId;
            this.entityUuid = entityUuid;
            this.playerMass = playerMass;
            this.creatureMass = creatureMass;
            this.length = length;
        }
    }

    /** playerUUID → chain state. One chain per player max. */
    private static final Map<UUID, ChainState> ACTIVE_CHAINS = new HashMap<>();

    private MyceliumChainEvents() {}

    /**
     * Range grows linearly with phase; with a base of 8 and 2 per phase, phase 3 gives 8 + 3 * 2 =
     * 14 blocks.
     */
    public static double getChainRange(int symbioteLevel) {
        return Config.myceliumChainBaseRange
                + symbioteLevel * Config.myceliumChainRangePerPhase;
    }

    /**
     * Compute an entity's mass from its bounding-box volume.
     * Clamped to [MIN_MASS, MAX_MASS] to prevent degenerate cases.
     */
    public static double getMass(Entity entity) {
        // Multiplies the three bounding box extents; a 0.6 x 1.8 x 0.6 box gives 0.648, and
        // products under 0.05 or above 100 are clamped.
        double w = entity.m_20191_().m_82362_();
        double h = entity.m_20191_().m_82376_();
        double d = entity.m_20191_().m_82385_();
        return Math.max(MIN_MASS, Math.min(MAX_MASS, w * h * d));
    }

    /**
     * Center of the block cell; the attach check and every tick both measure to this point, so
     * their distances agree.
     */
    private static Vec3 anchorCenter(BlockPos pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }

    // ------------------------------------------------------------------
    // Block anchor entry point.
    // ------------------------------------------------------------------

    /** Attempt to attach a Mycelial Chain to a block the player is looking at. */
    public static void tryAttach(ServerPlayer player, BlockPos hitPos) {
        // Checks run before any cost is charged, and an existing chain blocks a second attach
        // until it is released.
        if (player == null) return;
        if (!Config.symbioteEnabled) return;
        if (!ModCapabilities.getSymbiote(player).isSymbiote()) return;
        if (ACTIVE_CHAINS.containsKey(player.m_20148_())) return;

        ServerLevel level = player.m_284548_();

        int symbioteLevel = ModCapabilities.getSymbiote(player).getPhase();
        double range = getChainRange(symbioteLevel);

        // Repeats the ray pick on the server and requires it to hit the same block as the reported
        // position, so a position the player is not looking at within range is ignored.
        HitResult hr = player.m_19907_(range, 1.0F, false);
        if (hr.m_6662_() != HitResult.Type.BLOCK) return;
        if (!((BlockHitResult) hr).m_82425_().equals(hitPos)) return;
        BlockState state = level.m_8055_(hitPos);
        if (state.m_60795_()) return;

        Vec3 anchor = anchorCenter(hitPos);
        double dist = player.m_20182_().m_82554_(anchor);
        // The pick can reach a block face while the center lies slightly farther away, so range is
        // checked again on the center distance.
        if (dist > range) return;
        if (!consumeCost(player)) return;

        // Length starts at the current distance, so there is no slack and no pull at attach;
        // distances under one block become MIN_LENGTH.
        double length = Math.max(MIN_LENGTH, dist);
        ACTIVE_CHAINS.put(player.m_20148_(),
                new ChainState(hitPos, getMass(player), length));
        ModMessages.sendToPlayer(
                new MyceliumChainAttachS2CPacket(hitPos, length), player);
        playAttach(player);
    }

    // ------------------------------------------------------------------
    // Entity anchor entry point — binds Mycelial Chain to a creature.
    // ------------------------------------------------------------------

    /**
     * Attempt to attach a Mycelial Chain to a living non-player entity the
     * player is looking at. The entity must be within range.
     */
    public static void tryAttach(ServerPlayer player, int targetEntityId) {
        if (player == null) return;
        if (!Config.symbioteEnabled) return;
        if (!ModCapabilities.getSymbiote(player).isSymbiote()) return;
        if (ACTIVE_CHAINS.containsKey(player.m_20148_())) return;

        ServerLevel level = player.m_284548_();
        int symbioteLevel = ModCapabilities.getSymbiote(player).getPhase();
        double range = getChainRange(symbioteLevel);

        // Find the target entity by ID.
        Entity entity = level.m_6815_(targetEntityId);
        // Only living, alive, non-player entities qualify as anchors.
        if (!(entity instanceof LivingEntity target)) return;
        if (!target.m_6084_() || target instanceof Player) return;

        // Crosshair pick to ensure the player is actually aiming at it.
        HitResult hr = ProjectileUtil.m_278180_(player,
                e -> e == target, range);
        if (hr.m_6662_() != HitResult.Type.ENTITY) return;
        if (((EntityHitResult) hr).m_82443_() != target) return;

        // Entity-to-player distance for attach gate.
        Vec3 targetPos = target.m_20318_(1.0F);
        // The anchor point is the interpolated position raised by half the entity height, the same
        // point the entity tick uses.
        Vec3 anchor = targetPos.m_82520_(0, target.m_20206_() * 0.5, 0);
        double dist = player.m_20182_().m_82554_(anchor);
        if (dist > range) return;
        if (!consumeCost(player)) return;

        double length = Math.max(MIN_LENGTH, dist);
        ACTIVE_CHAINS.put(player.m_20148_(), new ChainState(
                targetEntityId, target.m_20148_(),
                getMass(player), getMass(target), length));
        ModMessages.sendToPlayer(
                new MyceliumChainAttachS2CPacket(targetEntityId, length, anchor),
                player);
        // Effect duration scales with phase, with phase 0 treated as 1, so phase 2 gives 600
        // ticks. If the effect is not registered, the chain still attaches without it.
        int phase = Math.max(1, symbioteLevel);
        MobEffect myceliumEf = ForgeRegistries.MOB_EFFECTS
                .getValue(new ResourceLocation("spore", "mycelium_ef"));
        if (myceliumEf != null) {
            target.m_7292_(new MobEffectInstance(myceliumEf,
                    300 * phase, 0));
        }
        playAttach(player);
    }

    /**
     * Charges a flat 8 biomass. It returns false and changes nothing when the player has less, and
     * syncs the new value to the client on success.
     */
    private static boolean consumeCost(ServerPlayer player) {
        if (ModCapabilities.getBiomass(player).getBiomass() < 8) return false;
        ModCapabilities.getBiomass(player).addBiomass(-8);
        BiomassEvents.syncToClient(player);
        return true;
    }

    private static void playAttach(ServerPlayer player) {
        player.m_284548_().m_6263_(null,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12388_, SoundSource.PLAYERS, 0.9F, 1.3F);
    }

    // ------------------------------------------------------------------
    // Pull-key state.
    // ------------------------------------------------------------------

    public static void setPulling(ServerPlayer player, boolean pulling) {
        // Does nothing when no chain is active.
        ChainState state = ACTIVE_CHAINS.get(player.m_20148_());
        if (state != null) state.pulling = pulling;
    }

    // ------------------------------------------------------------------
    // Release.
    // ------------------------------------------------------------------

    public static void release(ServerPlayer player, boolean fromServer) {
        // Because the entry is removed first, a second call, such as death followed by logout,
        // finds nothing and returns.
        ChainState removed = ACTIVE_CHAINS.remove(player.m_20148_());
        if (removed == null) return;
        // Both branches send the release packet; only a player-initiated release (fromServer
        // false) also plays a sound, so automatic releases are silent.
        if (!fromServer) {
            player.m_284548_().m_6263_(null,
                    player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12033_, SoundSource.PLAYERS, 1.0F, 1.2F);
            ModMessages.sendToPlayer(new MyceliumChainReleaseS2CPacket(), player);
        } else {
            ModMessages.sendToPlayer(new MyceliumChainReleaseS2CPacket(), player);
        }
    }

    public static boolean isAttached(ServerPlayer player) {
        return ACTIVE_CHAINS.containsKey(player.m_20148_());
    }

    /**
     * Check whether the player has an active entity chain bound to a
     * specific entity. Used by RideEvents to gate mounting.
     */
    public static boolean isChainAttachedTo(ServerPlayer player, Entity entity) {
        // False when there is no chain, the chain is on a block, or the entity is null; otherwise
        // both the stored id and UUID must match.
        ChainState state = ACTIVE_CHAINS.get(player.m_20148_());
        if (state == null || state.kind != AnchorKind.ENTITY || entity == null) return false;
        return state.entityId == entity.m_19879_()
                && entity.m_20148_().equals(state.entityUuid);
    }

    // ------------------------------------------------------------------
    // Per-tick pull physics.
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase, after the player's own update for that tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        ChainState state = ACTIVE_CHAINS.get(player.m_20148_());
        if (state == null) return;

        if (state.kind == AnchorKind.BLOCK) {
            tickBlockAnchor(player, state);
        } else {
            tickEntityAnchor(player, state);
        }
    }

    // ---------- Block-anchor tick ----------

    private static void tickBlockAnchor(ServerPlayer player, ChainState state) {
        ServerLevel level = player.m_284548_();
        BlockState anchor = level.m_8055_(state.blockAnchor);
        // The chain breaks if the anchor block has become air or the player is dead; release with
        // fromServer true sends the packet without a sound.
        if (anchor.m_60795_() || !player.m_6084_()) {
            release(player, true);
            return;
        }

        Vec3 anchorCenter = anchorCenter(state.blockAnchor);
        Vec3 toAnchor = player.m_20182_().m_82546_(anchorCenter);
        double dist = toAnchor.m_82553_();
        // dir points from the anchor to the player; near zero distance it falls back to the zero
        // vector, so the division never happens.
        Vec3 dir = dist > 1.0E-5D ? toAnchor.m_82490_(1.0 / dist) : Vec3.f_82478_;

        if (state.pulling) {
            // Acceleration is toward the anchor (negative dir) and stops within half a block of
            // the center, while the length still retracts.
            if (dist > 0.5D) {
                player.m_20256_(
                        player.m_20184_().m_82549_(dir.m_82490_(-PULL_ACCEL)));
            }
            state.length = Math.max(MIN_LENGTH, state.length - PULL_RETRACT);
        }

        // When the player is past the length, they are moved back onto a sphere of that radius;
        // with length 5 and distance 6, the target point is 5 blocks out along dir, a 1-block move
        // inward.
        if (dist > state.length) {
            Vec3 snap = anchorCenter.m_82549_(dir.m_82490_(state.length));
            player.m_6478_(MoverType.PLAYER,
                    snap.m_82546_(player.m_20182_()));
            // Flags the velocity change for the client and resets the connection's tracked
            // position after the forced move.
            player.f_19864_ = true;
            player.f_8906_.m_9953_();
            // Removes only outward velocity, so the next tick does not carry the player straight
            // back past the length.
            removeRadial(player, dir);
        }

        // Fall distance is cleared every tick while chained, so dropping or swinging on the chain
        // builds no fall damage.
        player.f_19789_ = 0.0F;
        clampSpeed(player, MAX_SPEED);
    }

    // ---------- Entity-anchor tick (mass-based pull) ----------

    private static void tickEntityAnchor(ServerPlayer player, ChainState state) {
        ServerLevel level = player.m_284548_();
        Entity entity = level.m_6815_(state.entityId);
        // Releases when the entity is gone, dead or not living, when the id now belongs to an
        // entity with a different UUID, or when the player is dead.
        if (!(entity instanceof LivingEntity target) || !target.m_6084_()
                || state.entityUuid == null || !target.m_20148_().equals(state.entityUuid)
                || !player.m_6084_()) {
            release(player, true);
            return;
        }

        Vec3 targetCenter = target.m_20318_(1.0F).m_82520_(
                0, target.m_20206_() * 0.5, 0);
        Vec3 toTarget = player.m_20182_().m_82546_(targetCenter);
        double dist = toTarget.m_82553_();
        Vec3 dir = dist > 1.0E-5D ? toTarget.m_82490_(1.0 / dist) : Vec3.f_82478_;

        if (state.pulling) {
            // Mass-split pull: lighter body accelerates more.
            if (dist > 0.5D) {
                // The same force is divided by each mass: with 0.04, a player of mass 0.648 gains
                // about 0.062 toward the target, while a creature of mass 4 gains 0.01 toward the
                // player.
                double accPlayer = PULL_FORCE / state.playerMass;
                double accTarget = PULL_FORCE / state.creatureMass;
                player.m_20256_(
                        player.m_20184_().m_82549_(dir.m_82490_(-accPlayer)));
                target.m_20256_(
                        target.m_20184_().m_82549_(dir.m_82490_(accTarget)));
            }
            state.length = Math.max(MIN_LENGTH, state.length - PULL_RETRACT);
        }

        if (dist > state.length) {
            // Overlap is split inversely to mass: playerMass 1, creatureMass 3 and overlap 2 give
            // shareP 0.75, so the player moves 1.5 blocks inward and the creature 0.5 blocks
            // toward the player.
            double overlap = dist - state.length;
            double total = state.playerMass + state.creatureMass;
            double shareP = state.creatureMass / total;
            Vec3 snapP = dir.m_82490_(-overlap * shareP);
            Vec3 snapT = dir.m_82490_(overlap * (1.0 - shareP));
            player.m_6478_(MoverType.PLAYER, snapP);
            target.m_6478_(MoverType.PLAYER, snapT);
            player.f_19864_ = true;
            player.f_8906_.m_9953_();
            removeRadial(player, dir);
            // For the creature, dir points toward the player, so its motion away from the player
            // is the negative radial part, which removeRadialAway strips.
            removeRadialAway(target, dir);
        }

        player.f_19789_ = 0.0F;
        target.f_19789_ = 0.0F;
        clampSpeed(player, MAX_SPEED);
        clampSpeed(target, MAX_CREATURE_SPEED);
    }

    /**
     * Subtracts only a positive projection on dir, which is motion away from the anchor; inward
     * and sideways motion are kept, so the player can still swing.
     */
    private static void removeRadial(Entity entity, Vec3 dir) {
        Vec3 v = entity.m_20184_();
        double radial = v.m_82526_(dir);
        if (radial > 0) entity.m_20256_(v.m_82546_(dir.m_82490_(radial)));
    }

    /**
     * Mirror of removeRadial for the far body: strips only a negative projection, which is motion
     * along dir away from the player.
     */
    private static void removeRadialAway(Entity entity, Vec3 dir) {
        Vec3 v = entity.m_20184_();
        double radial = v.m_82526_(dir);
        if (radial < 0) entity.m_20256_(v.m_82546_(dir.m_82490_(radial)));
    }

    /**
     * Rescales velocity to length max while keeping its direction; a speed of 2.4 with a max of
     * 1.2 is halved.
     */
    private static void clampSpeed(Entity entity, double max) {
        Vec3 v = entity.m_20184_();
        double speed = v.m_82553_();
        if (speed > max) entity.m_20256_(v.m_82490_(max / speed));
    }

    // ------------------------------------------------------------------
    // Cleanup.
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Handles only players; a chained creature that dies is caught by the next entity tick
        // instead.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        release(player, true);
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The anchor belongs to the previous dimension, so the chain is released.
        release(player, true);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Drops the state directly, so no release packet or sound is produced, unlike a call to
        // release.
        ACTIVE_CHAINS.remove(player.m_20148_());
    }
}
