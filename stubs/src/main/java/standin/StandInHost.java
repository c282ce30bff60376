// The stand-in host: plays Fabric Loader and the game for the mod. It reads fabric.mod.json, calls the
// main and then the client entrypoints (--vanilla-client skips the client ones), starts one world with one
// connected player who holds filled map #0, and plays that player's part from the typed lines in the README.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import org.lwjgl.glfw.GLFW;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public final class StandInHost {
    public final MinecraftServer server = new MinecraftServer();
    public final ServerPlayer player = new ServerPlayer(UUID.randomUUID());
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final BufferedImage frame = new BufferedImage(640, 360, BufferedImage.TYPE_INT_ARGB);
    private int mouseX;
    private int mouseY;

    public StandInHost(boolean vanillaClient) throws Exception {
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(StandInHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            // If the entrypoints object or its main or client array is missing, Gson returns null
            // and the loops below throw, whereas Fabric Loader just runs no entrypoints of that
            // kind.
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Each entry is read as a plain class name and built with its no-argument constructor,
        // whereas Fabric Loader also accepts entry objects with an adapter and Class::member
        // references, which fail here in getAsString or Class.forName.
        for (JsonElement name : entrypoints.getAsJsonArray("main"))
            ((ModInitializer) instantiate(name)).onInitialize();
        if (!vanillaClient)
            for (JsonElement name : entrypoints.getAsJsonArray("client"))
                ((ClientModInitializer) instantiate(name)).onInitializeClient();
        CommandRegistrationCallback.EVENT.invoker().register(commands, new CommandBuildContext() { }, Commands.CommandSelection.INTEGRATED);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        server.getPlayerList().getPlayers().add(player);
        ClientPlayNetworking.connection = player;
        Minecraft.getInstance().setScreen(null);
        run("hold 0");
    }

    public static void main(String[] args) throws Exception {
        boolean vanillaClient = List.of(args).contains("--vanilla-client");
        StandInHost host = new StandInHost(vanillaClient);
        System.out.println("Joined with " + (vanillaClient ? "a client without the mod" : "the mod's client") + ", holding filled map #0.");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            try {
                host.run(line.trim());
            } catch (Exception e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }

    public void run(String line) throws Exception {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "" -> { }
            case "hold" -> hold(words[1]);
            case "click" -> screen().mouseClicked(mouse(words), false);
            case "drag" -> screen().mouseDragged(mouse(words), 0, 0);
            case "scroll" -> screen().mouseScrolled(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0, Double.parseDouble(words[3]));
            case "key" -> screen().keyPressed(new KeyEvent(keyCode(words[1]), 0, words.length > 2 && words[2].equals("ctrl") ? GLFW.GLFW_MOD_CONTROL : 0));
            case "slot" -> {
                if (player.containerMenu == null)
                    throw new IllegalStateException("no chest menu is open");
                player.containerMenu.clicked(Integer.parseInt(words[1]), 0, ClickType.PICKUP, player);
            }
            case "screenshot" -> {
                render();
                ImageIO.write(frame, "png", new File(words[1]));
                System.out.println("[screenshot] " + words[1]);
            }
            case "map" -> printMap(Integer.parseInt(words[1]));
            default -> {
                if (!line.startsWith("/"))
                    throw new IllegalArgumentException("unknown line: " + line);
                commands.execute(line.substring(1), new CommandSourceStack(player));
            }
        }
        // The game draws a frame after each input, which also lays the open screen out.
        render();
    }

    private static Object instantiate(JsonElement className) throws Exception {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    private void hold(String mapId) {
        if (mapId.equals("none")) {
            player.setMainHandItem(ItemStack.EMPTY);
            return;
        }
        MapId id = new MapId(Integer.parseInt(mapId));
        if (server.overworld().getMapData(id) == null)
            server.overworld().setMapData(id, new MapItemSavedData());
        ItemStack map = new ItemStack(Items.FILLED_MAP);
        map.set(DataComponents.MAP_ID, id);
        player.setMainHandItem(map);
    }

    private Screen screen() {
        if (Minecraft.getInstance().screen == null)
            throw new IllegalStateException("no screen is open");
        return Minecraft.getInstance().screen;
    }

    private MouseButtonEvent mouse(String[] words) {
        mouseX = Integer.parseInt(words[1]);
        mouseY = Integer.parseInt(words[2]);
        return new MouseButtonEvent(mouseX, mouseY, words.length > 3 ? Integer.parseInt(words[3]) : 0);
    }

    private static int keyCode(String name) {
        if (name.equalsIgnoreCase("escape"))
            return GLFW.GLFW_KEY_ESCAPE;
        if (name.length() != 1)
            throw new IllegalArgumentException("unknown key: " + name);
        // GLFW codes letters and digits by their upper-case character.
        return Character.toUpperCase(name.charAt(0));
    }

    private void printMap(int mapId) {
        MapItemSavedData data = server.overworld().getMapData(new MapId(mapId));
        if (data == null) {
            System.out.println("map #" + mapId + " has no data");
            return;
        }
        Map<Integer, Integer> counts = new TreeMap<>();
        for (byte color : data.colors)
            counts.merge(Byte.toUnsignedInt(color), 1, Integer::sum);
        StringBuilder line = new StringBuilder("map #" + mapId + ":");
        counts.forEach((color, count) -> line.append(" colour ").append(color).append(" x").append(count).append(";"));
        System.out.println(line);
    }

    private void render() {
        Graphics2D graphics = frame.createGraphics();
        graphics.setBackground(new Color(0x2A, 0x3A, 0x2A));
        graphics.clearRect(0, 0, frame.getWidth(), frame.getHeight());
        graphics.dispose();
        if (Minecraft.getInstance().screen != null)
            Minecraft.getInstance().screen.extractRenderState(new GuiGraphicsExtractor(frame), mouseX, mouseY, 0);
    }
}
