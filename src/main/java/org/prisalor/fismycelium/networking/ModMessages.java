/*
 * Sets up the mod's single SimpleChannel and registers the mod's message types on it, each taking
 * its numeric id from its place in the registration order. Senders use sendToPlayer, broadcast or
 * sendToServer. On arrival, a message's handle method passes its work to onServer or onClient,
 * which queue it onto the game thread rather than running it on the network thread. onServer gives
 * the work the sending player, and onClient runs it only on the client distribution, where
 * ClientPacketHandler receives the decoded message. Small messages live here as nested records,
 * each with the same trio: a buffer constructor, encode and handle.
 */
package org.prisalor.fismycelium.networking;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.prisalor.fismycelium.event.EntityOverloadCleanupEvents;

/** The mod's one network channel, its registrations and the small messages that need no class of their own. */
public final class ModMessages {
    /**
     * Both acceptance predicates below accept only this exact string, so a peer whose channel
     * reports a different version is refused at connection time.
     */
    private static final String PROTOCOL = "1";

    /**
     * The version supplier and the client and server acceptance checks all compare against
     * PROTOCOL, so both sides must be built with the same value.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("fismycelium", "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    private ModMessages() {}

    /** Called once by the mod's constructor; the ids follow this order, so both sides must share it. */
    public static void register() {
        // Each registration takes the current id and then increments it, starting from zero, so a
        // message's id is its position in this list and inserting an entry renumbers every message
        // after it.
        int id = 0;
        // server -> client
        CHANNEL.registerMessage(id++, SymbioteSyncS2CPacket.class, SymbioteSyncS2CPacket::encode, SymbioteSyncS2CPacket::new, SymbioteSyncS2CPacket::handle);
        CHANNEL.registerMessage(id++, BiomassSyncS2CPacket.class, BiomassSyncS2CPacket::encode, BiomassSyncS2CPacket::new, BiomassSyncS2CPacket::handle);
        CHANNEL.registerMessage(id++, HiveQuestSyncS2CPacket.class, HiveQuestSyncS2CPacket::encode, HiveQuestSyncS2CPacket::new, HiveQuestSyncS2CPacket::handle);
        CHANNEL.registerMessage(id++, PhaseUpS2CPacket.class, PhaseUpS2CPacket::encode, PhaseUpS2CPacket::new, PhaseUpS2CPacket::handle);
        CHANNEL.registerMessage(id++, ReviveS2CPacket.class, ReviveS2CPacket::encode, ReviveS2CPacket::new, ReviveS2CPacket::handle);
        CHANNEL.registerMessage(id++, RitualStartS2CPacket.class, RitualStartS2CPacket::encode, RitualStartS2CPacket::new, RitualStartS2CPacket::handle);
        CHANNEL.registerMessage(id++, RitualCompleteS2CPacket.class, RitualCompleteS2CPacket::encode, RitualCompleteS2CPacket::new, RitualCompleteS2CPacket::handle);
        CHANNEL.registerMessage(id++, DrainStartS2CPacket.class, DrainStartS2CPacket::encode, DrainStartS2CPacket::new, DrainStartS2CPacket::handle);
        CHANNEL.registerMessage(id++, DrainStopS2CPacket.class, DrainStopS2CPacket::encode, DrainStopS2CPacket::new, DrainStopS2CPacket::handle);
        CHANNEL.registerMessage(id++, NeuralChainS2CPacket.class, NeuralChainS2CPacket::encode, NeuralChainS2CPacket::new, NeuralChainS2CPacket::handle);
        CHANNEL.registerMessage(id++, NeuralLinkSyncS2CPacket.class, NeuralLinkSyncS2CPacket::encode, NeuralLinkSyncS2CPacket::new, NeuralLinkSyncS2CPacket::handle);
        CHANNEL.registerMessage(id++, MyceliumChainAttachS2CPacket.class, MyceliumChainAttachS2CPacket::encode, MyceliumChainAttachS2CPacket::new, MyceliumChainAttachS2CPacket::handle);
        CHANNEL.registerMessage(id++, MyceliumChainReleaseS2CPacket.class, MyceliumChainReleaseS2CPacket::encode, MyceliumChainReleaseS2CPacket::new, MyceliumChainReleaseS2CPacket::handle);
        CHANNEL.registerMessage(id++, OpenGearScreenS2CPacket.class, OpenGearScreenS2CPacket::encode, OpenGearScreenS2CPacket::new, OpenGearScreenS2CPacket::handle);
        CHANNEL.registerMessage(id++, FrostHunterSyncS2CPacket.class, FrostHunterSyncS2CPacket::encode, FrostHunterSyncS2CPacket::new, FrostHunterSyncS2CPacket::handle);
        CHANNEL.registerMessage(id++, MessageS2C.class, MessageS2C::encode, MessageS2C::new, MessageS2C::handle);
        CHANNEL.registerMessage(id++, CleanupPromptS2C.class, CleanupPromptS2C::encode, CleanupPromptS2C::new, CleanupPromptS2C::handle);
        CHANNEL.registerMessage(id++, ExoVisibilityS2C.class, ExoVisibilityS2C::encode, ExoVisibilityS2C::new, ExoVisibilityS2C::handle);
        CHANNEL.registerMessage(id++, ExoSyncAllS2C.class, ExoSyncAllS2C::encode, ExoSyncAllS2C::new, ExoSyncAllS2C::handle);
        // These nested records get ids of their own, distinct from those of DrainStartS2CPacket
        // and DrainStopS2CPacket registered above.
        CHANNEL.registerMessage(id++, DrainStartS2C.class, DrainStartS2C::encode, DrainStartS2C::new, DrainStartS2C::handle);
        CHANNEL.registerMessage(id++, DrainStopS2C.class, DrainStopS2C::encode, DrainStopS2C::new, DrainStopS2C::handle);
        // client -> server
        CHANNEL.registerMessage(id++, DrainStartC2SPacket.class, DrainStartC2SPacket::encode, DrainStartC2SPacket::new, DrainStartC2SPacket::handle);
        CHANNEL.registerMessage(id++, DrainCancelC2SPacket.class, DrainCancelC2SPacket::encode, DrainCancelC2SPacket::new, DrainCancelC2SPacket::handle);
        CHANNEL.registerMessage(id++, FeedBlockC2SPacket.class, FeedBlockC2SPacket::encode, FeedBlockC2SPacket::new, FeedBlockC2SPacket::handle);
        CHANNEL.registerMessage(id++, MyceliumChainAttachC2SPacket.class, MyceliumChainAttachC2SPacket::encode, MyceliumChainAttachC2SPacket::new, MyceliumChainAttachC2SPacket::handle);
        CHANNEL.registerMessage(id++, MyceliumChainPullC2SPacket.class, MyceliumChainPullC2SPacket::encode, MyceliumChainPullC2SPacket::new, MyceliumChainPullC2SPacket::handle);
        CHANNEL.registerMessage(id++, MyceliumChainReleaseC2SPacket.class, MyceliumChainReleaseC2SPacket::encode, MyceliumChainReleaseC2SPacket::new, MyceliumChainReleaseC2SPacket::handle);
        CHANNEL.registerMessage(id++, TumorShotC2SPacket.class, TumorShotC2SPacket::encode, TumorShotC2SPacket::new, TumorShotC2SPacket::handle);
        CHANNEL.registerMessage(id++, SymbioteBuffC2SPacket.class, SymbioteBuffC2SPacket::encode, SymbioteBuffC2SPacket::new, SymbioteBuffC2SPacket::handle);
        CHANNEL.registerMessage(id++, SporeStormC2SPacket.class, SporeStormC2SPacket::encode, SporeStormC2SPacket::new, SporeStormC2SPacket::handle);
        CHANNEL.registerMessage(id++, NightVisionToggleC2SPacket.class, NightVisionToggleC2SPacket::encode, NightVisionToggleC2SPacket::new, NightVisionToggleC2SPacket::handle);
        CHANNEL.registerMessage(id++, AiTipC2SPacket.class, AiTipC2SPacket::encode, AiTipC2SPacket::new, AiTipC2SPacket::handle);
        CHANNEL.registerMessage(id++, GearAssignC2SPacket.class, GearAssignC2SPacket::encode, GearAssignC2SPacket::new, GearAssignC2SPacket::handle);
        CHANNEL.registerMessage(id++, DeliverC2SPacket.class, DeliverC2SPacket::encode, DeliverC2SPacket::new, DeliverC2SPacket::handle);
        CHANNEL.registerMessage(id++, AbsorbBiomassC2SPacket.class, AbsorbBiomassC2SPacket::encode, AbsorbBiomassC2SPacket::new, AbsorbBiomassC2SPacket::handle);
        CHANNEL.registerMessage(id++, HiveQuestOpenC2SPacket.class, HiveQuestOpenC2SPacket::encode, HiveQuestOpenC2SPacket::new, HiveQuestOpenC2SPacket::handle);
        CHANNEL.registerMessage(id++, HiveQuestAcceptC2SPacket.class, HiveQuestAcceptC2SPacket::encode, HiveQuestAcceptC2SPacket::new, HiveQuestAcceptC2SPacket::handle);
        CHANNEL.registerMessage(id++, HiveQuestClaimC2SPacket.class, HiveQuestClaimC2SPacket::encode, HiveQuestClaimC2SPacket::new, HiveQuestClaimC2SPacket::handle);
        CHANNEL.registerMessage(id++, CleanupChoiceC2S.class, CleanupChoiceC2S::encode, CleanupChoiceC2S::new, CleanupChoiceC2S::handle);
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        // The distributor targets the connection of this one player.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    public static <MSG> void broadcast(MSG message, MinecraftServer server) {
        // Sends a separate copy through sendToPlayer to each player in the collection m_11314_
        // returns; if that collection is empty, nothing is sent.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            sendToPlayer(message, player);
        }
    }

    public static <MSG> void sendToServer(MSG message) {
        // Sends over the channel's connection to the server, so this is for the client side.
        CHANNEL.sendToServer(message);
    }

    /** Runs a client-to-server message's work on the server thread for the player who sent it. */
    static void onServer(Supplier<NetworkEvent.Context> ctx, Consumer<ServerPlayer> work) {
        // The context is fetched once and captured, so both the queued work and setPacketHandled
        // use the same instance.
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // The sender is looked up inside the queued task, on the server thread, where the
            // player's state can be touched.
            ServerPlayer sender = context.getSender();
            // A message that arrives without a sending player is dropped and the work never runs.
            if (sender != null) work.accept(sender);
        });
        // The packet is marked handled right away, before the queued work has run.
        context.setPacketHandled(true);
    }

    /** Runs a server-to-client message's work on the client thread; a dedicated server never loads the client class. */
    static void onClient(Supplier<NetworkEvent.Context> ctx, Supplier<Runnable> work) {
        // The outer supplier is only called on the client, so the inner lambda that refers to
        // ClientPacketHandler is never built on a dedicated server. For this reason every caller
        // passes work in the () -> () -> shape.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, work));
        // As in onServer, the packet is marked handled before the queued work runs.
        ctx.get().setPacketHandled(true);
    }

    /** A chat line (overlay = false) or action-bar line (overlay = true) shown to the player. */
    public record MessageS2C(Component text, boolean overlay) {
        /**
         * Reads in encode's order: the text component first, then the overlay flag.
         */
        public MessageS2C(FriendlyByteBuf buf) { this(buf.m_130238_(), buf.readBoolean()); }
        public void encode(FriendlyByteBuf buf) { buf.m_130083_(text); buf.writeBoolean(overlay); }
        public void handle(Supplier<NetworkEvent.Context> ctx) { onClient(ctx, () -> () -> ClientPacketHandler.handle(this)); }
    }

    /**
     * Two ints, ticks and then count, written and read in that order; the client side is
     * ClientPacketHandler.
     */
    public record CleanupPromptS2C(int ticks, int count) {
        public CleanupPromptS2C(FriendlyByteBuf buf) { this(buf.readInt(), buf.readInt()); }
        public void encode(FriendlyByteBuf buf) { buf.writeInt(ticks); buf.writeInt(count); }
        public void handle(Supplier<NetworkEvent.Context> ctx) { onClient(ctx, () -> () -> ClientPacketHandler.handle(this)); }
    }

    /** The answer to the cleanup prompt: true = clean up (absorb), false = keep. */
    public record CleanupChoiceC2S(boolean absorb) {
        public CleanupChoiceC2S(FriendlyByteBuf buf) { this(buf.readBoolean()); }
        public void encode(FriendlyByteBuf buf) { buf.writeBoolean(absorb); }
        /**
         * The sender and the choice go to EntityOverloadCleanupEvents.handleChoice on the server
         * thread.
         */
        public void handle(Supplier<NetworkEvent.Context> ctx) { onServer(ctx, p -> EntityOverloadCleanupEvents.handleChoice(p, absorb)); }
    }

    /**
     * One player's UUID and whether that player's exoskeleton is now visible, read in the order
     * encode writes them.
     */
    public record ExoVisibilityS2C(UUID playerId, boolean nowVisible) {
        public ExoVisibilityS2C(FriendlyByteBuf buf) { this(buf.m_130259_(), buf.readBoolean()); }
        public void encode(FriendlyByteBuf buf) { buf.m_130077_(playerId); buf.writeBoolean(nowVisible); }
        public void handle(Supplier<NetworkEvent.Context> ctx) { onClient(ctx, () -> () -> ClientPacketHandler.handle(this)); }
    }

    /** Every player whose exoskeleton is hidden. */
    public record ExoSyncAllS2C(List<UUID> hidden) {
        public ExoSyncAllS2C(FriendlyByteBuf buf) { this(readUuids(buf)); }
        /**
         * Writes the count as an int, then each UUID; readUuids reads them back in the same order.
         */
        public void encode(FriendlyByteBuf buf) { buf.writeInt(hidden.size()); hidden.forEach(buf::m_130077_); }
        public void handle(Supplier<NetworkEvent.Context> ctx) { onClient(ctx, () -> () -> ClientPacketHandler.handle(this)); }

        private static List<UUID> readUuids(FriendlyByteBuf buf) {
            // The count read first sizes the array, so an empty list is sent as a zero count
            // alone.
            UUID[] ids = new UUID[buf.readInt()];
            for (int i = 0; i < ids.length; i++) ids[i] = buf.m_130259_();
            // List.of returns an unmodifiable list, so code receiving the message cannot add or
            // remove ids.
            return List.of(ids);
        }
    }

    /** Older drain protocol (DrainEvents): particle beam towards the target. */
    public record DrainStartS2C(int targetId) {
        /**
         * A single entity id as an int, the target of the beam.
         */
        public DrainStartS2C(FriendlyByteBuf buf) { this(buf.readInt()); }
        public void encode(FriendlyByteBuf buf) { buf.writeInt(targetId); }
        public void handle(Supplier<NetworkEvent.Context> ctx) { onClient(ctx, () -> () -> ClientPacketHandler.handle(this)); }
    }

    public record DrainStopS2C() {
        /**
         * No fields are written or read, so the message id alone is the signal.
         */
        public DrainStopS2C(FriendlyByteBuf buf) { this(); }
        public void encode(FriendlyByteBuf buf) {}
        public void handle(Supplier<NetworkEvent.Context> ctx) { onClient(ctx, () -> () -> ClientPacketHandler.handle(this)); }
    }
}
