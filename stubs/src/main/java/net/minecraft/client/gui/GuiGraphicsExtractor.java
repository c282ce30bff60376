// Stand-in for Minecraft's GuiGraphicsExtractor: draws straight into a BufferedImage.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    private final Graphics2D graphics;

    public GuiGraphicsExtractor(BufferedImage target) {
        graphics = target.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void outline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * The font and dropShadow arguments are ignored and a system font is drawn, where Minecraft
     * uses its own font and draws a shadow when dropShadow is true.
     */
    public void text(Font font, String text, int x, int y, int color, boolean dropShadow) {
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, y + 8);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        BufferedImage image = Minecraft.getInstance().getTextureManager().getTexture(texture).uploaded();
        int scaleX = image.getWidth() / textureWidth;
        int scaleY = image.getHeight() / textureHeight;
        graphics.drawImage(image, x, y, x + width, y + height, (int) u * scaleX, (int) v * scaleY,
                ((int) u + width) * scaleX, ((int) v + height) * scaleY, null);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        graphics.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void disableScissor() {
        graphics.setClip(null);
    }
}
