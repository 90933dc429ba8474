// Stand-in for Minecraft's NbtIo: a compound tag written to a file and read back (each value as type id, name, payload).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public final class NbtIo {
    private NbtIo() {
    }

    /**
     * Writes the entries with no root type byte or name ahead of them and creates missing parent
     * folders, while Minecraft's files begin with that header.
     */
    public static void write(CompoundTag tag, Path file) {
        try {
            Files.createDirectories(file.getParent());
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) {
                write(tag, out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A missing file throws here, whereas Minecraft's read returns null for it.
     */
    public static CompoundTag read(Path file) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
            return (CompoundTag) read((byte) 10, in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void write(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof CompoundTag c) {
            for (Map.Entry<String, Tag> e : c.tags.entrySet()) {
                out.writeByte(e.getValue().getId());
                out.writeUTF(e.getKey());
                write(e.getValue(), out);
            }
            out.writeByte(0);
        } else if (tag instanceof ListTag list) {
            out.writeByte(list.getElementType());
            out.writeInt(list.size());
            for (Tag t : list) write(t, out);
        } else if (tag instanceof StringTag s) {
            out.writeUTF(s.value());
        } else if (tag instanceof IntArrayTag a) {
            out.writeInt(a.getAsIntArray().length);
            for (int v : a.getAsIntArray()) out.writeInt(v);
        } else {
            Number n = ((NumericTag) tag).getAsNumber();
            switch (tag.getId()) {
                case 1 -> out.writeByte(n.byteValue());
                case 3 -> out.writeInt(n.intValue());
                case 4 -> out.writeLong(n.longValue());
                case 5 -> out.writeFloat(n.floatValue());
                default -> out.writeDouble(n.doubleValue());
            }
        }
    }

    private static Tag read(byte id, DataInput in) throws IOException {
        return switch (id) {
            case 10 -> {
                CompoundTag c = new CompoundTag();
                for (byte type; (type = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    c.m_128365_(key, read(type, in));
                }
                yield c;
            }
            case 9 -> {
                byte type = in.readByte();
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) list.add(read(type, in));
                yield list;
            }
            case 8 -> new StringTag(in.readUTF());
            case 11 -> {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                yield new IntArrayTag(a);
            }
            case 1 -> new NumericTag(id, in.readByte());
            case 3 -> new NumericTag(id, in.readInt());
            case 4 -> new NumericTag(id, in.readLong());
            case 5 -> new NumericTag(id, in.readFloat());
            // Any unknown type id is read as a double here, while Minecraft rejects an unknown tag
            // id with an IOException.
            default -> new NumericTag(id, in.readDouble());
        };
    }
}
