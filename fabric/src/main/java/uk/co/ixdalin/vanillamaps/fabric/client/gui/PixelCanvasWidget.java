/*
 * Shows the session's 128 by 128 map pixels as a registered texture scaled into an on-screen
 * square, and maps mouse positions back to blocks of ratio-sized pixels. Pixel data is converted
 * to colours and uploaded lazily, on the first render after markDirty. The owner calls setBounds
 * before render and close when finished, which releases the texture id.
 */
package uk.co.ixdalin.vanillamaps.fabric.client.gui;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

import uk.co.ixdalin.vanillamaps.feature.custommaps.DrawingSession;
import uk.co.ixdalin.vanillamaps.util.MapColorPalette;

public class PixelCanvasWidget implements AutoCloseable {
    /**
     * The static counter gives each widget its own texture id, so a new editor does not reuse an
     * earlier editor's registration.
     */
    private static int nextTextureId = 1;
    private final DrawingSession session;
    private final NativeImage image;
    private final DynamicTexture texture;
    private final Identifier textureId;
    /**
     * Starts dirty so the first render uploads the session pixels.
     */
    private boolean dirty = true;

    private int x;
    private int y;
    private int width;
    private int height;

    public PixelCanvasWidget(DrawingSession session) {
        this.session = session;
        this.image = new NativeImage(128, 128, false);
        this.texture = new DynamicTexture(() -> "VanillaMaps Editor Canvas", image);
        this.textureId = Identifier.fromNamespaceAndPath("vanillamaps", "editor/" + (nextTextureId++));
        Minecraft.getInstance().getTextureManager().register(textureId, texture);
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (dirty) {
            uploadPixels();
            dirty = false;
        }
        graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF101010);
        // The whole 128x128 texture is scaled into the widget's width and height.
        graphics.blit(RenderPipelines.GUI_TEXTURED, textureId, x, y, 0, 0, width, height, 128, 128);
        graphics.outline(x, y, width, height, 0xFFFFFFFF);

        if (session.getFirstPointX() >= 0) {
            // Screen pixels per block. For example, width 128 at ratio 4 gives 128/32 = 4.
            int blockSize = Math.max(1, width / (128 / session.getRatio()));
            int px = x + session.getFirstPointX() * blockSize;
            int py = y + session.getFirstPointY() * blockSize;
            graphics.outline(px, py, blockSize, blockSize, 0xFF55FF55);
        }
    }

    public boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public int blockX(double mouseX) {
        // Only the x axis is tested, by passing a y inside the canvas.
        if (!contains(mouseX, y + 0.5)) {
            return -1;
        }
        // For example, with width 128, an offset of 50 and ratio 4, pixel 50 gives block 12. The
        // result is clamped to 0..31.
        int pixel = (int) ((mouseX - x) * 128.0 / width);
        return Math.max(0, Math.min((128 / session.getRatio()) - 1, pixel / session.getRatio()));
    }

    public int blockY(double mouseY) {
        if (!contains(x + 0.5, mouseY)) {
            return -1;
        }
        int pixel = (int) ((mouseY - y) * 128.0 / height);
        return Math.max(0, Math.min((128 / session.getRatio()) - 1, pixel / session.getRatio()));
    }

    public void markDirty() {
        dirty = true;
    }


    private void uploadPixels() {
        byte[] pixels = session.getPixelData();
        for (int py = 0; py < 128; py++) {
            for (int px = 0; px < 128; px++) {
                // Unknown colour ids render as white.
                int rgb = 0xFFFFFF;
                // Pixels are stored row by row, at index row*128 + column.
                MapColorPalette.MapColorEntry entry = MapColorPalette.getColor(pixels[(py * 128) + px]);
                if (entry != null) {
                    rgb = entry.rgb();
                }
                int argb = 0xFF000000 | rgb;
                image.setPixel(px, py, argb);
            }
        }
        // Uploaded once, after the whole image has been filled.
        texture.upload();
    }

    @Override
    public void close() {
        // Releases the registered id, which also frees the texture.
        Minecraft.getInstance().getTextureManager().release(textureId);
    }
}
