/*
 * Builds a fixed palette of map colours once, when the class loads: each base colour is expanded
 * into three shaded entries, and each entry gets a byte id and a scaled RGB value. Entries are
 * indexed by shaded key, by byte and by group, and bare base keys and aliases resolve to the
 * bright shade. The static block must register groups before entries, because each entry is
 * appended to the group it finds at that moment. Aliases must come last, because they resolve
 * through entries that already exist. Reverse lookups from a byte fall back to white values when
 * the byte is not in the palette.
 */
package uk.co.ixdalin.vanillamaps.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MapColorPalette {

    // Map<InputName, ColorId>
    private static final Map<String, Byte> NAME_TO_COLOR = new HashMap<>();
    /**
     * Maps a byte to its shaded key, such as "red_shade_2"; bare base keys and aliases never
     * appear here.
     */
    private static final Map<Byte, String> COLOR_TO_NAME = new HashMap<>();
    /**
     * Holds one entry per byte; matchColor scans these values to find the nearest colour.
     */
    private static final Map<Byte, MapColorEntry> COLOR_TO_ENTRY = new HashMap<>();
    /**
     * Holds shaded keys only, so aliases and bare base keys resolve through this map only by
     * building a "_shade_2" key.
     */
    private static final Map<String, MapColorEntry> KEY_TO_ENTRY = new HashMap<>();
    /**
     * Insertion order is kept, so getGroups returns groups in the order the static block registers
     * them.
     */
    private static final Map<String, MapColorGroup> GROUPS_BY_KEY = new LinkedHashMap<>();

    /**
     * Only registerCompatibilityAlias appends here, so this list holds alias names but no shaded
     * or bare base keys.
     */
    public static final List<String> ALL_COLOR_NAMES = new ArrayList<>();

    private static final int SHADE_HIGH = 2; // Brightest shade; shade 1 = normal, shade 0 = dark
    /**
     * Indexed by shade, with each value meaning a fraction out of 255; the shade index is also the
     * low part of the byte id.
     */
    private static final int[] SHADE_MULTIPLIERS = {180, 220, 255};
    private static final String[] SHADE_NAMES = {"Dark", "Normal", "Bright"};

    /**
     * The id is the base map colour number, which mapColor multiplies by 4 before adding the
     * shade.
     */
    private record BaseColor(int id, String key, String displayName, String groupKey, int rgb, String materialName) {}
    public record MapColorEntry(String key, String displayName, String groupKey, int colorId, int shade, byte mapColor, int rgb, String materialName) {}
    public record MapColorGroup(String key, String displayName, String iconMaterialName, List<MapColorEntry> entries) {}

    /**
     * Array order sets the order of entries inside each group's list, and each base id here is
     * distinct, so no two entries share a byte.
     */
    private static final BaseColor[] BASE_COLORS = new BaseColor[] {
            // Red group
            new BaseColor(4, "red", "Red", "red", 0xFF0000, "red_concrete"),
            new BaseColor(52, "nether_red", "Nether Red", "red", 0xBD3031, "red_nether_bricks"),
            new BaseColor(42, "dusty_red", "Dusty Red", "red", 0xA04D4E, "red_terracotta"),
            new BaseColor(54, "maroon", "Maroon", "red", 0x5C191D, "red_concrete"),

            // Orange group
            new BaseColor(15, "orange", "Orange", "orange", 0xD87F33, "orange_concrete"),
            new BaseColor(37, "burnt_orange", "Burnt Orange", "orange", 0x9F5224, "orange_terracotta"),
            new BaseColor(50, "rust", "Rust", "orange", 0x8E3C2E, "red_terracotta"),

            // Yellow group
            new BaseColor(18, "yellow", "Yellow", "yellow", 0xE5E533, "yellow_concrete"),
            new BaseColor(30, "gold", "Gold", "yellow", 0xFAEE4D, "yellow_concrete"),
            new BaseColor(40, "ochre", "Ochre", "yellow", 0xBA8524, "orange_concrete"),
            new BaseColor(2, "sand", "Sand", "yellow", 0xF7E9A3, "sand"),

            // Green group
            new BaseColor(7, "dark_green", "Dark Green", "green", 0x007C00, "green_concrete"),
            new BaseColor(1, "grass_green", "Grass Green", "green", 0x7FB238, "grass_block"),
            new BaseColor(19, "lime", "Lime", "green", 0x7FCC19, "lime_concrete"),
            new BaseColor(33, "emerald", "Emerald", "green", 0x00D93A, "green_concrete"),

            // Cyan / Teal group
            new BaseColor(31, "aqua", "Aqua", "cyan", 0x5CDBD5, "cyan_concrete"),
            new BaseColor(58, "teal", "Teal", "cyan", 0x14B485, "warped_planks"),
            new BaseColor(56, "prismarine", "Prismarine", "cyan", 0x3A8E8C, "prismarine"),
            new BaseColor(55, "deep_cyan", "Deep Cyan", "cyan", 0x167E86, "cyan_concrete"),
            new BaseColor(23, "cyan", "Cyan", "cyan", 0x4C7F99, "cyan_concrete"),

            // Blue group
            new BaseColor(32, "vivid_blue", "Vivid Blue", "blue", 0x4A80FF, "blue_concrete"),
            new BaseColor(12, "blue", "Blue", "blue", 0x4040FF, "blue_concrete"),
            new BaseColor(25, "royal_blue", "Royal Blue", "blue", 0x334CB2, "blue_concrete"),
            new BaseColor(17, "light_blue", "Light Blue", "blue", 0x6699D8, "light_blue_concrete"),
            new BaseColor(5, "periwinkle", "Periwinkle", "blue", 0xA0A0FF, "light_blue_concrete"),

            // Purple group
            new BaseColor(16, "magenta", "Magenta", "purple", 0xB24CD8, "magenta_concrete"),
            new BaseColor(24, "purple", "Purple", "purple", 0x7F3FB2, "purple_concrete"),
            new BaseColor(57, "dark_plum", "Dark Plum", "purple", 0x562C3E, "purple_concrete"),
            new BaseColor(47, "eggplant", "Eggplant", "purple", 0x4C3E5C, "purple_terracotta"),

            // Pink group
            new BaseColor(20, "pink", "Pink", "pink", 0xF27FA5, "pink_concrete"),
            new BaseColor(38, "mauve", "Mauve", "pink", 0x95576C, "pink_terracotta"),
            new BaseColor(53, "wine", "Wine", "pink", 0x943F61, "magenta_concrete"),

            // Brown / earth group
            new BaseColor(60, "beige", "Beige", "brown", 0xD8AF93, "stripped_oak_wood"),
            new BaseColor(10, "dirt_brown", "Dirt Brown", "brown", 0x976D4D, "dirt"),
            new BaseColor(34, "copper_brown", "Copper Brown", "brown", 0x815631, "brown_terracotta"),
            new BaseColor(26, "dark_brown", "Dark Brown", "brown", 0x664C33, "brown_concrete"),
            new BaseColor(48, "umber", "Umber", "brown", 0x4C3223, "brown_terracotta"),
            new BaseColor(43, "deep_brown", "Deep Brown", "brown", 0x392923, "brown_concrete"),
            new BaseColor(13, "tan", "Tan", "brown", 0x8F7748, "brown_concrete"),

            // Neutral group
            new BaseColor(8, "white", "White", "gray", 0xFFFFFF, "white_concrete"),
            new BaseColor(3, "light_gray", "Light Gray", "gray", 0xC7C7C7, "light_gray_concrete"),
            new BaseColor(22, "gray", "Gray", "gray", 0x999999, "gray_concrete"),
            new BaseColor(21, "charcoal", "Charcoal", "gray", 0x4C4C4C, "black_concrete"),
            new BaseColor(29, "black", "Black", "gray", 0x191919, "black_concrete")
    };

    static {
        registerGroup("red", "Red", "red_concrete");
        registerGroup("orange", "Orange", "orange_concrete");
        registerGroup("yellow", "Yellow", "yellow_concrete");
        registerGroup("green", "Green", "green_concrete");
        registerGroup("cyan", "Cyan / Teal", "cyan_concrete");
        registerGroup("blue", "Blue", "blue_concrete");
        registerGroup("purple", "Purple", "purple_concrete");
        registerGroup("pink", "Pink", "pink_concrete");
        registerGroup("brown", "Brown / Earth", "brown_concrete");
        registerGroup("gray", "White / Gray / Black", "gray_concrete");

        // Shades are registered 0 to 2 for each base colour, so every base colour yields three
        // entries and its bright shade is the last one stored.
        for (BaseColor baseColor : BASE_COLORS) {
            for (int shade = 0; shade < SHADE_MULTIPLIERS.length; shade++) {
                registerEntry(baseColor, shade);
            }
        }

        // Compatibility and convenience aliases.
        // Aliases map to shade 2 (Bright) of their base key.
        registerCompatibilityAlias("stone_gray", "gray");
        registerCompatibilityAlias("dark_gray", "charcoal");
        registerCompatibilityAlias("deep_gray", "charcoal");
        registerCompatibilityAlias("cream", "white");
        registerCompatibilityAlias("pale_blue", "light_blue");
        registerCompatibilityAlias("slate_purple", "purple");
        registerCompatibilityAlias("terracotta", "beige");
        registerCompatibilityAlias("taupe", "beige");
        registerCompatibilityAlias("dark_teal", "deep_cyan");
        registerCompatibilityAlias("green_teal", "teal");
        registerCompatibilityAlias("plum", "dark_plum");
        registerCompatibilityAlias("moss", "grass_green");
        registerCompatibilityAlias("olive", "grass_green");
        registerCompatibilityAlias("dark_olive", "grass_green");
        registerCompatibilityAlias("near_black_brown", "deep_brown");
        registerCompatibilityAlias("deep_red", "maroon");

        // Wool names
        registerCompatibilityAlias("white_wool", "white");
        // Wool aliases resolve like the others above, so "red_wool" gives Maroon Bright, not Red
        // Bright.
        registerCompatibilityAlias("black_wool", "black");
        registerCompatibilityAlias("red_wool", "maroon");
        registerCompatibilityAlias("orange_wool", "orange");
        registerCompatibilityAlias("yellow_wool", "yellow");
        registerCompatibilityAlias("lime_wool", "lime");
        registerCompatibilityAlias("cyan_wool", "cyan");
        registerCompatibilityAlias("blue_wool", "royal_blue");
        registerCompatibilityAlias("brown_wool", "dark_brown");
        registerCompatibilityAlias("gray_wool", "charcoal");
        registerCompatibilityAlias("green_wool", "grass_green");
        registerCompatibilityAlias("light_blue_wool", "light_blue");
        registerCompatibilityAlias("light_gray_wool", "gray");
        registerCompatibilityAlias("magenta_wool", "magenta");
        registerCompatibilityAlias("pink_wool", "pink");
        registerCompatibilityAlias("purple_wool", "purple");
    }

    /**
     * The entries list starts empty and mutable; registerEntry appends to it, and the public
     * getters expose it only through read-only views.
     */
    private static void registerGroup(String key, String displayName, String iconMaterialName) {
        GROUPS_BY_KEY.put(key, new MapColorGroup(key, displayName, iconMaterialName, new ArrayList<>()));
    }

    private static void registerEntry(BaseColor baseColor, int shade) {
        String key = baseColor.key() + "_shade_" + shade;
        // For Red (id 4) at shade 0, this gives byte 16, and the next line turns 0xFF0000 into
        // 0xB40000.
        byte mapColor = mapColor(baseColor.id(), shade);
        int rgb = applyShade(baseColor.rgb(), shade);
        String displayName = baseColor.displayName() + " " + SHADE_NAMES[shade];

        MapColorEntry entry = new MapColorEntry(
                key,
                displayName,
                baseColor.groupKey(),
                baseColor.id(),
                shade,
                mapColor,
                rgb,
                baseColor.materialName()
        );

        KEY_TO_ENTRY.put(key, entry);
        COLOR_TO_ENTRY.put(mapColor, entry);
        // A later put with the same byte would overwrite an earlier one; the distinct ids keep
        // these maps one-to-one.
        COLOR_TO_NAME.put(mapColor, key);
        NAME_TO_COLOR.put(key, mapColor);

        // The bare key, for example "red", is mapped to the bright byte, 4 * 4 + 2 = 18, but it is
        // not added to KEY_TO_ENTRY.
        if (shade == SHADE_HIGH)
            NAME_TO_COLOR.put(baseColor.key(), mapColor);

        // If the group key was never registered, the entry is still indexed by key and byte but
        // appears in no group.
        MapColorGroup group = GROUPS_BY_KEY.get(baseColor.groupKey());
        if (group != null)
            group.entries().add(entry);
    }

    private static int applyShade(int rgb, int shade) {
        int multiplier = SHADE_MULTIPLIERS[shade];
        // Each channel is scaled by multiplier / 255 with integer division, which rounds down. For
        // example 0xFF with the Dark multiplier gives 255 * 180 / 255 = 180 (0xB4). Bright
        // multiplies by 255 and leaves the colour unchanged.
        int r = ((rgb >> 16) & 0xFF) * multiplier / 255;
        int g = ((rgb >> 8) & 0xFF) * multiplier / 255;
        int b = (rgb & 0xFF) * multiplier / 255;
        return (r << 16) | (g << 8) | b;
    }

    private static byte mapColor(int baseColorId, int shade) {
        // The cast wraps values above 127. For example, Nether Red bright is 52 * 4 + 2 = 210,
        // which is stored as the byte -46, so callers must pass the same signed byte.
        return (byte) (baseColorId * 4 + shade);
    }

    private static void registerCompatibilityAlias(String alias, String baseKey) {
        // baseKey is used as written, without normalize. If the lookup finds nothing, the alias is
        // skipped without an error.
        MapColorEntry entry = KEY_TO_ENTRY.get(baseKey + "_shade_" + SHADE_HIGH);
        if (entry == null) return;

        NAME_TO_COLOR.put(alias, entry.mapColor());
        ALL_COLOR_NAMES.add(alias);
    }

    private static String normalize(String name) {
        // Every "minecraft:" occurrence is removed after lowercasing in the root locale, so
        // "minecraft:Red" becomes "red". A null name throws NullPointerException.
        return name.toLowerCase(Locale.ROOT).replace("minecraft:", "");
    }

    public static List<MapColorGroup> getGroups() {
        // Each call builds new group records, and each wraps the live entry list in a read-only
        // view.
        return GROUPS_BY_KEY.values().stream()
                .map(group -> new MapColorGroup(group.key(), group.displayName(), group.iconMaterialName(), Collections.unmodifiableList(group.entries())))
                .toList();
    }

    public static List<MapColorEntry> getColorsForGroup(String groupKey) {
        MapColorGroup group = GROUPS_BY_KEY.get(groupKey);
        // An unknown group key gives an empty immutable list rather than null. The key is not
        // normalized.
        if (group == null)
            return List.of();
        return Collections.unmodifiableList(group.entries());
    }

    public static MapColorEntry getColorByKey(String key) {
        // Only shaded keys match here, so "red" or an alias returns null, while "red_shade_2"
        // returns the entry.
        return KEY_TO_ENTRY.get(normalize(key));
    }

    public static MapColorEntry getColor(byte color) {
        return COLOR_TO_ENTRY.get(color);
    }

    public static String getDisplayMaterialName(byte color) {
        MapColorEntry entry = getColor(color);
        // Bytes outside the palette fall back to the white concrete material.
        return entry == null ? "white_concrete" : entry.materialName();
    }

    public static String getDisplayName(byte color) {
        MapColorEntry entry = getColor(color);
        return entry == null ? "White Bright" : entry.displayName();
    }

    public static byte matchColor(int r, int g, int b) {
        double bestDist = Double.MAX_VALUE;
        // The palette is never empty and the first distance is always below Double.MAX_VALUE, so
        // this 0 is always replaced.
        byte bestId = 0;

        // HashMap iteration order decides ties: because the comparison is strict, the first equal
        // match that is reached wins.
        for (MapColorEntry entry : COLOR_TO_ENTRY.values()) {
            int rgb = entry.rgb();
            int br = (rgb >> 16) & 0xFF;
            int bg = (rgb >> 8) & 0xFF;
            int bb = rgb & 0xFF;

            // Squared Euclidean RGB distance is computed in int before widening to double. Its
            // maximum, 3 * 255 * 255 = 195075, fits in an int.
            double dist = (br - r) * (br - r) + (bg - g) * (bg - g) + (bb - b) * (bb - b);
            if (dist < bestDist) {
                bestDist = dist;
                bestId = entry.mapColor();
            }
        }

        return bestId;
    }

    public static byte getMapColor(String name) {
        String key = normalize(name);
        // The fallback matchColor(255, 255, 255) runs a full scan on every call, even when the
        // name is found. It yields White Bright, the only entry at 0xFFFFFF, so the result is byte
        // 8 * 4 + 2 = 34.
        return NAME_TO_COLOR.getOrDefault(key, matchColor(255, 255, 255));
    }

    public static String getWoolName(byte color) {
        // The result is always a shaded key; for an unknown byte it is "white_shade_2".
        return COLOR_TO_NAME.getOrDefault(color, "white_shade_" + SHADE_HIGH);
    }
}
