/*
 * Converts a mob that the staff is used on into the entity type that
 * FleshInfectionEvents.convertTargetOf maps its registry id to. The work runs only on the server
 * side. A per-player tick gate comes first. Then come checks that reject flesh targets, non-Mob
 * targets, unmapped ids and unregistered result types, each reported through tell. The new entity
 * is created, placed where the target stands, set up if it is a Mob and added to the level, and
 * only then is the target removed.
 */
package org.prisalor.fismycelium.item;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.event.FleshInfectionEvents;
import org.prisalor.fismycelium.flesh.FleshRegistry;
import org.prisalor.fismycelium.registry.ModParticles;
import org.prisalor.fismycelium.util.SporeUtils;
import org.jetbrains.annotations.Nullable;

/**
 * Staff that converts a compatible mob into its flesh counterpart when used on it.
 */
public final class FleshConversionTotemStaffItem extends Item {

    /**
     * Maps each player's UUID to the game time at which the staff may next be used; it is static,
     * so every staff instance and every player share it.
     */
    private static final Map<UUID, Long> SERVER_GATE = new ConcurrentHashMap<>();
    private static final long USE_INTERVAL = 10L;

    public FleshConversionTotemStaffItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tips, TooltipFlag flag) {
        tips.add(Component.m_237115_("tooltip.fismycelium.totem_staff.use")
                .m_130940_(ChatFormatting.DARK_RED));
        tips.add(Component.m_237115_("tooltip.fismycelium.totem_staff.creative")
                .m_130940_(ChatFormatting.GRAY));
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target,
                                                  InteractionHand hand) {
        Level level = player.m_9236_();
        // The client side passes here; everything below, including the ServerLevel cast, runs on
        // the server only.
        if (level.f_46443_) return InteractionResult.PASS;

        long now = level.m_46467_();
        Long next = SERVER_GATE.get(player.m_20148_());
        if (next != null && now < next) return InteractionResult.FAIL;
        // The gate is stamped before any target check, so a rejected use also blocks the next 10
        // ticks: a use at tick 1000 stores 1010, a retry at 1005 fails and one at 1010 goes
        // through.
        SERVER_GATE.put(player.m_20148_(), now + USE_INTERVAL);

        if (FleshRegistry.isFlesh(target)) {
            tell(player, "message.fismycelium.totem_staff.already_flesh", target.m_5446_());
            return InteractionResult.FAIL;
        }

        if (!(target instanceof Mob)) {
            tell(player, "message.fismycelium.totem_staff.incompatible", target.m_5446_());
            return InteractionResult.FAIL;
        }

        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
        // A missing registry key becomes an empty string, and the id is lower-cased before the
        // lookup; a null result means the mob has no flesh counterpart.
        String from = key == null ? "" : key.toString().toLowerCase(Locale.ROOT);
        String outId = FleshInfectionEvents.convertTargetOf(from);
        if (outId == null) {
            tell(player, "message.fismycelium.totem_staff.incompatible", target.m_5446_());
            return InteractionResult.FAIL;
        }
        ResourceLocation outKey = ResourceLocation.m_135820_(outId);
        // An id that fails to parse or is not registered yields a null type, reported with the
        // same message as the later creation and add failures.
        EntityType<?> type = outKey == null || !ForgeRegistries.ENTITY_TYPES.containsKey(outKey)
                ? null : ForgeRegistries.ENTITY_TYPES.getValue(outKey);
        if (type == null) {
            tell(player, "message.fismycelium.totem_staff.no_target_mod", target.m_5446_());
            return InteractionResult.FAIL;
        }

        ServerLevel serverLevel = (ServerLevel) level;
        Entity converted = type.m_20615_(serverLevel);
        if (converted == null) {
            tell(player, "message.fismycelium.totem_staff.no_target_mod", target.m_5446_());
            return InteractionResult.FAIL;
        }
        converted.m_7678_(target.m_20185_(), target.m_20186_(), target.m_20189_(),
                target.m_146908_(), target.m_146909_());
        // Any Throwable raised while setting up the mob is ignored so the conversion still goes
        // ahead, and m_21530_ is called whether or not that setup succeeded.
        if (converted instanceof Mob mob) {
            try {
                DifficultyInstance difficulty = serverLevel.m_6436_(target.m_20183_());
                mob.m_6518_(serverLevel, difficulty, MobSpawnType.TRIGGERED, null, null);
            } catch (Throwable ignored) {
            }
            mob.m_21530_();
        }
        // If adding the new entity fails, the target is left in place, so a failed conversion
        // never loses the original mob.
        if (!serverLevel.m_7967_(converted)) {
            tell(player, "message.fismycelium.totem_staff.no_target_mod", target.m_5446_());
            return InteractionResult.FAIL;
        }
        target.m_146870_();

        // The pitch varies randomly between 0.5 and 0.7.
        serverLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_12609_, SoundSource.HOSTILE,
                1.0F, 0.5F + serverLevel.f_46441_.m_188501_() * 0.2F);
        SporeUtils.particles(serverLevel, ModParticles.BLOOD_MIST.get(),
                target.m_20185_(), target.m_20227_(0.6), target.m_20189_(), 24, 0.45, 0.55, 0.45, 0.02);

        tell(player, "message.fismycelium.totem_staff.converted", target.m_5446_());
        player.m_6674_(hand);
        return InteractionResult.SUCCESS;
    }

    /**
     * Every outcome above reports through this method: it sends the translated key with the
     * target's name as its argument, in dark red.
     */
    private static void tell(Player player, String key, Component name) {
        player.m_5661_(Component.m_237110_(key, name).m_130940_(ChatFormatting.DARK_RED), true);
    }
}
