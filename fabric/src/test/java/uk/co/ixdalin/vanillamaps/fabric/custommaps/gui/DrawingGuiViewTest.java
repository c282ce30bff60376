/*
 * Plays a player without the mod in the chest drawing menu. Each test builds a new host and runs
 * /vanillamaps draw, so the player starts in the menu for map 0. The "slot n" lines click menu
 * slots, and the tests read slot labels and map 0's saved colours.
 */
package uk.co.ixdalin.vanillamaps.fabric.custommaps.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.saveddata.maps.MapId;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

import uk.co.ixdalin.vanillamaps.util.MapColorPalette;

/**
 * The chest drawing menu, as /vanillamaps draw opens it for a client without the mod.
 */
class DrawingGuiViewTest {
    private StandInHost host;

    @BeforeEach
    void start() throws Exception {
        host = new StandInHost(true);
        host.run("/vanillamaps draw");
    }

    private static String slotName(AbstractContainerMenu menu, int slot) {
        // The label is the icon's hover name, which the views set when they build each slot.
        return ((ChestMenu) menu).getContainer().getItem(slot).getHoverName().getString();
    }

    private String slotName(int slot) {
        return slotName(host.player.containerMenu, slot);
    }

    private long count(byte color) {
        byte[] pixels = host.server.overworld().getMapData(new MapId(0)).colors;
        long count = 0;
        for (byte pixel : pixels)
            count += pixel == color ? 1 : 0;
        return count;
    }

    @Test
    void aPickedShadeBecomesTheColourOfAPatternThatSaves() throws Exception {
        // Kept so the test can still inspect the drawing menu after the colour picker replaces it
        // as the open menu.
        AbstractContainerMenu drawingMenu = host.player.containerMenu;
        host.run("slot 0");
        assertEquals("Red", slotName(0));
        // The click ran the slot's handler and moved no item.
        assertEquals("Black Bright", slotName(drawingMenu, 0));
        assertTrue(drawingMenu.getCarried().isEmpty());

        host.run("slot 0");
        assertEquals("Red Dark #16", slotName(0));
        host.run("slot 17");
        assertEquals("Red", slotName(0));
        host.run("slot 0");
        host.run("slot 2");
        assertEquals("Red Bright", slotName(0));

        host.run("slot 3");
        host.run("slot 8");
        assertNull(host.player.containerMenu);
        assertEquals(List.of("Map #0 saved."), host.player.messages);
        // Exactly half of the 16384 pixels take the picked colour and half take the white
        // background that the draw command gives each session.
        assertEquals(128 * 128 / 2, count(MapColorPalette.getMapColor("red")));
        assertEquals(128 * 128 / 2, count(MapColorPalette.getMapColor("white")));
    }

    @Test
    void undoTakesAPatternBackBeforeSaving() throws Exception {
        // A pattern, then Undo, then Save: the undo restores the blank canvas, so all 16384 saved
        // pixels are 0.
        host.run("slot 4");
        host.run("slot 7");
        host.run("slot 8");
        assertEquals(128 * 128, count((byte) 0));
    }
}
