/*
 * Client-to-server request to claim a hive quest's reward. It carries only the quest index, and
 * the server hands the index and the sender to HiveQuests.claim, which pays out only for the
 * completed active quest.
 */
package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.prisalor.fismycelium.utils.HiveQuests;

public record HiveQuestClaimC2SPacket(int questIndex) {
    public HiveQuestClaimC2SPacket(FriendlyByteBuf buf) { this(buf.readInt()); }

    public void encode(FriendlyByteBuf buf) { buf.writeInt(questIndex); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onServer(ctx, p -> HiveQuests.claim(p, questIndex));
    }
}
