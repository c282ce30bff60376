// Stand-in for Minecraft's DynamicTexture: upload() copies the image to where the GUI stand-in blits from.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.util.function.Supplier;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture implements AutoCloseable {
    private NativeImage pixels;
    private BufferedImage uploaded;

    public DynamicTexture(Supplier<String> label, NativeImage pixels) {
        this.pixels = pixels;
    }

    public void upload() {
        uploaded = new BufferedImage(pixels.getWidth(), pixels.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < pixels.getHeight(); y++)
            for (int x = 0; x < pixels.getWidth(); x++)
                uploaded.setRGB(x, y, pixels.getPixel(x, y));
    }

    /** What the graphics card would hold: null before the first upload and after close. */
    public BufferedImage uploaded() {
        return uploaded;
    }

    @Override
    public void close() {
        pixels.close();
        uploaded = null;
    }
}
