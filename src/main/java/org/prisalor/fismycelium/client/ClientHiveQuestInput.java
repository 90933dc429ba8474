/*
 * Takes over presses of the f_92095_ key mapping when a symbiote aims at a Proto within drain
 * range. A plain press sends the Proto's entity id to the server and opens HiveQuestScreen. A
 * press while m_6144_ is true opens HiveMindChatScreen and sends no packet.
 */
package org.prisalor.fismycelium.client;

import com.Harbinger.Spore.Sentities.Organoids.Proto;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.client.ai.HiveMindChatScreen;
import org.prisalor.fismycelium.event.SymbioteEvents;
import org.prisalor.fismycelium.networking.HiveQuestOpenC2SPacket;
import org.prisalor.fismycelium.networking.ModMessages;

@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public class ClientHiveQuestInput {
    private ClientHiveQuestInput() {}

    @SubscribeEvent
    public static void onUseKey(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        // Only the f_92095_ mapping from f_91066_ is handled; other interaction keys pass through.
        if (event.getKeyMapping() != mc.f_91066_.f_92095_) return;
        if (!ClientSymbiote.isSymbiote()) return;

        double range = SymbioteEvents.getDrainRange(ClientSymbiote.getPhase());
        HitResult hit = ProjectileUtil.m_278180_(
                mc.f_91074_,
                e -> e instanceof Proto && e != mc.f_91074_,
                range
        );
        // Any failed check returns before canceling, so the key's normal handling goes ahead.
        if (hit.m_6662_() != HitResult.Type.ENTITY) return;
        if (!(hit instanceof EntityHitResult entityHit)) return;
        if (!(entityHit.m_82443_() instanceof Proto)) return;

        // Canceling first keeps the normal interaction from also running on the Proto.
        event.setCanceled(true);
        if (mc.f_91074_.m_6144_()) {
            mc.m_91152_(new HiveMindChatScreen());
            return;
        }
        ModMessages.CHANNEL.sendToServer(new HiveQuestOpenC2SPacket(entityHit.m_82443_().m_19879_()));
        mc.m_91152_(new HiveQuestScreen());
    }
}
