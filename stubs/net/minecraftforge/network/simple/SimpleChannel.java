// Stand-in for Forge's SimpleChannel: an in-process loopback that encodes, decodes and handles every message.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Codec<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        Codec<MSG> codec = new Codec<>(index, encoder, decoder, messageConsumer);
        byType.put(messageType, codec);
        byIndex.put(index, codec);
    }

    // Client to server: the sender is the integrated server's player with the local player's UUID.
    public <MSG> void sendToServer(MSG message) {
        Minecraft mc = Minecraft.m_91087_();
        ServerPlayer sender = mc.m_91092_().m_6846_().m_11259_(mc.f_91074_.m_20148_());
        receive(encode(message), sender);
    }

    // Server to client: the one client here only receives what is sent to its own player.
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        FriendlyByteBuf buf = encode(message);
        var local = Minecraft.m_91087_().f_91074_;
        if (local != null && local.m_20148_().equals(target.player().m_20148_())) {
            receive(buf, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <MSG> FriendlyByteBuf encode(MSG message) {
        Codec<MSG> codec = (Codec<MSG>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(codec.index());
        codec.encoder().accept(message, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private <MSG> void receive(FriendlyByteBuf buf, ServerPlayer sender) {
        Codec<MSG> codec = (Codec<MSG>) byIndex.get(buf.readByte() & 0xFF);
        MSG message = codec.decoder().apply(buf);
        if (buf.readableBytes() > 0) throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + message);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // The handler runs at once on the caller's thread; Forge calls it on the network thread.
        codec.handler().accept(message, () -> context);
    }
}
