// Stand-in for Minecraft's RegistryFriendlyByteBuf: var-ints, bytes and byte arrays over a Netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf {
    private final ByteBuf source;

    public RegistryFriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public RegistryFriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = source.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0)
                return value;
        }
        throw new IllegalArgumentException("VarInt too big");
    }

    public RegistryFriendlyByteBuf writeByte(int value) {
        source.writeByte(value);
        return this;
    }

    public byte readByte() {
        return source.readByte();
    }

    public RegistryFriendlyByteBuf writeByteArray(byte[] array) {
        writeVarInt(array.length);
        source.writeBytes(array);
        return this;
    }

    public byte[] readByteArray(int maxSize) {
        int size = readVarInt();
        // Minecraft throws Netty's DecoderException for an oversized array, where this throws
        // IllegalArgumentException.
        if (size > maxSize)
            throw new IllegalArgumentException("ByteArray with size " + size + " is bigger than allowed " + maxSize);
        byte[] array = new byte[size];
        source.readBytes(array);
        return array;
    }
}
