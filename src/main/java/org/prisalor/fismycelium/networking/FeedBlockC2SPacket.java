/*
 * Client-to-server message carrying a block position. The server passes it, with the sending
 * player, to SymbioteDrainEvents.feedBlock. The position goes through the buffer's matching write
 * and read calls.
 */
package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.prisalor.fismycelium.event.SymbioteDrainEvents;

public record FeedBlockC2SPacket(BlockPos pos) {
    public FeedBlockC2SPacket(FriendlyByteBuf buf) { this(buf.m_130135_()); }

    public void encode(FriendlyByteBuf buf) { buf.m_130064_(pos); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onServer(ctx, p -> SymbioteDrainEvents.feedBlock(p, pos));
    }
}
