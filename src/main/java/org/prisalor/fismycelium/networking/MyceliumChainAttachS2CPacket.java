/*
 * Server-to-client notice that the chain is attached, with its length, in one of two shapes chosen
 * by toEntity. The block form is the flag, a BlockPos and the length. The entity form is the flag,
 * the entity id, the length and then the anchor's three coordinates. The fields are
 * package-private, so other classes in this package, such as ClientPacketHandler, can read them
 * directly.
 */
package org.prisalor.fismycelium.networking;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/** The chain is attached either to a block or to an entity (with its anchor point as a fallback position). */
public class MyceliumChainAttachS2CPacket {
    final boolean toEntity;
    final BlockPos pos;
    final int entityId;
    final double length;
    final Vec3 anchor;

    public MyceliumChainAttachS2CPacket(BlockPos pos, double length) {
        // The block form sets entityId to -1 and anchor to null, so readers must check toEntity
        // before using either.
        this(false, pos, -1, length, null);
    }

    public MyceliumChainAttachS2CPacket(int entityId, double length, Vec3 anchor) {
        this(true, null, entityId, length, anchor);
    }

    private MyceliumChainAttachS2CPacket(boolean toEntity, BlockPos pos, int entityId, double length, Vec3 anchor) {
        this.toEntity = toEntity;
        this.pos = pos;
        this.entityId = entityId;
        this.length = length;
        this.anchor = anchor;
    }

    public MyceliumChainAttachS2CPacket(FriendlyByteBuf buf) {
        this.toEntity = buf.readBoolean();
        // Reads follow encode's order: the position or the id depending on the flag, then the
        // length, then the anchor for the entity form only.
        this.pos = toEntity ? null : buf.m_130135_();
        this.entityId = toEntity ? buf.readInt() : -1;
        this.length = buf.readDouble();
        this.anchor = toEntity ? new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()) : null;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(toEntity);
        if (toEntity) buf.writeInt(entityId);
        else buf.m_130064_(pos);
        buf.writeDouble(length);
        // The anchor is written only for the entity form, and there it must be non-null or encode
        // fails.
        if (toEntity) {
            buf.writeDouble(anchor.f_82479_);
            buf.writeDouble(anchor.f_82480_);
            buf.writeDouble(anchor.f_82481_);
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ModMessages.onClient(ctx, () -> () -> ClientPacketHandler.handle(this));
    }
}
