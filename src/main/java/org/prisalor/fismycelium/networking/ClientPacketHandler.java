/*
 * One static handle overload per server-to-client message. Each copies the record's fields into a
 * client-side state holder or opens a screen, and none sends anything back. The packet's static
 * type picks the overload, so a new message needs its own overload here.
 */
package org.prisalor.fismycelium.networking;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.fismycelium.client.ClientBiomass;
import org.prisalor.fismycelium.client.ClientCleanupPrompt;
import org.prisalor.fismycelium.client.ClientDrain;
import org.prisalor.fismycelium.client.ClientExoskeleton;
import org.prisalor.fismycelium.client.ClientFrostHunter;
import org.prisalor.fismycelium.client.ClientFxState;
import org.prisalor.fismycelium.client.ClientHiveQuests;
import org.prisalor.fismycelium.client.ClientMyceliumChain;
import org.prisalor.fismycelium.client.ClientNeuralChain;
import org.prisalor.fismycelium.client.ClientNeuralLinks;
import org.prisalor.fismycelium.client.ClientPhaseUp;
import org.prisalor.fismycelium.client.ClientRevive;
import org.prisalor.fismycelium.client.ClientRitual;
import org.prisalor.fismycelium.client.ClientScreenShake;
import org.prisalor.fismycelium.client.ClientSymbiote;
import org.prisalor.fismycelium.client.GearScreen;

/** Client side of every server-to-client message; only reached through DistExecutor on the client. */
@OnlyIn(Dist.CLIENT)
public final class ClientPacketHandler {
    private ClientPacketHandler() {}

    static void handle(SymbioteSyncS2CPacket p) { ClientSymbiote.setSymbiote(p.id(), p.symbiote(), p.phase(), p.contribution()); }

    static void handle(BiomassSyncS2CPacket p) { ClientBiomass.setBiomass(p.biomass()); }

    static void handle(HiveQuestSyncS2CPacket p) { ClientHiveQuests.onSync(p.activeQuest(), p.progress(), p.cooldownUntil()); }

    static void handle(PhaseUpS2CPacket p) { ClientPhaseUp.start(p.newPhase()); }

    static void handle(ReviveS2CPacket p) { ClientRevive.start(); }

    static void handle(RitualStartS2CPacket p) { ClientRitual.startPhase1(); }

    static void handle(RitualCompleteS2CPacket p) { ClientRitual.completePhase2(); }

    /**
     * This record drives ClientDrain with an entity id and duration. ModMessages.DrainStartS2C
     * below drives ClientFxState with only a target id, and the two paths are separate.
     */
    static void handle(DrainStartS2CPacket p) { ClientDrain.start(p.entityId(), p.durationTicks()); }

    static void handle(DrainStopS2CPacket p) { ClientDrain.stop(); }

    static void handle(NeuralChainS2CPacket p) {
        ClientNeuralChain.start(p.entityId(), p.durationTicks(), p.x(), p.y(), p.z());
        // Only the damaging chain shakes the screen; feeding does not.
        if (p.attack()) ClientScreenShake.start();
    }

    static void handle(NeuralLinkSyncS2CPacket p) { ClientNeuralLinks.setLinks(p.entries()); }

    static void handle(MyceliumChainAttachS2CPacket p) {
        // Entity attachment passes the anchor as well as id and length, while block attachment
        // uses only position and length. This packet's values are read as fields, not record
        // accessors.
        if (p.toEntity) ClientMyceliumChain.attachEntity(p.entityId, p.length, p.anchor);
        else ClientMyceliumChain.attachBlock(p.pos, p.length);
    }

    static void handle(MyceliumChainReleaseS2CPacket p) { ClientMyceliumChain.release(); }

    static void handle(OpenGearScreenS2CPacket p) { GearScreen.openForIncubator(p.incubatorEntityId()); }

    static void handle(FrostHunterSyncS2CPacket p) { ClientFrostHunter.setFrostHunter(p.entityId(), p.frostHunter()); }

    /**
     * Sends the text and overlay flag to the local player, so it depends on a local player
     * existing when the message arrives.
     */
    static void handle(ModMessages.MessageS2C p) { Minecraft.m_91087_().f_91074_.m_5661_(p.text(), p.overlay()); }

    static void handle(ModMessages.CleanupPromptS2C p) { ClientCleanupPrompt.arm(p.ticks(), p.count()); }

    /**
     * The packet says whether the exoskeleton is now visible, while the client stores hidden
     * players, so the flag is inverted.
     */
    static void handle(ModMessages.ExoVisibilityS2C p) { ClientExoskeleton.setHidden(p.playerId(), !p.nowVisible()); }

    /**
     * Replaces the whole hidden set at once, unlike the per-player update above.
     */
    static void handle(ModMessages.ExoSyncAllS2C p) { ClientExoskeleton.replaceHidden(p.hidden()); }

    static void handle(ModMessages.DrainStartS2C p) { ClientFxState.beginDrain(p.targetId()); }

    static void handle(ModMessages.DrainStopS2C p) { ClientFxState.endDrain(); }
}
