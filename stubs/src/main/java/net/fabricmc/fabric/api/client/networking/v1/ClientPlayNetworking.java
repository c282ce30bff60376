// Stand-in for Fabric API's ClientPlayNetworking, joined in memory to the stand-in host's server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
    /** The stand-in's connection: the server's player for this client. */
    public static ServerPlayer connection;
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static Set<Identifier> getGlobalReceivers() {
        return RECEIVERS.keySet();
    }

    public static void send(CustomPacketPayload payload) {
        // Delivers at once on the caller's thread through the serverbound codec, with no network
        // connection or queue as Fabric uses.
        ServerPlayNetworking.receive(connection, PayloadTypeRegistry.serverboundPlay().transfer(payload));
    }

    /** The stand-in's wire: a payload from the server reaches the client's receiver. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
        if (handler != null)
            handler.receive(payload, new Context(Minecraft.getInstance()));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {
    }
}
