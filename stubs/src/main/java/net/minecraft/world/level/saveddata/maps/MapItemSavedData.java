// Stand-in for Minecraft's MapItemSavedData: a map's 128x128 colour bytes, index x + z * 128.
package net.minecraft.world.level.saveddata.maps;

public class MapItemSavedData {
    public final byte[] colors = new byte[128 * 128];

    public boolean setColor(int x, int z, byte color) {
        // Marks nothing dirty, unlike Minecraft.
        byte old = colors[x + z * 128];
        colors[x + z * 128] = color;
        return old != color;
    }
}
