/*
 * Moves map drawings between server and client over two custom play payloads. The server sends an
 * open-editor payload with the map id, ratio, background color and a full pixel canvas, and the
 * client answers with a save payload of the same layout. registerPayloads must run before either
 * type is sent or received. registerServerReceivers routes incoming saves to saveFromClient, which
 * accepts a save only when the player's main hand holds the filled map with the same id. It then
 * hands a rebuilt DrawingSession to the map command logic. Every decoded canvas must be exactly
 * CANVAS_SIZE bytes.
 */
package uk.co.ixdalin.vanillamaps.fabric.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.saveddata.maps.MapId;

import uk.co.ixdalin.vanillamaps.fabric.VanillaMapsMod;
import uk.co.ixdalin.vanillamaps.feature.custommaps.DrawingSession;
import uk.co.ixdalin.vanillamaps.feature.custommaps.MapCommandLogic;

public final class VanillaMapsNetworking {
    /**
     * Byte count of one canvas: 128 by 128 map pixels at one color byte each.
     */
    public static final int CANVAS_SIZE = 16384;

    /**
     * Keeps the payload types from being registered twice; registerPayloads returns early once
     * this is set.
     */
    private static boolean payloadsRegistered = false;

    public static final CustomPacketPayload.Type<OpenEditorPayload> OPEN_EDITOR_TYPE =
            new CustomPacketPayload.Type<>(id("open_editor"));
    public static final CustomPacketPayload.Type<SaveEditorPayload> SAVE_EDITOR_TYPE =
            new CustomPacketPayload.Type<>(id("save_editor"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenEditorPayload> OPEN_EDITOR_CODEC =
            StreamCodec.of(VanillaMapsNetworking::writeOpenEditor, VanillaMapsNetworking::readOpenEditor);
    public static final StreamCodec<RegistryFriendlyByteBuf, SaveEditorPayload> SAVE_EDITOR_CODEC =
            StreamCodec.of(VanillaMapsNetworking::writeSaveEditor, VanillaMapsNetworking::readSaveEditor);

    private VanillaMapsNetworking() {
    }

    public static void registerPayloads() {
        if (payloadsRegistered)
            return;

        PayloadTypeRegistry.clientboundPlay().register(OPEN_EDITOR_TYPE, OPEN_EDITOR_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SAVE_EDITOR_TYPE, SAVE_EDITOR_CODEC);
        payloadsRegistered = true;
    }

    public static void registerServerReceivers() {
        ServerPlayNetworking.registerGlobalReceiver(SAVE_EDITOR_TYPE,
                (payload, context) -> saveFromClient(context.player(), payload));
    }

    public static boolean canOpenClientEditor(ServerPlayer player) {
        // True only when the client has announced it accepts the open-editor channel, so callers
        // can check before sending.
        return ServerPlayNetworking.canSend(player, OPEN_EDITOR_TYPE);
    }

    public static void openClientEditor(ServerPlayer player, int mapId, DrawingSession session) {
        byte[] pixels = new byte[CANVAS_SIZE];
        // Sends a copy of the first CANVAS_SIZE bytes so the payload does not share the session's
        // array. A pixel array shorter than that makes arraycopy throw.
        System.arraycopy(session.getPixelData(), 0, pixels, 0, CANVAS_SIZE);
        ServerPlayNetworking.send(player, new OpenEditorPayload(
                mapId,
                session.getRatio(),
                session.getBackgroundColor(),
                pixels
        ));
    }

    public static int heldMapId(ServerPlayer player) {
        ItemStack item = player.getMainHandItem();
        // -1 covers both a hand that holds no filled map and a map that has no id component.
        if (!item.is(Items.FILLED_MAP))
            return -1;

        MapId id = item.get(DataComponents.MAP_ID);
        return id == null ? -1 : id.id();
    }

    private static void saveFromClient(ServerPlayer player, SaveEditorPayload payload) {
        int heldMapId = heldMapId(player);
        // A save is refused with a chat message, and nothing is stored, if no map is held or the
        // held map differs from the edited one.
        if (heldMapId == -1 || heldMapId != payload.mapId()) {
            player.sendSystemMessage(Component.literal("You must hold the edited filled map in your main hand to save."));
            return;
        }

        MapCommandLogic logic = VanillaMapsMod.getInstance().getCore().getCustomMapsModule().getMapCommandLogic();
        // The session is rebuilt from the payload fields and owned by the sender's UUID; it is not
        // taken from any session the server already holds.
        DrawingSession session = new DrawingSession(
                player.getUUID(),
                payload.ratio(),
                payload.backgroundColor(),
                payload.pixels()
        );
        logic.onSave(player.getUUID(), payload.mapId(), session);
    }

    private static void writeOpenEditor(RegistryFriendlyByteBuf buf, OpenEditorPayload payload) {
        // Layout is map id and ratio as VarInts, one background byte, then a length-prefixed pixel
        // array. readOpenEditor must read the fields in this same order.
        buf.writeVarInt(payload.mapId());
        buf.writeVarInt(payload.ratio());
        buf.writeByte(payload.backgroundColor());
        buf.writeByteArray(payload.pixels());
    }

    private static OpenEditorPayload readOpenEditor(RegistryFriendlyByteBuf buf) {
        return new OpenEditorPayload(
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readByte(),
                readPixels(buf)
        );
    }

    /**
     * Uses the same byte layout as the open-editor payload, so both readers share readPixels.
     */
    private static void writeSaveEditor(RegistryFriendlyByteBuf buf, SaveEditorPayload payload) {
        buf.writeVarInt(payload.mapId());
        buf.writeVarInt(payload.ratio());
        buf.writeByte(payload.backgroundColor());
        buf.writeByteArray(payload.pixels());
    }

    private static SaveEditorPayload readSaveEditor(RegistryFriendlyByteBuf buf) {
        return new SaveEditorPayload(
                buf.readVarInt(),
                buf.readVarInt(),
                buf.readByte(),
                readPixels(buf)
        );
    }

    private static byte[] readPixels(RegistryFriendlyByteBuf buf) {
        // readByteArray rejects a length prefix larger than CANVAS_SIZE, and the check below
        // rejects a shorter one, so only a full canvas is accepted.
        byte[] pixels = buf.readByteArray(CANVAS_SIZE);
        if (pixels.length != CANVAS_SIZE)
            throw new IllegalArgumentException("Expected " + CANVAS_SIZE + " map pixels, got " + pixels.length);
        return pixels;
    }

    private static Identifier id(String path) {
        // All payload ids share the vanillamaps namespace, so the open-editor type becomes
        // vanillamaps:open_editor.
        return Identifier.fromNamespaceAndPath("vanillamaps", path);
    }

    public record OpenEditorPayload(
            int mapId,
            int ratio,
            byte backgroundColor,
            byte[] pixels
    ) implements CustomPacketPayload {
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return OPEN_EDITOR_TYPE; }
    }

    public record SaveEditorPayload(
            int mapId,
            int ratio,
            byte backgroundColor,
            byte[] pixels
    ) implements CustomPacketPayload {
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return SAVE_EDITOR_TYPE; }
    }
}
