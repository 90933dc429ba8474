/*
 * m_7203_ refuses to start unless coal is found in f_35974_ or f_35976_, and otherwise starts use
 * of the hand. Each use tick on the server ray-casts up to RANGE blocks, uses up coal every
 * COAL_TICKS ticks, draws the stream, then damages and ignites living entities along it. Every
 * IGNITE_INTERVAL ticks it lights the struck block face. The wall distance is worked out once per
 * tick and shared by the particles and the targeting, so the jet stops at blocks. Players for whom
 * m_7500_ holds never need coal or spend it. Releasing the item starts a short cooldown.
 */
package org.prisalor.fismycelium.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.prisalor.fismycelium.flesh.FleshDamageSources;
import org.prisalor.fismycelium.flesh.FleshFactions;

/**
 * Coal-fuelled flame jet: while held in use it damages and ignites entities in the stream
 * and sets fire on the block face it hits.
 */
public final class FlamethrowerItem extends Item {

    /**
     * Maximum jet length in blocks, and also the wall distance used when the ray hits nothing.
     */
    private static final double RANGE = 10.0;

    /**
     * Passed to m_20254_ when a target in the jet gets ignited.
     */
    private static final int BURN_SECONDS = 4;

    /**
     * Damage dealt to each target on every use tick, so 20 ticks in the jet deal 4.0 in all.
     */
    private static final float TICK_DAMAGE = 0.2f;

    /** Ticks between coal consumption. */
    private static final int COAL_TICKS = 20;

    /** Ticks between attempts to set the hit block face on fire. */
    private static final int IGNITE_INTERVAL = 5;

    /**
     * Number of particle points placed along the stream each tick.
     */
    private static final int STREAM_STEPS = 20;

    /** Cooldown in ticks after releasing the trigger. */
    private static final int RECOIL_COOLDOWN = 8;

