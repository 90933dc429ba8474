/*
 * Client-to-server request to view a Proto's hive quest board. It carries the Proto's entity id,
 * and HiveQuests.open answers with a quest sync only if that id resolves to a Proto in the
 * sender's level.
 */
package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.prisalor.fismycelium.utils.HiveQuests;

public record HiveQuestOpenC2SPacket(int protoEntityId) {
    public HiveQuestOpenC2SPacket(FriendlyByteBuf buf) { this(buf.readInt()); }

    public void encode(FriendlyByteBuf buf) { buf.writeInt(protoEntityId); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onServer(ctx, p -> HiveQuests.open(p, protoEntityId));
    }
}
