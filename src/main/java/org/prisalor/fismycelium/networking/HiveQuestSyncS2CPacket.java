/*
 * Server-to-client snapshot of one player's hive quest board, queued to the client thread and
 * passed to ClientPacketHandler. Each array goes on the wire as an int length followed by its
 * elements, and the reading constructor takes the fields in the same order encode writes them.
 */
package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** The player's hive quest board: the active quest (-1 = none), progress and cooldown end (game time) per quest. */
public record HiveQuestSyncS2CPacket(int activeQuest, int[] progress, long[] cooldownUntil) {
    /**
     * Java evaluates the arguments left to right, so the active quest, the progress array and the
     * cooldown array are read in exactly the order encode writes them.
     */
    public HiveQuestSyncS2CPacket(FriendlyByteBuf buf) { this(buf.readInt(), readInts(buf), readLongs(buf)); }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(activeQuest);
        buf.writeInt(progress.length);
        for (int v : progress) buf.writeInt(v);
        buf.writeInt(cooldownUntil.length);
        for (long v : cooldownUntil) buf.writeLong(v);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onClient(ctx, () -> () -> ClientPacketHandler.handle(this));
    }

    private static int[] readInts(FriendlyByteBuf buf) {
        // The length prefix written by encode sizes the array, so an empty array is sent as a zero
        // count and nothing else.
        int[] out = new int[buf.readInt()];
        for (int i = 0; i < out.length; i++) out[i] = buf.readInt();
        return out;
    }

    private static long[] readLongs(FriendlyByteBuf buf) {
        long[] out = new long[buf.readInt()];
        for (int i = 0; i < out.length; i++) out[i] = buf.readLong();
        return out;
    }
}
