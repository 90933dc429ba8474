package org.prisalor.fismycelium.item;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.block.FleshFactoryBlock;
import org.prisalor.fismycelium.flesh.FleshReputation;
import org.prisalor.fismycelium.registry.ModParticles;
import org.prisalor.fismycelium.util.SporeUtils;

/**
 * <b>Flesh Factory</b>: a <b>bound</b> summon item.
 *
 * <p>The factory is bound only when the stack carries the {@code Bound} NBT entry.
 * Right-clicking a bound factory summons its mob next to the user and <b>consumes one
 * factory item</b> (unless the user is in creative mode). Samples on the configured
 * banned list cannot be summoned.
 *
 * @see SporeUtils#spawnFleshMob(ServerLevel, net.minecraft.world.entity.EntityType, BlockPos)
 * @see FleshReputation#isFactoryLocked
 */
public final class FleshFactoryItem extends BlockItem {

    /** NBT string key: registry id of the bound mob, or absent if unbound. */
    public static final String NBT_BOUND = "Bound";

    /**
     * 100 ticks is five seconds at 20 ticks per second; applied only after a successful summon.
     */
    private static final int SUMMON_COOLDOWN = 100 /*ticks*/;

    public FleshFactoryItem(Block block) {
        super(block, new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON));
    }

    /** @return registry id of the bound mob, or {@code null} while unbound. */
    public static String getBound(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A missing tag or key both mean unbound.
        if (tag == null || !tag.m_128441_(NBT_BOUND)) return null;
        String id = tag.m_128461_(NBT_BOUND);
        // A blank stored id counts as unbound, same as absent.
        return id.isBlank() ? null : id;
    }

    /** Returns a single-item copy of the factory stack bound to the given entity id. */
    public static ItemStack bind(ItemStack factoryStack, String entityId) {
        // Copies with a count of 1, so binding a stack of 16 yields one bound item; the caller
        // handles the rest.
        ItemStack bound = factoryStack.m_255036_(1);
        CompoundTag tag = bound.m_41784_();
        // Ids are stored lowercased so later comparisons and registry lookups see one form.
        tag.m_128359_(NBT_BOUND, entityId.toLowerCase(Locale.ROOT));
        return bound;
    }

    /**
     * @return {@code true} if {@code entityId} is on the configured banned sample list;
     * an empty or missing list means nothing is banned.
     */
    public static boolean isBannedSample(String entityId) {
        List<? extends String> banned = Config.getFactoryBannedSamples();
        // A null config list or null id never counts as banned.
        if (banned == null || entityId == null) return false;
        String id = entityId.toLowerCase(Locale.ROOT);
        for (String entry : banned) {
            // Entries are trimmed and compared case-insensitively, so " Minecraft:Wither " matches
            // "minecraft:wither".
            if (entry != null && entry.trim().equalsIgnoreCase(id)) return true;
        }
        return false;
    }

    /** @return display name of the bound mob, or its raw id if unregistered. */
    public static Component boundDisplayName(String entityId) {
        EntityType<?> type = byId(entityId);
        return type == null ? Component.m_237113_(entityId) : type.m_20676_().m_6881_();
    }

    private static EntityType<?> byId(String id) {
        // A malformed id gives null here rather than throwing, and falls back to the raw id in the
        // display name.
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        return rl == null || !ForgeRegistries.ENTITY_TYPES.containsKey(rl) ? null : ForgeRegistries.ENTITY_TYPES.getValue(rl);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        String bound = getBound(stack);
        if (bound == null) {
            return super.m_7626_(stack);
        }
        // Renders as "(Zombie) Flesh Factory": bound mob name in brackets before the base name.
        return Component.m_237113_("(").m_130938_(s -> s)
                .m_7220_(boundDisplayName(bound))
                .m_7220_(Component.m_237113_(") "))
                .m_7220_(super.m_7626_(stack));
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flags) {
        if (getBound(stack) != null) {
            tooltip.add(Component.m_237115_("tooltip.fismycelium.flesh_factory.bound")
                    .m_130940_(ChatFormatting.DARK_RED));
        } else {
            tooltip.add(Component.m_237115_("tooltip.fismycelium.flesh_factory.free")
                    .m_130940_(ChatFormatting.GRAY));
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (getBound(stack) == null) {
            // Unbound factories cannot summon.
            if (level.f_46443_) return InteractionResultHolder.m_19098_(stack);
            if (player instanceof ServerPlayer sp) {
                sp.m_5661_(Component.m_237115_("message.fismycelium.factory_need_bind"), true);
            }
            return InteractionResultHolder.m_19098_(stack);
        }
        // Cooldown is checked before the server-only branch so both sides refuse while it runs.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        if (!(level instanceof ServerLevel server) || !(player instanceof ServerPlayer sp)) {
            // On the client this reports success for hand-swing prediction; the real work happens
            // on the server.
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        // The reputation lock is checked before summoning, so a locked player keeps the item and
        // gets no cooldown.
        if (FleshReputation.isFactoryLocked(sp)) {
            sp.m_5661_(Component.m_237110_("message.fismycelium.factory_locked",
                    FleshReputation.remainingLockSeconds(sp)), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        if (trySummon(server, sp, stack, hand)) {
            // Cooldown starts only when a mob actually spawned; every failure leaves the item
            // usable at once.
            sp.m_36335_().m_41524_(this, SUMMON_COOLDOWN);
            return InteractionResultHolder.m_19090_(stack);
        }
        return InteractionResultHolder.m_19100_(stack);
    }

    /** Server-side summon. Returns {@code true} iff the mob actually spawned. */
    private static boolean trySummon(ServerLevel level, ServerPlayer player, ItemStack stack,
            InteractionHand hand) {
        String bound = getBound(stack);
        // Guard repeated because trySummon can be reached without the caller's check.
        if (bound == null) return false;

        if (isBannedSample(bound)) {
            player.m_5661_(Component.m_237110_("message.fismycelium.factory_sample_boss",
                    boundDisplayName(bound)), true);
            return false;
        }

        EntityType<?> unit = byId(bound);
        if (unit == null) {
            player.m_5661_(Component.m_237115_("message.fismycelium.factory_untranslatable"), true);
            return false;
        }

        // Spawn position: a free spot next to the user.
        BlockPos spot = findSpawnSpot(level, player.m_20183_());
        if (spot == null) {
            player.m_5661_(Component.m_237115_("message.fismycelium.factory_blocked"), true);
            return false;
        }

        Mob spawned = SporeUtils.spawnFleshMob(level, unit, spot);
        if (spawned == null) {
            player.m_5661_(Component.m_237115_("message.fismycelium.factory_blocked"), true);
            return false;
        }
        // Ownership is attached before the item is consumed, and only to a mob that exists.
        FleshFactoryBlock.attachOwnership(spawned, player);

        // Consume exactly one item unless in creative mode.
        if (!player.m_7500_()) {
            // Shrinks the held stack in place; stacked factories lose one item per summon.
            stack.m_41774_(1);
        }

        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12363_,
                SoundSource.PLAYERS, 0.6F, 0.42F);
        level.m_5594_(null, spot, SoundEvents.f_12644_, SoundSource.PLAYERS,
                0.45F, 0.55F);
        SporeUtils.particles(level, ModParticles.BLOOD_MIST.get(),
                spot.m_123341_() + 0.5, spot.m_123342_() + 0.6, spot.m_123343_() + 0.5,
                18, 0.45, 0.5, 0.45, 0.015);
        SporeUtils.particles(level, ModParticles.SPORE_MASS.get(),
                spot.m_123341_() + 0.5, spot.m_123342_() + 0.6, spot.m_123343_() + 0.5,
                10, 0.35, 0.4, 0.35, 0.02);

        player.m_5661_(Component.m_237110_("message.fismycelium.factory_summoned",
                spawned.m_5446_()), true);
        return true;
    }

    /** First empty, loaded position: the user's own spot, then horizontal neighbours at distance 1 and 2. */
    private static BlockPos findSpawnSpot(ServerLevel level, BlockPos center) {
        // Checked in order: own position, the four neighbours at distance 1, then the four at
        // distance 2; diagonals are never tried.
        BlockPos[] candidates = new BlockPos[] {
                center,
                center.m_122012_(),
                center.m_122019_(),
                center.m_122029_(),
                center.m_122024_(),
                center.m_122013_(2),
                center.m_122020_(2),
                center.m_122030_(2),
                center.m_122025_(2),
        };
        for (BlockPos c : candidates) {
            // A spot must be both air and in a loaded chunk; null when all nine fail.
            if (level.m_46859_(c) && level.m_46749_(c)) {
                return c;
            }
        }
        return null;
    }
}