    public FlamethrowerItem() {
        super(new Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON).m_41486_());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // With no coal, the message is sent only when level.f_46443_ is false, and m_6672_ is
        // never called, so use does not start.
        if (!hasCoal(player)) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.fismycelium.flamethrower_dry"), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        if (!level.f_46443_) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11942_, SoundSource.PLAYERS, 1.0f, 0.4f);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // m_5929_ subtracts the remaining ticks from this value to get elapsed ticks, e.g. 40000 -
        // 39980 = 20.
        return 40000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BLOCK;
    }

    @Override
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int ticksRemaining) {
        // All effects need a ServerPlayer on a level whose f_46443_ is false; the ServerLevel
        // casts below rely on this guard.
        if (!(user instanceof ServerPlayer player) || level.f_46443_) {
            return;
        }
        int elapsed = this.m_8105_(stack) - ticksRemaining;
        Vec3 eye = player.m_20299_(1.0f);
        Vec3 look = player.m_20252_(1.0f);
        Vec3 reach = eye.m_82549_(look.m_82490_(RANGE));
        BlockHitResult block = level.m_45547_(new ClipContext(
                eye, reach, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        // Distance to the first block outline along the eye-to-reach segment, or RANGE on a miss;
        // both the particles and the targets are clipped to it.
        double wallDist = block.m_6662_() == HitResult.Type.MISS
                ? RANGE : eye.m_82554_(block.m_82450_());

        // Coal is taken at elapsed 0, 20, 40 and so on, so the first tick of use already costs one
        // item. When none remains, m_5810_ is called and the tick returns before any particles,
        // damage or fire.
        if (elapsed % COAL_TICKS == 0 && !player.m_7500_()) {
            if (!consumeCoal(player)) {
                player.m_5810_();
                player.m_5661_(Component.m_237115_("message.fismycelium.flamethrower_dry"), true);
                return;
            }
        }

        streamParticles((ServerLevel) level, eye, look, wallDist);

        // Sound plays every fourth tick, with pitch random between 0.55 and 0.85.
        if (elapsed % 4 == 0) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11936_, SoundSource.PLAYERS, 1.1f,
                    0.55f + level.f_46441_.m_188501_() * 0.3f);
        }

        List<LivingEntity> inJet = pickStreamTargets(player, look, eye, wallDist);
        if (!inJet.isEmpty()) {
            DamageSource jet = FleshDamageSources.flamethrowerJet(level, player);
            for (LivingEntity target : inJet) {
                target.m_6469_(jet, TICK_DAMAGE);
                // Zeroed right after each hit so that the next tick's TICK_DAMAGE can land again;
                // without it, later ticks could be absorbed by this field.
                target.f_19802_ = 0;
                // Ignition is refreshed only once the burn has run down, so repeated ticks do not
                // keep resetting the burn.
                if (target.m_6084_() && !target.m_5825_() && target.m_20094_() <= 0) {
                    target.m_20254_(BURN_SECONDS);
                }
                engulfParticles((ServerLevel) level, target);
            }
        }

        // Runs on elapsed 0, 5, 10 and so on, and only when the ray struck a block.
        if (elapsed % IGNITE_INTERVAL == 0 && block.m_6662_() == HitResult.Type.BLOCK) {
            tryIgnite((ServerLevel) level, player, stack, block);
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (entity instanceof Player player) {
            // Puts RECOIL_COOLDOWN ticks on this item for any player, no matter how long the
            // trigger was held.
            player.m_36335_().m_41524_(this, RECOIL_COOLDOWN);
        }
    }

    /**
     * Collects every living entity (other than the shooter and spectators) whose slightly
     * inflated box the jet ray enters before wallDist, skipping friendly fire.
     */
    private static List<LivingEntity> pickStreamTargets(
            ServerPlayer player, Vec3 look, Vec3 eye, double wallDist) {
        // Far end of the jet, clipped to the same wall distance as the particles.
        Vec3 end = eye.m_82549_(look.m_82490_(wallDist));
        // Broad-phase box: the shooter's box stretched along the jet to wallDist and grown by 0.6
        // on every side; the exact ray test per entity follows.
        AABB box = player.m_20191_().m_82369_(look.m_82490_(wallDist)).m_82400_(0.6);
        // Keeps only living entities that pass m_6084_, are not the shooter, and are not players
        // for whom m_5833_ holds.
        List<Entity> hits = player.m_9236_().m_6249_(player, box, e ->
                e instanceof LivingEntity living
                        && living != player && living.m_6084_()
                        && !(living instanceof Player p2 && p2.m_5833_()));
        List<LivingEntity> targets = new ArrayList<>();
        for (Entity e : hits) {
            // Each candidate's box, grown by 0.25, is clipped against the eye-to-end segment.
            // Entities the segment misses, entry points closer than 0.2 to the eye, and friendly
            // targets are dropped. For example, a mob 12 blocks out behind a wall at 6 lies past
            // end and is skipped.
            Optional<Vec3> clip = e.m_20191_().m_82400_(0.25).m_82371_(eye, end);
            if (clip.isEmpty() || eye.m_82554_(clip.get()) < 0.2 || FleshFactions.isFriendlyFire(player, (LivingEntity) e)) {
                continue;
            }
            targets.add((LivingEntity) e);
        }
        return targets;
    }

    /**
     * Returns true at once when m_7500_ holds; otherwise it looks in f_35974_ and then f_35976_
     * for any stack in ItemTags.f_13160_.
     */
    private static boolean hasCoal(Player player) {
        if (player.m_7500_()) return true;
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (s.m_204117_(ItemTags.f_13160_)) return true;
        }
        for (ItemStack s : player.m_150109_().f_35976_) {
            if (s.m_204117_(ItemTags.f_13160_)) return true;
        }
        return false;
    }

    /**
     * Shrinks the first matching stack by one, scanning f_35974_ before f_35976_, with the same
     * tag as hasCoal so the two agree. Returns false when nothing matches, which m_5929_ treats as
     * running dry.
     */
    private static boolean consumeCoal(ServerPlayer player) {
        List<NonNullList<ItemStack>> slots = List.of(player.m_150109_().f_35974_, player.m_150109_().f_35976_);
        for (NonNullList<ItemStack> list : slots) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack s = list.get(i);
                if (s.m_204117_(ItemTags.f_13160_)) {
                    s.m_41774_(1);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Draws the jet as a line of particles from just below the eye out to wallDist,
     * widening with distance, with a single puff at the far end.
     */
    private static void streamParticles(ServerLevel level, Vec3 eye, Vec3 look, double wallDist) {
        // The stream is at least 0.8 long, so a wall right at the muzzle still shows a short jet.
        double len = Math.max(0.8, wallDist);
        // The muzzle sits 0.35 out along the look vector and 0.12 below the eye.
        Vec3 muzzle = eye.m_82549_(look.m_82490_(0.35)).m_82520_(0, -0.12, 0);
        for (int i = 1; i <= STREAM_STEPS; i++) {
            // Points fall at len * i / 20, e.g. with len 10 the first is at 0.5 and the last at
            // 10.
            double t = len * i / STREAM_STEPS;
            Vec3 p = muzzle.m_82549_(look.m_82490_(t));
            // Spread grows linearly with distance: 0.03 at the muzzle, 0.10 at 5 blocks and 0.17
            // at 10.
            double spread = 0.03 + 0.14 * (t / 10.0);
            // The two points nearest the muzzle get two tight f_123744_ particles. Every later
            // point gets one f_175834_ particle, and every third point an extra f_123744_.
            if (i <= 2) {
                level.m_8767_(ParticleTypes.f_123744_, p.f_82479_, p.f_82480_, p.f_82481_, 2,
                        0.05, 0.05, 0.05, 0.01);
            } else {
                level.m_8767_(ParticleTypes.f_175834_, p.f_82479_, p.f_82480_, p.f_82481_, 1,
                        spread, spread * 0.6, spread, 0.012);
                if (i % 3 == 0) {
                    level.m_8767_(ParticleTypes.f_123744_, p.f_82479_, p.f_82480_, p.f_82481_, 1,
                            spread, spread * 0.6, spread, 0.01);
                }
            }
        }
        // One puff at the full stream length, raised 0.1 above the line.
        Vec3 end = muzzle.m_82549_(look.m_82490_(len));
        level.m_8767_(ParticleTypes.f_123755_, end.f_82479_, end.f_82480_ + 0.1, end.f_82481_, 1,
                0.08, 0.06, 0.08, 0.02);
    }

    /** Particles around a target caught in the jet. */
    private static void engulfParticles(ServerLevel level, LivingEntity target) {
        AABB bb = target.m_20191_();
        // Centre of the box in x and z; the two bursts below sit at 50% and 70% of its height.
        double cx = (bb.f_82288_ + bb.f_82291_) / 2.0;
        double cz = (bb.f_82290_ + bb.f_82293_) / 2.0;
        // Horizontal spread reaches 0.15 past each side of the box, and vertical spread is 40% of
        // its height.
        double rx = bb.m_82362_() * 0.5 + 0.15;
        double ry = bb.m_82376_() * 0.4;
        double rz = bb.m_82385_() * 0.5 + 0.15;
        level.m_8767_(ParticleTypes.f_175834_, cx, bb.f_82289_ + bb.m_82376_() * 0.5, cz, 3, rx, ry, rz, 0.02);
        // The second particle appears on roughly half of the calls, chosen by a random boolean.
        if (level.f_46441_.m_188499_()) {
            level.m_8767_(ParticleTypes.f_123744_, cx, bb.f_82289_ + bb.m_82376_() * 0.7, cz, 1,
                    rx, ry, rz, 0.0);
        }
    }

    private static void tryIgnite(
            ServerLevel level, ServerPlayer player, ItemStack stack, BlockHitResult hit) {
        // Fire goes into the block next to the struck face, not into the struck block itself.
        BlockPos face = hit.m_82425_().m_121945_(hit.m_82434_());
        // Stops unless m_46859_ holds for that position and BaseFireBlock.m_49255_ allows fire
        // there for the hit direction.
        if (!level.m_46859_(face)) {
            return;
        }
        if (!BaseFireBlock.m_49255_(level, face, hit.m_82434_())) {
            return;
        }
        // The state comes from the fire block's own placement logic, fed a context built from the
        // player, its used hand, this stack and the hit; a null result places nothing.
        BlockState fire = ((BaseFireBlock) Blocks.f_50083_)
                .m_5573_(new BlockPlaceContext(
                        player, player.m_7655_(), stack, hit));
        if (fire == null) {
            return;
        }
        level.m_46597_(face, fire);
        level.m_5594_(null, face, SoundEvents.f_11942_, SoundSource.BLOCKS, 0.9f,
                0.35f + level.f_46441_.m_188501_() * 0.2f);
    }
}
