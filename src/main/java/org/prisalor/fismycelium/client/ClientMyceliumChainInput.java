/*
 * Client side of the mycelium chain. At the end of each tick, if the player is not a symbiote or
 * m_21224_ is true, any local chain is dropped without telling the server. Otherwise, each queued
 * press of the chain key toggles between an attach request and a release. Changes to the pull
 * state are sent to the server only when they happen, and predict moves the local player. Holding
 * the left mouse button, while attached and with no f_91080_, sets pulling. Attaching only sends a
 * request; the local state changes through attachBlock or attachEntity, which this class never
 * calls.
 */
package org.prisalor.fismycelium.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.event.MyceliumChainEvents;
import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.networking.MyceliumChainAttachC2SPacket;
import org.prisalor.fismycelium.networking.MyceliumChainPullC2SPacket;
import org.prisalor.fismycelium.networking.MyceliumChainReleaseC2SPacket;

@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public class ClientMyceliumChainInput {
    /**
     * Last pull state sent to the server; resetting it on release makes the next pull send true
     * again.
     */
    private static boolean lastPulling = false;

    private ClientMyceliumChainInput() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // This local drop sends no release packet, unlike requestRelease.
        if (!ClientSymbiote.isSymbiote() || mc.f_91074_.m_21224_()) {
            if (ClientMyceliumChain.isAttached()) {
                ClientMyceliumChain.release();
                lastPulling = false;
            }
            return;
        }

        while (ClientKeybinds.MYCELIUM_CHAIN.m_90859_()) {
            toggle(mc);
        }

        if (ClientMyceliumChain.isAttached()) {
            boolean pulling = ClientMyceliumChain.isPulling();
            // Sends only on changes, e.g. pressing the button sends true once and letting go sends
            // false once, not a packet every tick.
            if (pulling != lastPulling) {
                ModMessages.CHANNEL.sendToServer(new MyceliumChainPullC2SPacket(pulling));
                lastPulling = pulling;
            }
            predict(mc);
        } else if (lastPulling) {
            // The edge state is cleared when detached so a later attach starts from false.
            lastPulling = false;
        }
    }

    public static void toggle(Minecraft mc) {
        if (ClientMyceliumChain.isAttached()) {
            requestRelease(mc);
        } else {
            tryAttach(mc);
        }
    }

    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        // Clicks are ignored while f_91080_ is set or while no chain is attached.
        if (mc.f_91080_ != null) return;
        if (!ClientMyceliumChain.isAttached()) return;

        // Left mouse button reels the chain in while held.
        if (event.getButton() == 0) {
            event.setCanceled(true);
            // GLFW reports 1 for press and 0 for release, so pulling lasts from press to release;
            // canceling skips the vanilla handling of that click.
            ClientMyceliumChain.setPulling(event.getAction() == 1);
        }
    }

    private static void tryAttach(Minecraft mc) {
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        // The phase-based chain range is used for both the entity and the block attempt.
        double range = MyceliumChainEvents.getChainRange(ClientSymbiote.getPhase());
        HitResult hit = ProjectileUtil.m_278180_(
                mc.f_91074_,
                e -> e != mc.f_91074_ && e instanceof LivingEntity,
                range
        );
        // A living entity in range is preferred over a block.
        if (hit.m_6662_() == HitResult.Type.ENTITY && hit instanceof EntityHitResult entityHit) {
            ModMessages.CHANNEL.sendToServer(new MyceliumChainAttachC2SPacket(entityHit.m_82443_().m_19879_()));
            return;
        }

        // The block test is a separate pick with the same range; if neither pick hits, nothing is
        // sent.
        HitResult blockHit = mc.f_91074_.m_19907_(range, 1.0F, false);
        if (blockHit.m_6662_() == HitResult.Type.BLOCK && blockHit instanceof BlockHitResult blockHitResult) {
            ModMessages.CHANNEL.sendToServer(new MyceliumChainAttachC2SPacket(blockHitResult.m_82425_()));
        }
    }

    private static void requestRelease(Minecraft mc) {
        if (mc.f_91074_ == null) return;
        // Local state is cleared before the server answers, so the chain drops at once on the
        // client.
        ClientMyceliumChain.release();
        lastPulling = false;
        ModMessages.CHANNEL.sendToServer(new MyceliumChainReleaseC2SPacket());
    }

    // Client-side prediction of pulling and the chain length constraint.
    private static void predict(Minecraft mc) {
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        // A null anchor while attached means the anchor entity is gone or dead, so the chain is
        // released on both sides.
        Vec3 anchor = ClientMyceliumChain.getAnchorCenter(mc.f_91073_);
        if (anchor == null) {
            if (ClientMyceliumChain.isAttached()) {
                requestRelease(mc);
            }
            return;
        }

        Vec3 diff = player.m_20182_().m_82546_(anchor);
        double dist = diff.m_82553_();
        // The guard avoids dividing by a near-zero distance; at the anchor dir is zero, so no
        // force or constraint direction applies.
        Vec3 dir = dist > 1.0E-5D ? diff.m_82490_(1.0D / dist) : Vec3.f_82478_;

        if (ClientMyceliumChain.isPulling()) {
            // Within 0.5 no pull force is added, but the length still shrinks.
            if (dist > 0.5D) {
                if (ClientMyceliumChain.isEntityAnchor()) {
                    double playerMass = MyceliumChainEvents.getMass(player);
                    // For an entity anchor the pull is 0.04 divided by the player's mass, e.g.
                    // mass 2 gives 0.02 per tick toward the anchor; a block anchor always pulls
                    // 0.12.
                    player.m_20256_(player.m_20184_().m_82549_(dir.m_82490_(-0.04D / playerMass)));
                } else {
                    player.m_20256_(player.m_20184_().m_82549_(dir.m_82490_(-0.12D)));
                }
            }
            // While pulling, the length shrinks 0.06 per tick down to a floor of 1, e.g. from 5.0
            // it reaches 1.0 after 67 ticks.
            ClientMyceliumChain.setLength(Math.max(1.0D, ClientMyceliumChain.getLength() - 0.06D));
        }

        double length = ClientMyceliumChain.getLength();
        // Beyond the length the player is snapped onto the sphere, e.g. anchor at the origin,
        // length 3 and player at (5,0,0) moves to (3,0,0).
        if (dist > length) {
            Vec3 constrained = anchor.m_82549_(dir.m_82490_(length));
            player.m_6034_(constrained.f_82479_, constrained.f_82480_, constrained.f_82481_);
            Vec3 vel = player.m_20184_();
            double radial = vel.m_82526_(dir);
            // Since dir points from the anchor to the player, a positive radial means moving
            // outward; only that part is removed, so inward and sideways motion is kept.
            if (radial > 0.0D) {
                player.m_20256_(vel.m_82546_(dir.m_82490_(radial)));
            }
        }

        // f_19789_ is zeroed on every predicted tick while the chain is attached.
        player.f_19789_ = 0.0F;
        Vec3 vel = player.m_20184_();
        double speed = vel.m_82553_();
        // Speed is capped at 1.2 by scaling, e.g. a velocity of length 2.4 is multiplied by 0.5.
        if (speed > 1.2D) {
            player.m_20256_(vel.m_82490_(1.2D / speed));
        }
    }
}
