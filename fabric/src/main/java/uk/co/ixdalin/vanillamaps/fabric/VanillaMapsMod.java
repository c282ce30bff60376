/*
 * Starts the mod when Fabric loads it. It stores itself as the static instance that menu handlers
 * reach the core through, and calls the networking registration. It then hands the one shared
 * command logic to a server-start listener and to the draw subcommand.
 */
package uk.co.ixdalin.vanillamaps.fabric;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.commands.Commands;

import uk.co.ixdalin.vanillamaps.VanillaMapsCore;
import uk.co.ixdalin.vanillamaps.fabric.network.VanillaMapsNetworking;
import uk.co.ixdalin.vanillamaps.feature.custommaps.MapCommandLogic;

/**
 * The mod's main entrypoint. Registers the editor payloads, the save receiver and the
 * /vanillamaps draw command.
 */
public class VanillaMapsMod implements ModInitializer {
    private static VanillaMapsMod instance;
    private final VanillaMapsCore core = new VanillaMapsCore();

    public static VanillaMapsMod getInstance() {
        return instance;
    }

    public VanillaMapsCore getCore() {
        return core;
    }

    @Override
    public void onInitialize() {
        // Set first, so getInstance is not null by the time a handler such as the chest menu's
        // Save calls it.
        instance = this;
        VanillaMapsNetworking.registerPayloads();
        VanillaMapsNetworking.registerServerReceivers();

        MapCommandLogic logic = core.getCustomMapsModule().getMapCommandLogic();
        // draw and onSave read the server field, so a command only works once this listener has
        // run.
        ServerLifecycleEvents.SERVER_STARTED.register(logic::setServer);
        // Only /vanillamaps draw has executes, so /vanillamaps alone is incomplete;
        // getPlayerOrException fails the command when no player ran it.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                Commands.literal("vanillamaps").then(Commands.literal("draw")
                        .executes(context -> logic.draw(context.getSource().getPlayerOrException())))));
    }
}
