/*
 * Drives the client editor through host scripts, in which each line is a command, a click or
 * scroll at screen coordinates, a key press or a change of held item. The tests then read the
 * overworld's map data and the player's chat messages. A new host is built before each test, so
 * map 0 starts blank and no messages carry over.
 */
package uk.co.ixdalin.vanillamaps.fabric.client.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.saveddata.maps.MapId;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

import uk.co.ixdalin.vanillamaps.util.MapColorPalette;

/**
 * The editor as a player with the mod uses it, through the stand-in host: its canvas is at (256, 130),
 * one screen pixel per map pixel; Cancel is at (530, 14) and Save at (600, 14).
 */
class PixelArtEditorScreenTest {
    private static final byte BLACK = MapColorPalette.getMapColor("black");
    private static final byte RED_DARK = MapColorPalette.getMapColor("red_shade_0");
    private StandInHost host;

    @BeforeEach
    void start() throws Exception {
        host = new StandInHost(false);
    }

    /**
     * getMapData gives null for an id with no data, so this only suits maps the host created, not
     * map 7.
     */
    private byte[] map(int id) {
        return host.server.overworld().getMapData(new MapId(id)).colors;
    }

    private static int count(byte[] pixels, byte color) {
        int count = 0;
        for (byte pixel : pixels)
            count += pixel == color ? 1 : 0;
        return count;
    }

    private void run(String... lines) throws Exception {
        for (String line : lines)
            host.run(line);
    }

    @Test
    void drawPaintAtBrushTwoAndSaveWritesTheMap() throws Exception {
        // The scroll raises the brush to 2; the click at (260, 134) is canvas pixel (4, 4), which
        // is block (2, 2), so pixels 4..5 of rows 4..5 turn black, four in all.
        run("/vanillamaps draw", "scroll 320 200 1", "click 260 134", "click 600 14");
        // Save closes the editor, so no screen is left open.
        assertNull(Minecraft.getInstance().screen);
        assertEquals(List.of("Map #0 saved."), host.player.messages);
        assertEquals(4, count(map(0), BLACK));
        assertEquals(BLACK, map(0)[4 * 128 + 4]);
        assertEquals(BLACK, map(0)[5 * 128 + 5]);
    }

    @Test
    void rightClickPicksAColourAndDropsTheFirstPoint() throws Exception {
        // Palette Red Dark, paint (10, 10), palette Red Normal, then a right click picks Red Dark back.
        run("/vanillamaps draw", "click 10 50", "click 266 140", "click 30 50", "click 266 140 1");
        // LINE: a first point at x 0 that a right click drops, then a line from x 5 to 7.
        run("click 560 150", "click 256 130", "click 256 130 1", "click 261 130", "click 263 130");
        // A line on the next row, undone with ctrl+z.
        run("click 256 131", "click 258 131", "key z ctrl", "click 600 14");
        // Row 0 keeps only the line from 5 to 7: the right click dropped the first point at x 0,
        // and ctrl+z took back the row-1 line.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, RED_DARK, RED_DARK, RED_DARK, 0}, Arrays.copyOf(map(0), 9));
        assertEquals(RED_DARK, map(0)[10 * 128 + 10]);
        // Three line pixels plus the one at (10, 10) make four.
        assertEquals(4, count(map(0), RED_DARK));
    }

    @Test
    void cancelAndEscapeCloseWithoutSaving() throws Exception {
        run("/vanillamaps draw", "click 260 134", "click 530 14");
        assertNull(Minecraft.getInstance().screen);
        run("/vanillamaps draw", "click 260 134", "key escape");
        assertNull(Minecraft.getInstance().screen);
        // Neither Cancel nor Escape saved, so map 0 has no black pixels and the player got no
        // message.
        assertEquals(0, count(map(0), BLACK));
        assertTrue(host.player.messages.isEmpty());
    }

    @Test
    void drawNeedsAHeldMapAndSaveTheSameMapWithData() throws Exception {
        // An empty main hand gives no map id, so draw opens nothing and only sends the hint.
        run("hold none", "/vanillamaps draw");
        assertNull(Minecraft.getInstance().screen);
        assertEquals("Hold a filled map in your main hand to draw on it.", host.player.messages.get(0));

        // The editor was opened on map 0, but map 1 is held when Save is clicked, so the save is
        // refused and map 0 stays blank.
        run("hold 0", "/vanillamaps draw", "click 260 134", "hold 1", "click 600 14");
        assertEquals("You must hold the edited filled map in your main hand to save.", host.player.messages.get(1));
        assertEquals(0, count(map(0), BLACK));

        // Map 7 has no saved data: draw still opens on a blank canvas, but Save reports it has
        // nowhere to write.
        ItemStack lostMap = new ItemStack(Items.FILLED_MAP);
        lostMap.set(DataComponents.MAP_ID, new MapId(7));
        host.player.setMainHandItem(lostMap);
        run("/vanillamaps draw", "click 600 14");
        assertEquals("Map #7 has no data to save into.", host.player.messages.get(2));
    }
}
