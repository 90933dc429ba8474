/*
 * Attaches ParasiticExoLayer to each player renderer and applies pain effects at render time. The
 * outer class listens on the mod bus and adds the layer once per skin renderer. The nested
 * NetworkHooks listen on the Forge bus: on logout they clear ClientExoskeleton and the layer's
 * animation state. Around each player render they offset head rotation and arm scale, and they add
 * pitch and roll to the local camera. All offsets come from ParasiticExoLayer's static
 * painHeadNudge and painCamera, and a null result from either skips the effect.
 */
package org.prisalor.fismycelium.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.client.ClientExoskeleton;

@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ExoskeletonRenderRegistration {

    private ExoskeletonRenderRegistration() {
    }

    @SubscribeEvent
    public static void onAddLayers(final EntityRenderersEvent.AddLayers event) {
        // Skins whose renderer is not a PlayerRenderer get no layer; instanceof also rejects a
        // null renderer.
        for (final String skin : event.getSkins()) {
            final LivingEntityRenderer<? extends Player, ? extends EntityModel<? extends Player>> renderer =
                    event.getSkin(skin);
            if (renderer instanceof final PlayerRenderer playerRenderer) {
                playerRenderer.m_115326_(new ParasiticExoLayer(playerRenderer));
            }
        }
    }

    /** Forge-bus client hooks: logout cleanup and pain-driven render and camera nudges. */
    @Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
    public static final class NetworkHooks {

        private NetworkHooks() {
        }

        @SubscribeEvent
        public static void onLogout(final ClientPlayerNetworkEvent.LoggingOut event) {
            ClientExoskeleton.clear();
            ParasiticExoLayer.clearAnims();
        }

        // Head convulsion: nudge the player's rotation for the render only,
        // then restore it in the Post event. No-op when no convulsion.
        @SubscribeEvent
        public static void onRenderPlayerPre(final RenderPlayerEvent.Pre event) {
            if (!(event.getEntity() instanceof final AbstractClientPlayer p)) {
                return;
            }
            // Post must undo exactly what this adds, so it calls painHeadNudge again with the same
            // partial tick and subtracts. If the two calls returned different values, or one
            // returned null, the rotation would drift.
            final float[] n = ParasiticExoLayer.painHeadNudge(p, event.getPartialTick());
            if (n == null) {
                return;
            }
            // n[0] is added to the value read through m_146909_ and written back through
            // m_146926_, and n[1] is added to f_20885_.
            p.m_146926_(p.m_146909_() + n[0]);
            p.f_20885_ += n[1];
            final PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();
            // Agony: scale both arms up for the frame.
            final float s = 1.0F + 0.06F * n[2];
            // Both arm parts get the same scale on all three axes; for example, an n[2] of 0.5
            // gives 1.03.
            for (final ModelPart arm : new ModelPart[] {model.f_102812_, model.f_102811_}) {
                arm.f_233555_ = s;
                arm.f_233554_ = s;
                arm.f_233553_ = s;
            }
        }

        @SubscribeEvent
        public static void onRenderPlayerPost(final RenderPlayerEvent.Post event) {
            if (!(event.getEntity() instanceof final AbstractClientPlayer p)) {
                return;
            }
            final float[] n = ParasiticExoLayer.painHeadNudge(p, event.getPartialTick());
            if (n == null) {
                return;
            }
            p.m_146926_(p.m_146909_() - n[0]);
            p.f_20885_ -= n[1];
            final PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();
            // Arms are reset to a fixed 1.0, not to the values they had before Pre.
            for (final ModelPart arm : new ModelPart[] {model.f_102812_, model.f_102811_}) {
                arm.f_233555_ = 1.0F;
                arm.f_233554_ = 1.0F;
                arm.f_233553_ = 1.0F;
            }
        }

        // Pain camera shake while viewing through the local player.
        // No-op when no shake is active.
        @SubscribeEvent
        public static void onCameraAngles(final ViewportEvent.ComputeCameraAngles event) {
            final Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null
                    || mc.m_91288_() != mc.f_91074_) {
                return;
            }
            // The double partial tick is narrowed to float. The offsets go into the event's angles
            // rather than the entity, so nothing has to be restored afterwards.
            final float[] n = ParasiticExoLayer.painCamera((float) event.getPartialTick());
            if (n == null) {
                return;
            }
            event.setPitch(event.getPitch() + n[0]);
            event.setRoll(event.getRoll() + n[1]);
        }
    }
}
