/*
 * Builds a one-row chest menu over a drawing session and reopens it after each change, so the
 * icons match the session again. Slot 0 shows the active colour and opens the colour picker, which
 * is given this view and so the same session. The pattern slots apply a background, slot 7 undoes,
 * and slot 8 writes the session into the map through the shared command logic and closes the menu.
 */
package uk.co.ixdalin.vanillamaps.fabric.custommaps.gui;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import uk.co.ixdalin.vanillamaps.fabric.VanillaMapsMod;
import uk.co.ixdalin.vanillamaps.fabric.platform.FabricGuiBuilder;
import uk.co.ixdalin.vanillamaps.fabric.platform.FabricItemUtils;
import uk.co.ixdalin.vanillamaps.feature.custommaps.DrawingSession;
import uk.co.ixdalin.vanillamaps.util.BackgroundGenerator;
import uk.co.ixdalin.vanillamaps.util.MapColorPalette;

/**
 * The drawing menu for players whose client lacks the mod: one chest row with the active colour,
 * a slot per background pattern, Undo and Save.
 */
public class DrawingGuiView {
    private final ServerPlayer player;
    private final int mapId;
    private final DrawingSession session;

    public DrawingGuiView(ServerPlayer player, int mapId, DrawingSession session) {
        this.player = player;
        this.mapId = mapId;
        this.session = session;
    }

    public DrawingSession getSession() {
        return session;
    }

    public void open() {
        FabricGuiBuilder.FabricGui gui = FabricGuiBuilder.create(1, Component.literal("Draw on map #" + mapId));
        // Read once per open; the icon only refreshes because each handler calls open() again.
        byte color = session.getActiveColor();
        gui.setItem(0, ColorPickerGuiView.named(FabricItemUtils.colorToItem(color), MapColorPalette.getDisplayName(color)),
                (p, c) -> new ColorPickerGuiView(player, this).open());

        // Patterns take slots 2..5, each drawn in the active colour over the session background.
        for (BackgroundGenerator.BackgroundType pattern : BackgroundGenerator.BackgroundType.values()) {
            // Turns an enum name such as CHECKERBOARD into Checkerboard for the label; Locale.ROOT
            // keeps the lower-casing the same under every default locale.
            String name = pattern.name().charAt(0) + pattern.name().substring(1).toLowerCase(Locale.ROOT);
            // The slot is 2 plus the ordinal, so the four types fill 2 to 5; a sixth type would
            // land on Undo at slot 7.
            gui.setItem(2 + pattern.ordinal(), ColorPickerGuiView.namedItem(patternIcon(pattern), name), (p, c) -> {
                session.applyBackground(pattern);
                open();
            });
        }
        gui.setItem(7, ColorPickerGuiView.namedItem("arrow", "Undo"), (p, c) -> {
            session.undo();
            open();
        });
        gui.setItem(8, ColorPickerGuiView.named(new ItemStack(Items.FILLED_MAP), "Save"), (p, c) -> {
            // onSave writes the pixels into the map and tells the player; the menu closes only
            // after that returns.
            VanillaMapsMod.getInstance().getCore().getCustomMapsModule().getMapCommandLogic().onSave(player.getUUID(), mapId, session);
            player.closeContainer();
        });
        gui.open(player);
    }

    /**
     * The switch has no default, so a new pattern type won't compile until it gets a case here.
     */
    private static String patternIcon(BackgroundGenerator.BackgroundType pattern) {
        return switch (pattern) {
            case NOISE -> "sand";
            case CHECKERBOARD -> "stone";
            case BRICKS -> "red_nether_bricks";
            case TILES -> "prismarine";
        };
    }
}
