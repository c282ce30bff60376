/*
 * Checks MapColorPalette through its public lookups: colour names, shade keys, namespaced aliases,
 * nearest-colour matching and the grouped list of shades, pinning the byte or name each one should
 * give.
 */
package uk.co.ixdalin.vanillamaps.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class MapColorPaletteTest {

    @Test
    void namesAliasesAndPrefixResolveToColourBytes() {
        assertEquals((byte) 18, MapColorPalette.getMapColor("red"));
        // A shade suffix picks a different byte from the bare name, and letter case does not
        // matter.
        assertEquals((byte) 16, MapColorPalette.getMapColor("Red_Shade_0"));
        // An alias names the Bright shade of its base: Maroon, id 54, past 127 as a byte.
        assertEquals((byte) 218, MapColorPalette.getMapColor("red_wool"));
        // The minecraft: namespace is ignored, so both forms give the same byte.
        assertEquals((byte) 218, MapColorPalette.getMapColor("minecraft:red_wool"));
        // An unknown name gives the fixed byte 34 instead of null or an exception.
        assertEquals((byte) 34, MapColorPalette.getMapColor("no_such_colour"));
        // getColorByKey takes only shade keys, so a bare colour name gives null.
        assertNull(MapColorPalette.getColorByKey("red"));
        assertEquals("Red Normal", MapColorPalette.getColorByKey("red_shade_1").displayName());
    }

    @Test
    void nearestColourLooksAtEveryShade() {
        assertEquals((byte) 18, MapColorPalette.matchColor(255, 0, 0));
        // Black Dark is 0x19 * 180 / 255 = 0x11 in each channel.
        assertEquals((byte) 116, MapColorPalette.matchColor(0x11, 0x11, 0x11));
    }

    @Test
    void groupsHoldEveryShadeInOrderAndCannotBeChanged() {
        List<MapColorPalette.MapColorGroup> groups = MapColorPalette.getGroups();
        assertEquals(10, groups.size());
        assertEquals("Red", groups.get(0).displayName());
        assertEquals("Red Dark", groups.get(0).entries().get(0).displayName());
        // The ten groups hold 132 entries in all: three shades for each of 44 colours.
        assertEquals(44 * 3, groups.stream().mapToInt(group -> group.entries().size()).sum());
        assertThrows(UnsupportedOperationException.class, () -> groups.get(0).entries().clear());
        // An unknown group gives an empty list, not null.
        assertTrue(MapColorPalette.getColorsForGroup("no_such_group").isEmpty());
    }
}
