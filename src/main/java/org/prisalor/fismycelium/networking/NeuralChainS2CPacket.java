package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Neural chain beam to an entity (entityId -1 = a block at x, y, z); attack is true for the damaging chain. */
public record NeuralChainS2CPacket(int entityId, int durationTicks, double x, double y, double z, boolean attack) {
    /**
     * Reads in encode's order: entity id, duration, the three coordinates, then the attack flag.
     * The coordinates are sent even for an entity.
     */
    public NeuralChainS2CPacket(FriendlyByteBuf buf) { this(buf.readInt(), buf.readInt(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readBoolean()); }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeInt(durationTicks);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeBoolean(attack);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onClient(ctx, () -> () -> ClientPacketHandler.handle(this));
    }
}
