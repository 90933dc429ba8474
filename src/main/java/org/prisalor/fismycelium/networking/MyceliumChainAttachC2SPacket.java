/*
 * Client-to-server request to attach the mycelium chain to an entity or to a block. The toEntity
 * flag decides whether an int entity id or a BlockPos follows it on the wire. The server hands the
 * sender and that id or position to the matching overload of MyceliumChainEvents.tryAttach.
 */
package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.prisalor.fismycelium.event.MyceliumChainEvents;

/** Asks to attach the chain to the entity or the block the player aims at. */
public class MyceliumChainAttachC2SPacket {
    private final boolean toEntity;
    private final int entityId;
    private final BlockPos pos;

    /**
     * The entity form leaves pos null, and the block form below leaves entityId at -1.
     */
    public MyceliumChainAttachC2SPacket(int entityId) {
        this.toEntity = true;
        this.entityId = entityId;
        this.pos = null;
    }

    public MyceliumChainAttachC2SPacket(BlockPos pos) {
        this.toEntity = false;
        this.entityId = -1;
        this.pos = pos;
    }

    public MyceliumChainAttachC2SPacket(FriendlyByteBuf buf) {
        this.toEntity = buf.readBoolean();
        // The flag is read first and picks which single field follows; the unused field gets -1 or
        // null, as in the typed constructors.
        this.entityId = toEntity ? buf.readInt() : -1;
        this.pos = toEntity ? null : buf.m_130135_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(toEntity);
        if (toEntity) buf.writeInt(entityId);
        else buf.m_130064_(pos);
    }

    /**
     * The handler branches on toEntity, so the field it ignores may hold the -1 or null
     * placeholder.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onServer(ctx, p -> {
            if (toEntity) MyceliumChainEvents.tryAttach(p, entityId);
            else MyceliumChainEvents.tryAttach(p, pos);
        });
    }
}
