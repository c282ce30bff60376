package uk.co.ixdalin.vanillamaps.feature.custommaps;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

import uk.co.ixdalin.vanillamaps.util.BackgroundGenerator;
import uk.co.ixdalin.vanillamaps.util.MapColorPalette;

/**
 * One drawing on a 128x128 map canvas, index y * 128 + x. The tools work on blocks of ratio x
 * ratio map pixels, so block (bx, by) starts at pixel (bx * ratio, by * ratio). Every change
 * keeps the canvas it replaced for undo.
 */
public class DrawingSession {
    private static final int SIZE = 128;

    public enum Tool { PENCIL, FILL, NOISE, CHECKERBOARD, BRICKS, TILES, LINE, RECTANGLE }

    private final UUID id;
    private final byte backgroundColor;
    private final byte[] pixels;
    /**
     * Newest canvas first; each change pushes a full 16384-byte copy.
     */
    private final Deque<byte[]> history = new ArrayDeque<>();
    private int ratio;
    private Tool activeTool = Tool.PENCIL;
    private byte activeColor = MapColorPalette.getMapColor("black");
    /**
     * -1 in both means no first point is set.
     */
    private int firstPointX = -1;
    private int firstPointY = -1;

    /**
     * The array is kept, not copied, so edits land in the caller's array. It must hold 128 * 128
     * bytes.
     */
    public DrawingSession(UUID id, int ratio, byte backgroundColor, byte[] pixels) {
        this.id = id;
        this.ratio = ratio;
        this.backgroundColor = backgroundColor;
        this.pixels = pixels;
    }

    public void setPixelAtBlock(int bx, int by, byte color) {
        remember();
        paintBlock(bx, by, color);
    }

    /**
     * Reads only the block's top-left pixel.
     */
    public byte getPixelColorAtBlock(int bx, int by) {
        return pixels[topLeftIndex(bx, by)];
    }

    /**
     * Flood-fills the 4-connected pixels that share the colour of the block's top-left pixel.
     */
    public void fillPixelAtBlock(int bx, int by, byte color) {
        byte target = getPixelColorAtBlock(bx, by);
        // Besides skipping an empty undo step, this stops a fill in its own colour from looping
        // forever, since every painted pixel would still match.
        if (target == color)
            return;
        remember();
        // An explicit stack rather than recursion, which could go 16384 calls deep. Past the
        // start, the fill follows single pixels, not blocks.
        Deque<Integer> pending = new ArrayDeque<>();
        pending.push(topLeftIndex(bx, by));
        while (!pending.isEmpty()) {
            int i = pending.pop();
            // A pixel can be pushed by several neighbours; later pops find it repainted and skip
            // it.
            if (pixels[i] != target)
                continue;
            pixels[i] = color;
            // Without the x checks, index + 1 would step from (127, y) to (0, y + 1).
            if (i % SIZE > 0)
                pending.push(i - 1);
            if (i % SIZE < SIZE - 1)
                pending.push(i + 1);
            if (i >= SIZE)
                pending.push(i - SIZE);
            // 16256 is the first index of the last row, which has no row below.
            if (i < SIZE * (SIZE - 1))
                pending.push(i + SIZE);
        }
    }

    public void applyBackground(BackgroundGenerator.BackgroundType type) {
        remember();
        // The generated canvas replaces the whole map as one undo step.
        System.arraycopy(BackgroundGenerator.generate(type, backgroundColor, activeColor, ratio), 0, pixels, 0, SIZE * SIZE);
    }

    public void setLineFirstPointBlock(int bx, int by) {
        firstPointX = bx;
        firstPointY = by;
    }

    public int getFirstPointX() {
        return firstPointX;
    }

    public int getFirstPointY() {
        return firstPointY;
    }

    public void clearLineFirstPoint() {
        setLineFirstPointBlock(-1, -1);
    }

    /**
     * Paints the blocks on the straight line from the first point to (bx, by), both ends included.
     */
    public void drawLineToBlock(int bx, int by, byte color) {
        // The first point must be set; nothing here checks or clears it.
        remember();
        int x = firstPointX;
        int y = firstPointY;
        int dx = Math.abs(bx - x);
        int dy = -Math.abs(by - y);
        int stepX = x < bx ? 1 : -1;
        int stepY = y < by ? 1 : -1;
        // Integer Bresenham for every direction. From (0, 0) to (3, 1): dx 3, dy -1, error 2,
        // painting (0, 0), (1, 0), (2, 1), (3, 1).
        int error = dx + dy;
        while (true) {
            paintBlock(x, y, color);
            if (x == bx && y == by)
                return;
            int doubled = 2 * error;
            // Both tests can pass in one turn, which makes a diagonal step.
            if (doubled >= dy) {
                error += dy;
                x += stepX;
            }
            if (doubled <= dx) {
                error += dx;
                y += stepY;
            }
        }
    }

    /**
     * Paints the outline of the rectangle whose corners are the first point and (bx, by).
     */
    public void drawRectToBlock(int bx, int by, byte color) {
        remember();
        int left = Math.min(firstPointX, bx);
        int right = Math.max(firstPointX, bx);
        int top = Math.min(firstPointY, by);
        int bottom = Math.max(firstPointY, by);
        for (int x = left; x <= right; x++) {
            paintBlock(x, top, color);
            paintBlock(x, bottom, color);
        }
        for (int y = top; y <= bottom; y++) {
            paintBlock(left, y, color);
            paintBlock(right, y, color);
        }
    }

    /**
     * Restores the canvas from before the latest change; does nothing when there is none.
     */
    public void undo() {
        // Undo pushes nothing, so an undone change cannot be brought back.
        if (!history.isEmpty())
            System.arraycopy(history.pop(), 0, pixels, 0, SIZE * SIZE);
    }

    public byte[] getPixelData() {
        return pixels;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public byte getBackgroundColor() {
        return backgroundColor;
    }

    public Tool getActiveTool() {
        return activeTool;
    }

    public void setActiveTool(Tool activeTool) {
        this.activeTool = activeTool;
    }

    public byte getActiveColor() {
        return activeColor;
    }

    public void setActiveColor(byte activeColor) {
        this.activeColor = activeColor;
    }

    private void remember() {
        history.push(pixels.clone());
    }

    private int topLeftIndex(int bx, int by) {
        // This index is not clipped, so bx * ratio and by * ratio must stay below 128. Ratio 2,
        // block (3, 1): 256 + 6 = 262, pixel (6, 2).
        return by * ratio * SIZE + bx * ratio;
    }

    /**
     * At ratio 3, block 42 covers only pixels 126 and 127.
     */
    private void paintBlock(int bx, int by, byte color) {
        // Blocks at the right and bottom edges are clipped at 128 when ratio doesn't divide it.
        for (int y = by * ratio; y < Math.min(SIZE, (by + 1) * ratio); y++)
            for (int x = bx * ratio; x < Math.min(SIZE, (bx + 1) * ratio); x++)
                pixels[y * SIZE + x] = color;
    }
}
