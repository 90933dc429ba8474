// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with the reads and writes the mod's packets use.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int readerIndex;
    private int writerIndex;

    private ByteBuffer put(int n) {
        if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n));
        ByteBuffer b = ByteBuffer.wrap(data, writerIndex, n);
        writerIndex += n;
        return b;
    }

    private ByteBuffer get(int n) {
        if (readerIndex + n > writerIndex) throw new IndexOutOfBoundsException("read " + n + " bytes past the end of the buffer");
        ByteBuffer b = ByteBuffer.wrap(data, readerIndex, n);
        readerIndex += n;
        return b;
    }

    public int readableBytes() { return writerIndex - readerIndex; }

    public FriendlyByteBuf writeByte(int v) { put(1).put((byte) v); return this; }
    public byte readByte() { return get(1).get(); }
    public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public FriendlyByteBuf writeInt(int v) { put(4).putInt(v); return this; }
    public int readInt() { return get(4).getInt(); }
    public FriendlyByteBuf writeLong(long v) { put(8).putLong(v); return this; }
    public long readLong() { return get(8).getLong(); }
    public FriendlyByteBuf writeDouble(double v) { put(8).putDouble(v); return this; }
    public double readDouble() { return get(8).getDouble(); }

    /**
     * Writes x, y and z as three ints, twelve bytes, unlike Minecraft, which packs the position
     * into one long.
     */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return writeInt(pos.m_123341_()).writeInt(pos.m_123342_()).writeInt(pos.m_123343_());
    }

    public BlockPos m_130135_() { return new BlockPos(readInt(), readInt(), readInt()); }

    public FriendlyByteBuf m_130077_(UUID id) {
        return writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits());
    }

    public UUID m_130259_() { return new UUID(readLong(), readLong()); }

    /**
     * The length goes as a fixed four-byte int, unlike Minecraft, which writes the JSON as a
     * VarInt-prefixed string with a length limit.
     */
    public FriendlyByteBuf m_130083_(Component text) {
        byte[] json = Component.Serializer.m_130703_(text).getBytes(StandardCharsets.UTF_8);
        writeInt(json.length);
        put(json.length).put(json);
        return this;
    }

    public Component m_130238_() {
        byte[] json = new byte[readInt()];
        get(json.length).get(json);
        return Component.Serializer.m_130701_(new String(json, StandardCharsets.UTF_8));
    }
}
