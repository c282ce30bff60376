/*
 * Checks item icons: a known material name gives its block item, an unknown name falls back to
 * white concrete, and colour bytes map the same way.
 */
package uk.co.ixdalin.vanillamaps.fabric.platform;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class FabricItemUtilsTest {

    @Test
    void iconsForMaterialNamesAndColourBytes() {
        assertTrue(FabricItemUtils.materialNameToItem("red_nether_bricks").is(Items.RED_NETHER_BRICKS));
        assertTrue(FabricItemUtils.materialNameToItem("no_such_block").is(Items.WHITE_CONCRETE));
        assertTrue(FabricItemUtils.colorToItem((byte) 210).is(Items.RED_NETHER_BRICKS));
        // Shade 3 is never used, so this byte has no palette entry.
        assertTrue(FabricItemUtils.colorToItem((byte) 3).is(Items.WHITE_CONCRETE));
    }
}
