// Stand-in for Minecraft's client: one screen at a time, at the GUI size 640x360, on the caller's thread.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    private final TextureManager textureManager = new TextureManager();
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        // Runs at once on whichever thread calls, where Minecraft hands tasks from other threads
        // to its render thread.
        task.run();
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public void setScreen(Screen newScreen) {
        if (screen != null) {
            screen.removed();
            System.out.println("[screen] closed " + screen.getTitle().getString());
        }
        screen = newScreen;
        if (screen != null) {
            screen.init(this, 640, 360);
            System.out.println("[screen] opened " + screen.getTitle().getString());
        }
    }
}
