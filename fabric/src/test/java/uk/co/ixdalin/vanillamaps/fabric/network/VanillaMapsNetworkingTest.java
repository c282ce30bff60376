/*
 * Checks the two editor payload codecs without a server. An open payload and a save payload
 * encoded into one buffer must decode, in the same order, to the same map id, ratio, background
 * byte and pixels. A save payload whose pixel array is one short of or one over CANVAS_SIZE must
 * fail to decode with IllegalArgumentException.
 */
package uk.co.ixdalin.vanillamaps.fabric.network;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import org.junit.jupiter.api.Test;

class VanillaMapsNetworkingTest {

    @Test
    void payloadsRoundTripThroughTheirCodecs() {
        byte[] pixels = new byte[VanillaMapsNetworking.CANVAS_SIZE];
        // Bytes are set at the first and last index of a 128x128 canvas, one of them negative, so
        // a codec that drops the sign or the last byte fails.
        pixels[5] = 7;
        pixels[16383] = -46;
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        VanillaMapsNetworking.OPEN_EDITOR_CODEC.encode(buffer, new VanillaMapsNetworking.OpenEditorPayload(300, 2, (byte) 34, pixels));
        VanillaMapsNetworking.SAVE_EDITOR_CODEC.encode(buffer, new VanillaMapsNetworking.SaveEditorPayload(301, 3, (byte) -2, pixels));

        // Decoding in encoding order works only if each codec reads exactly its own bytes from the
        // shared buffer.
        VanillaMapsNetworking.OpenEditorPayload open = VanillaMapsNetworking.OPEN_EDITOR_CODEC.decode(buffer);
        VanillaMapsNetworking.SaveEditorPayload save = VanillaMapsNetworking.SAVE_EDITOR_CODEC.decode(buffer);
        assertEquals(300, open.mapId());
        assertEquals(2, open.ratio());
        assertEquals((byte) 34, open.backgroundColor());
        assertArrayEquals(pixels, open.pixels());
        assertEquals(301, save.mapId());
        assertEquals(3, save.ratio());
        assertEquals((byte) -2, save.backgroundColor());
        assertArrayEquals(pixels, save.pixels());
    }

    @Test
    void aCanvasShorterOrLongerThanAMapIsRefused() {
        for (int size : new int[] {VanillaMapsNetworking.CANVAS_SIZE - 1, VanillaMapsNetworking.CANVAS_SIZE + 1}) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
            // Encoding accepts the wrong length; the test expects only decode to reject it.
            VanillaMapsNetworking.SAVE_EDITOR_CODEC.encode(buffer, new VanillaMapsNetworking.SaveEditorPayload(0, 1, (byte) 0, new byte[size]));
            assertThrows(IllegalArgumentException.class, () -> VanillaMapsNetworking.SAVE_EDITOR_CODEC.decode(buffer));
        }
    }
}
