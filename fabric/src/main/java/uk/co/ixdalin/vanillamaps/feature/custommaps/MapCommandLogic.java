package uk.co.ixdalin.vanillamaps.feature.custommaps;

import java.util.UUID;

import com.mojang.brigadier.Command;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import uk.co.ixdalin.vanillamaps.fabric.custommaps.gui.DrawingGuiView;
import uk.co.ixdalin.vanillamaps.fabric.network.VanillaMapsNetworking;
import uk.co.ixdalin.vanillamaps.util.MapColorPalette;

/**
 * The /vanillamaps draw command and the save of a drawing into its map on the running server.
 */
public class MapCommandLogic {
    /**
     * Null until setServer; draw and onSave use it unchecked, so it must be set first.
     */
    private MinecraftServer server;

    public void setServer(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Opens a drawing of the filled map in the player's main hand: the client editor where the
     * client has the mod, else the chest drawing menu.
     */
    public int draw(ServerPlayer player) {
        // -1 means no filled map in the main hand.
        int mapId = VanillaMapsNetworking.heldMapId(player);
        if (mapId == -1) {
            player.sendSystemMessage(Component.literal("Hold a filled map in your main hand to draw on it."));
            return 0;
        }
        MapItemSavedData data = server.overworld().getMapData(new MapId(mapId));
        // A copy, so the live map is unchanged until onSave. A map without data starts as an
        // all-zero canvas that can be drawn on but not saved.
        byte[] pixels = data == null ? new byte[VanillaMapsNetworking.CANVAS_SIZE] : data.colors.clone();
        // Every drawing starts at ratio 1 with a white background, keyed to the player.
        DrawingSession session = new DrawingSession(player.getUUID(), 1, MapColorPalette.getMapColor("white"), pixels);
        if (VanillaMapsNetworking.canOpenClientEditor(player))
            VanillaMapsNetworking.openClientEditor(player, mapId, session);
        else
            new DrawingGuiView(player, mapId, session).open();
        return Command.SINGLE_SUCCESS;
    }

    public void onSave(UUID playerId, int mapId, DrawingSession session) {
        ServerPlayer player = server.getPlayerList().getPlayer(playerId);
        MapItemSavedData data = server.overworld().getMapData(new MapId(mapId));
        if (data == null) {
            player.sendSystemMessage(Component.literal("Map #" + mapId + " has no data to save into."));
            return;
        }
        // Row z starts at z * 128, matching the session's y * 128 + x layout.
        byte[] pixels = session.getPixelData();
        // setColor marks each changed pixel, so every holder of the map is sent the change.
        for (int z = 0; z < 128; z++)
            for (int x = 0; x < 128; x++)
                data.setColor(x, z, pixels[z * 128 + x]);
        player.sendSystemMessage(Component.literal("Map #" + mapId + " saved."));
    }
}
