/*
 * Shows a two-step chest menu for picking a map color. The first screen lists the palette's hue
 * groups. Clicking a group opens a screen of that group's colors. Clicking a color stores it as
 * the active color on the parent drawing view's session and reopens that view. The color screen
 * ends with a Back slot that rebuilds the group screen, and each screen is created anew on every
 * open, so no menu state is kept between them.
 */
package uk.co.ixdalin.vanillamaps.fabric.custommaps.gui;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import uk.co.ixdalin.vanillamaps.fabric.platform.FabricGuiBuilder;
import uk.co.ixdalin.vanillamaps.fabric.platform.FabricItemUtils;
import uk.co.ixdalin.vanillamaps.util.MapColorPalette;

public class ColorPickerGuiView {
    private final ServerPlayer player;
    private final DrawingGuiView parentGui;

    public ColorPickerGuiView(ServerPlayer player, DrawingGuiView parentGui) {
        this.player = player;
        this.parentGui = parentGui;
    }

    public void open() {
        openGroups();
    }

    private void openGroups() {
        List<MapColorPalette.MapColorGroup> groups = MapColorPalette.getGroups();
        FabricGuiBuilder.FabricGui gui = FabricGuiBuilder.create(
            rowsFor(groups.size()),
            Component.literal("Select a Hue")
        );
        for (int i = 0; i < groups.size(); i++) {
            MapColorPalette.MapColorGroup group = groups.get(i);
            ItemStack displayItem = namedItem(group.iconMaterialName(), group.displayName());
            // Each group sits in the slot matching its list position, and the lambda captures this
            // iteration's group.
            gui.setItem(i, displayItem, (p, c) -> openGroup(group));
        }
        gui.open(player);
    }

    private void openGroup(MapColorPalette.MapColorGroup group) {
        List<MapColorPalette.MapColorEntry> entries = group.entries();
        FabricGuiBuilder.FabricGui gui = FabricGuiBuilder.create(
            rowsFor(entries.size() + 1),
            Component.literal("Select " + group.displayName())
        );
        for (int i = 0; i < entries.size(); i++) {
            MapColorPalette.MapColorEntry entry = entries.get(i);
            // Byte.toUnsignedInt shows the raw color byte as 0–255, so a stored byte of -2 reads
            // as #254.
            ItemStack displayItem = namedItem(entry.materialName(), entry.displayName() + " #" + Byte.toUnsignedInt(entry.mapColor()));
            // The stack size shows the shade: shade 0 gives one item and shade 3 gives four.
            displayItem.setCount(entry.shade() + 1);
            gui.setItem(i, displayItem, (p, c) -> {
                parentGui.getSession().setActiveColor(entry.mapColor());
                parentGui.open();
            });
        }
        // Back takes the final slot. The extra slot counted in rowsFor keeps it off an entry: 9
        // entries ask for 10 slots, which rounds up to 2 rows.
        gui.setItem(gui.getSize() - 1, namedItem("arrow", "Back"), (p, c) -> openGroups());
        gui.open(player);
    }

    private int rowsFor(int itemCount) {
        // Rounds up to whole rows of nine and clamps to 1..6. So 18 items give 2 rows, 19 give 3,
        // and 0 gives 1 because -1/9 truncates to 0 in Java.
        return Math.max(1, Math.min(6, ((itemCount - 1) / 9) + 1));
    }

    static ItemStack namedItem(String materialName, String name) {
        return named(FabricItemUtils.materialNameToItem(materialName), name);
    }

    /**
     * Sets the display name on the given stack itself and returns that same stack. Italic is
     * switched off because custom item names otherwise render in italics.
     */
    static ItemStack named(ItemStack item, String name) {
        item.set(
                DataComponents.CUSTOM_NAME,
                Component.literal(name).withStyle(s -> s.withItalic(false))
        );
        return item;
    }
}
