/*
 * Handles client input for the drain ability. At the end of each tick it drops the local drain if
 * its target is gone or fails m_6084_, then calls tryStartDrain once for each queued press of the
 * drain key. tryStartDrain works as a toggle. While a drain is active it sends a cancel packet and
 * clears ClientDrain. Otherwise, for a symbiote, it picks a living entity within the phase's drain
 * range and sends a start packet with the ability mode. In FEED mode it falls back to feeding a
 * hive spawn block, first the block that was hit and then one found along the view line. Scrolling
 * while sneaking and holding the drain key cycles the mode and cancels the scroll.
 */
package org.prisalor.fismycelium.client;

import com.Harbinger.Spore.SBlockEntities.HiveSpawnBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.api.AbilityMode;
import org.prisalor.fismycelium.event.SymbioteEvents;
import org.prisalor.fismycelium.networking.DrainCancelC2SPacket;
import org.prisalor.fismycelium.networking.DrainStartC2SPacket;
import org.prisalor.fismycelium.networking.FeedBlockC2SPacket;
import org.prisalor.fismycelium.networking.ModMessages;

@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public class ClientDrainInput {
    private ClientDrainInput() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so the checks happen once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        if (ClientDrain.isActive()) {
            Entity target = mc.f_91073_.m_6815_(ClientDrain.getTargetEntityId());
            if (target == null || !target.m_6084_()) {
                ClientDrain.stop();
            }
        }

        // The loop calls tryStartDrain until m_90859_ returns false, so several queued presses
        // each toggle the drain in turn.
        while (ClientKeybinds.DRAIN_SPORE.m_90859_()) {
            tryStartDrain(mc);
        }
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        if (mc.f_91074_.m_6144_() && ClientKeybinds.DRAIN_SPORE.m_90857_()) {
            // A positive delta moves to the next mode, and zero or negative moves to the previous
            // one; the lowercased enum name builds the translation key, e.g. FEED gives
            // message.fismycelium.ability_mode.feed.
            AbilityMode mode = event.getScrollDelta() > 0.0 ? ClientAbilityMode.next() : ClientAbilityMode.previous();
            mc.f_91074_.m_5661_(Component.m_237115_("message.fismycelium.ability_mode." + mode.name().toLowerCase()), true);
            event.setCanceled(true);
        }
    }

    public static void tryStartDrain(Minecraft mc) {
        tryStartDrain(mc, ClientAbilityMode.get());
    }

    public static void tryStartDrain(Minecraft mc, AbilityMode mode) {
        // A press during an active drain cancels it on both sides and does no targeting.
        if (ClientDrain.isActive()) {
            ModMessages.CHANNEL.sendToServer(new DrainCancelC2SPacket());
            ClientDrain.stop();
            return;
        }

        if (!ClientSymbiote.isSymbiote()) return;

        // The phase-based range bounds both the entity pick and the block scan below.
        double range = SymbioteEvents.getDrainRange(ClientSymbiote.getPhase());
        // The filter excludes the player and any entity that is not a LivingEntity.
        HitResult hit = ProjectileUtil.m_278180_(mc.f_91074_, e -> e != mc.f_91074_ && e instanceof LivingEntity, range);
        if (hit.m_6662_() == HitResult.Type.ENTITY && hit instanceof EntityHitResult entityHit) {
            // An entity hit takes priority in every mode; the mode travels as its ordinal, so the
            // receiver must read the same enum order.
            ModMessages.CHANNEL.sendToServer(new DrainStartC2SPacket(entityHit.m_82443_().m_19879_(), mode.ordinal()));
            return;
        }

        // Only FEED mode targets blocks; in other modes a miss on entities sends nothing.
        if (mode == AbilityMode.FEED && hit.m_6662_() == HitResult.Type.BLOCK && hit instanceof BlockHitResult blockHit) {
            BlockEntity blockEntity = mc.f_91073_.m_7702_(blockHit.m_82425_());
            if (blockEntity instanceof HiveSpawnBlockEntity) {
                ModMessages.CHANNEL.sendToServer(new FeedBlockC2SPacket(blockHit.m_82425_()));
                return;
            }
        }
        // This is reached in FEED mode when no entity was hit and the hit block held no hive spawn
        // block entity.
        if (mode == AbilityMode.FEED) {
            BlockPos found = scanHiveSpawnBlockEntity(mc, range);
            if (found != null) {
                ModMessages.CHANNEL.sendToServer(new FeedBlockC2SPacket(found));
            }
        }
    }

    // Steps along the look vector to find a hive spawn block within range.
    private static BlockPos scanHiveSpawnBlockEntity(Minecraft mc, double range) {
        Vec3 start = mc.f_91074_.m_20299_(1.0F);
        Vec3 look = mc.f_91074_.m_20154_();
        // The line is sampled every 0.25 from 0 up to range, e.g. range 4 checks 17 points. The
        // nearest match is returned, and nothing stops the scan at solid blocks in between.
        for (double d = 0.0D; d <= range; d += 0.25D) {
            Vec3 point = start.m_82549_(look.m_82490_(d));
            BlockPos pos = BlockPos.m_274446_(point);
            BlockEntity blockEntity = mc.f_91073_.m_7702_(pos);
            if (blockEntity instanceof HiveSpawnBlockEntity) {
                return pos;
            }
        }
        // Null means nothing was found, and the caller then sends no packet.
        return null;
    }
}
