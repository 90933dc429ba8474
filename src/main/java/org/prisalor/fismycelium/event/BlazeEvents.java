/*
 * Adds Blaze-faction behaviour to Forge events on the logical server. Hurt events are filtered by
 * attacker: Blaze-on-Blaze damage is cancelled, katana hits on prey are multiplied, and Blaze hits
 * set their victims on fire. Join events set fire to arrows shot by Blaze mobs and swap vexes
 * summoned by Blaze mobs for Blazing Vexes. Blazing Creeper detonations queue their affected
 * blocks in PENDING_BLASTS, and the end-of-tick handler drains that queue to place fire once each
 * entry's deadline is reached.
 */
package org.prisalor.fismycelium.event;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.blaze.BlazeFaction;
import org.prisalor.fismycelium.blaze.BlazingCreeper;
import org.prisalor.fismycelium.blaze.BlazingVex;
import org.prisalor.fismycelium.blaze.IBlazeMob;
import org.prisalor.fismycelium.registry.ModEntityTypes;
import org.prisalor.fismycelium.registry.ModItems;

/**
 * Core Blaze behaviours: faction damage rules, blazing arrows and vexes, and fire seeding
 * in the craters left by Blazing Creepers.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class BlazeEvents {

    /** Crater blocks of a Blazing Creeper explosion, waiting to be set on fire. */
    private record BlazeBlast(ServerLevel level, List<BlockPos> spots, long deadline) {}

    /**
     * Entries are appended in detonation order and removed only from the head, once the head's own
     * level time reaches its deadline.
     */
    private static final Deque<BlazeBlast> PENDING_BLASTS = new ArrayDeque<>();

    private BlazeEvents() {}

    /**
     * HIGH priority runs this before normal-priority handlers, so later handlers see the cancelled
     * or scaled amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.isCanceled()) return;
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().f_46443_) return;

        DamageSource source = event.getSource();
        // The direct entity is used only as a fallback when the causing entity is not living,
        // which is how fang damage is traced to its owner.
        LivingEntity attacker = source.m_7639_() instanceof LivingEntity living ? living : null;
        // Evoker fangs count as attacks by their owner.
        if (attacker == null && source.m_7640_() instanceof EvokerFangs fangs) {
            attacker = fangs.m_19749_();
        }
        // Damage with no living attacker, even through fangs, is left untouched.
        if (attacker == null) return;

        // No friendly fire within the Blaze faction.
        if (attacker instanceof IBlazeMob && victim instanceof IBlazeMob) {
            event.setCanceled(true);
            return;
        }

        ItemStack weapon = attacker.m_21205_();
        // An empty main-hand stack is skipped. For example, 6 damage with a configured multiplier
        // of 2.0 becomes 12.
        if (!weapon.m_41619_() && weapon.m_150930_(ModItems.BLAZE_KATANA.get()) && BlazeFaction.isPrey(victim)) {
            event.setAmount(event.getAmount() * Config.BLAZE_KATANA_FLESH_MULT.get().floatValue());
        }

        // Only Blaze attackers hitting non-Blaze victims get here, because Blaze-on-Blaze hits
        // were cancelled above.
        if (attacker instanceof IBlazeMob && !(victim instanceof IBlazeMob)) {
            int seconds = Config.BLAZE_FIRE_ASPECT_SECONDS.get();
            // A configured value of 0 or less turns the burn off.
            if (seconds > 0 && !victim.m_5825_()) {
                // Never shorten an existing burn (remaining fire is in ticks).
                victim.m_20254_(Math.max(victim.m_20094_() / 20, seconds));
            }
            // The particle bursts mark fang hits only; other Blaze attacks just add the burn.
            if (source.m_7640_() instanceof EvokerFangs && victim.m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123744_, victim.m_20185_(), victim.m_20227_(0.5), victim.m_20189_(), 24, 0.6,
                        0.8, 0.6, 0.06);
                sl.m_8767_(ParticleTypes.f_123762_, victim.m_20185_(), victim.m_20227_(0.5), victim.m_20189_(), 8, 0.5,
                        0.6, 0.5, 0.02);
            }
        }
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        Entity entity = event.getEntity();

        // Arrows shot by Blaze mobs are always burning.
        if (entity instanceof Arrow arrow && arrow.m_19749_() instanceof IBlazeMob) {
            arrow.m_20254_(400);
        }

        // Vexes summoned by a Blaze mob are replaced with Blazing Vexes.
        if (entity instanceof Vex vex && !(vex instanceof BlazingVex)) {
            Mob owner = vex.m_19749_();
            // Replacement needs a Blaze owner in the same level as the vex, both passing the state
            // checks shown, and a ServerLevel to spawn into.
            if (owner instanceof IBlazeMob && !vex.m_213877_() && !owner.m_213877_() && owner.m_6084_()
                    && owner.m_9236_() == vex.m_9236_() && event.getLevel() instanceof ServerLevel sl) {
                // Cancelling stops the plain vex from joining, so only the Blazing Vex is added.
                event.setCanceled(true);
                BlazingVex blaze = ModEntityTypes.BLAZE_VEX.get().m_20615_(sl);
                if (blaze != null) {
                    blaze.m_6034_(vex.m_20185_(), vex.m_20186_(), vex.m_20189_());
                    blaze.m_33994_(owner);
                    blaze.m_6518_(sl, sl.m_6436_(vex.m_20183_()), MobSpawnType.TRIGGERED, null, null);
                    // Falls back to the vex's current block position when it has no bound
                    // position.
                    blaze.m_34033_(vex.m_34027_() == null ? vex.m_20183_() : vex.m_34027_());
                    // A limited lifetime on the summoned vex carries over to the replacement.
                    CompoundTag vexData = vex.m_20240_(new CompoundTag());
                    if (vexData.m_128441_("LifeTicks")) {
                        blaze.m_33987_(vexData.m_128451_("LifeTicks"));
                    }
                    sl.m_7967_(blaze);
                    // Raid membership passes from the owner to the replacement, both as the
                    // persistent flag and as the highlight.
                    if (BlazeDayRaidEvents.isRaidMob(owner)) {
                        blaze.getPersistentData().m_128379_("FismyceliumBlazeRaidMob", true);
                        BlazeDayRaidEvents.applyRaidHighlight(blaze);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getExplosion().m_252906_() instanceof BlazingCreeper)) return;
        // The copy keeps the positions independent of the event's list, which the queued blast
        // reads ticks later.
        List<BlockPos> spots = new ArrayList<>(event.getAffectedBlocks());
        // Fire is placed a couple of ticks later, once the crater has been carved out.
        PENDING_BLASTS.addLast(new BlazeBlast(level, spots, level.m_46467_() + 2L));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        BlazeBlast blast;
        // Every due entry at the head is handled in the same tick. For example, a detonation at
        // level time 1000 is ignited on the first END tick at 1002 or later.
        while ((blast = PENDING_BLASTS.peekFirst()) != null && blast.level().m_46467_() >= blast.deadline()) {
            PENDING_BLASTS.pollFirst();
            igniteCrater(blast);
        }
    }

    /** Sets fire on roughly half of the free crater spots above a solid floor, at most 60 per blast. */
    private static void igniteCrater(BlazeBlast blast) {
        ServerLevel level = blast.level();
        RandomSource random = level.m_213780_();
        int placed = 0;
        for (BlockPos pos : blast.spots()) {
            // Skips spots at or below m_141937_ plus one, and any spot that fails either of the
            // two level checks.
            if (pos.m_123342_() <= level.m_141937_() + 1 || !level.m_46749_(pos) || !level.m_46859_(pos)) {
                continue;
            }
            BlockPos below = pos.m_7495_();
            BlockState floor = level.m_8055_(below);
            // `!(x < 0.5F)` lets a spot through about half the time, and only once the floor below
            // it is non-empty and passes m_60796_.
            if (floor.m_60795_() || !floor.m_60796_(level, below) || !(random.m_188501_() < 0.5F)) {
                continue;
            }
            level.m_46597_(pos, Blocks.f_50083_.m_49966_());
            // The cap counts fires placed, not spots checked. For example, 200 eligible spots give
            // about 100 coin wins, but placing stops at 60.
            if (++placed >= 60) {
                break;
            }
        }
    }

    /** Does this player carry a Blazing Bell anywhere in the inventory? */
    public static boolean holdsBlazingBell(Player player) {
        // Matches any stack in the inventory. BlazeRaidEvents uses this to gate the raid cycle and
        // the days-remaining count.
        return player.m_150109_().m_216874_(s -> s.m_150930_(ModItems.BLAZING_BELL.get()));
    }
}
