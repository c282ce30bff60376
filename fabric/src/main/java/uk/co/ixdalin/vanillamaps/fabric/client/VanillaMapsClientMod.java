/*
 * Registers the mod's network payloads when the client starts and listens for the open-editor
 * payload. Each payload builds a new drawing session from its ratio, background colour and pixels,
 * then opens the pixel editor for the payload's map id.
 */
package uk.co.ixdalin.vanillamaps.fabric.client;

import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;

import uk.co.ixdalin.vanillamaps.fabric.client.gui.PixelArtEditorScreen;
import uk.co.ixdalin.vanillamaps.fabric.network.VanillaMapsNetworking;
import uk.co.ixdalin.vanillamaps.feature.custommaps.DrawingSession;

public class VanillaMapsClientMod implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        VanillaMapsNetworking.registerPayloads();
        ClientPlayNetworking.registerGlobalReceiver(VanillaMapsNetworking.OPEN_EDITOR_TYPE, (payload, context) -> {
            Minecraft client = context.client();
            client.execute(() -> {
                // Each open gets a fresh random session id, so no drawing state carries over from
                // an earlier editor.
                DrawingSession session = new DrawingSession(UUID.randomUUID(), payload.ratio(), payload.backgroundColor(), payload.pixels());
                client.setScreen(new PixelArtEditorScreen(payload.mapId(), session));
            });
        });
    }
}
