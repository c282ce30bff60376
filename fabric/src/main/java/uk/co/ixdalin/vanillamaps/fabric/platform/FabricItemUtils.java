/*
 * Turns material name strings from the color palette and GUI code into new item stacks for
 * display. materialNameToItem holds the single name-to-item switch. The other two helpers reach it
 * either by passing a name straight through or by first asking MapColorPalette for a color's
 * display material. Any name not listed yields white concrete instead of failing.
 */
package uk.co.ixdalin.vanillamaps.fabric.platform;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import uk.co.ixdalin.vanillamaps.util.MapColorPalette;

public final class FabricItemUtils {

    private FabricItemUtils() {
    }

    public static ItemStack woolNameToItem(String woolName) {
        // Wool names need no special handling; they go through the same switch as every other
        // material.
        return materialNameToItem(woolName);
    }

    public static ItemStack colorToItem(byte color) {
        // The byte is the raw map color, and the palette decides which material name stands for
        // it.
        return materialNameToItem(MapColorPalette.getDisplayMaterialName(color));
    }

    public static ItemStack materialNameToItem(String materialName) {
        // Names must match exactly and are case-sensitive, so "Red_Wool" falls to the default. A
        // null name throws NullPointerException from the string switch.
        Item item = switch (materialName) {
            case "arrow" -> Items.ARROW;
            case "black_concrete" -> Items.BLACK_CONCRETE;
            case "black_wool" -> Items.BLACK_WOOL;
            case "blue_concrete" -> Items.BLUE_CONCRETE;
            case "blue_wool" -> Items.BLUE_WOOL;
            case "brown_concrete" -> Items.BROWN_CONCRETE;
            case "brown_terracotta" -> Items.BROWN_TERRACOTTA;
            case "brown_wool" -> Items.BROWN_WOOL;
            case "cyan_concrete" -> Items.CYAN_CONCRETE;
            case "cyan_terracotta" -> Items.CYAN_TERRACOTTA;
            case "cyan_wool" -> Items.CYAN_WOOL;
            case "dirt" -> Items.DIRT;
            case "grass_block" -> Items.GRASS_BLOCK;
            case "gray_concrete" -> Items.GRAY_CONCRETE;
            case "gray_wool" -> Items.GRAY_WOOL;
            case "green_concrete" -> Items.GREEN_CONCRETE;
            case "green_terracotta" -> Items.GREEN_TERRACOTTA;
            case "green_wool" -> Items.GREEN_WOOL;
            case "light_blue_concrete" -> Items.LIGHT_BLUE_CONCRETE;
            case "light_blue_terracotta" -> Items.LIGHT_BLUE_TERRACOTTA;
            case "light_blue_wool" -> Items.LIGHT_BLUE_WOOL;
            case "light_gray_concrete" -> Items.LIGHT_GRAY_CONCRETE;
            case "light_gray_wool" -> Items.LIGHT_GRAY_WOOL;
            case "lime_concrete" -> Items.LIME_CONCRETE;
            case "lime_wool" -> Items.LIME_WOOL;
            case "magenta_concrete" -> Items.MAGENTA_CONCRETE;
            case "magenta_terracotta" -> Items.MAGENTA_TERRACOTTA;
            case "magenta_wool" -> Items.MAGENTA_WOOL;
            case "moss_block" -> Items.MOSS_BLOCK;
            case "orange_concrete" -> Items.ORANGE_CONCRETE;
            case "orange_terracotta" -> Items.ORANGE_TERRACOTTA;
            case "orange_wool" -> Items.ORANGE_WOOL;
            case "pale_moss_block" -> Items.PALE_MOSS_BLOCK;
            case "pink_concrete" -> Items.PINK_CONCRETE;
            case "pink_terracotta" -> Items.PINK_TERRACOTTA;
            case "pink_wool" -> Items.PINK_WOOL;
            case "prismarine" -> Items.PRISMARINE;
            case "purple_concrete" -> Items.PURPLE_CONCRETE;
            case "purple_terracotta" -> Items.PURPLE_TERRACOTTA;
            case "purple_wool" -> Items.PURPLE_WOOL;
            case "red_concrete" -> Items.RED_CONCRETE;
            case "red_nether_bricks" -> Items.RED_NETHER_BRICKS;
            case "red_terracotta" -> Items.RED_TERRACOTTA;
            case "red_wool" -> Items.RED_WOOL;
            case "sand" -> Items.SAND;
            case "stone" -> Items.STONE;
            case "stripped_oak_wood" -> Items.STRIPPED_OAK_WOOD;
            case "terracotta" -> Items.TERRACOTTA;
            case "warped_planks" -> Items.WARPED_PLANKS;
            case "white_concrete" -> Items.WHITE_CONCRETE;
            case "white_terracotta" -> Items.WHITE_TERRACOTTA;
            case "white_wool" -> Items.WHITE_WOOL;
            case "yellow_concrete" -> Items.YELLOW_CONCRETE;
            case "yellow_wool" -> Items.YELLOW_WOOL;
            // Unknown or misspelled names fall back to white concrete, so a typo in palette data
            // shows the wrong icon rather than throwing.
            default -> Items.WHITE_CONCRETE;
        };
        // Each call returns a new single-item stack, so callers such as the color picker can
        // rename it or change its count without touching other stacks.
        return new ItemStack(item);
    }
}
