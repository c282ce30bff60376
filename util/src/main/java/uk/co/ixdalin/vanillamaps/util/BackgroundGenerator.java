package uk.co.ixdalin.vanillamaps.util;

import java.util.Random;

/**
 * Makes whole-canvas patterns in two colours. All sizes are in blocks of blockSize x blockSize map
 * pixels, so a pattern follows the editor's brush size.
 */
public final class BackgroundGenerator {
    private static final int SIZE = 128;
    // Bricks are 8 blocks wide and 4 high, tiles 8 blocks square, each counting its mortar or grout line.
    private static final int BRICK_WIDTH = 8;
    private static final int BRICK_HEIGHT = 4;
    private static final int TILE_SIZE = 8;
    private static final Random RANDOM = new Random();

    public enum BackgroundType { NOISE, CHECKERBOARD, BRICKS, TILES }

    private BackgroundGenerator() {
    }

    /**
     * Returns a fresh 128x128 canvas, index y * 128 + x, of the pattern in patternColor over
     * backgroundColor.
     */
    public static byte[] generate(BackgroundType type, byte backgroundColor, byte patternColor, int blockSize) {
        // Rounds up, so a partial block at the right and bottom edges still gets its own noise
        // cell. For example blockSize 3 gives 43 blocks, and the last one is 2 pixels wide. A
        // blockSize of 0 throws ArithmeticException.
        int blocksPerRow = (SIZE + blockSize - 1) / blockSize;
        boolean[] noise = new boolean[blocksPerRow * blocksPerRow];
        for (int i = 0; i < noise.length; i++)
            noise[i] = RANDOM.nextBoolean();

        byte[] canvas = new byte[SIZE * SIZE];
        for (int i = 0; i < canvas.length; i++) {
            int bx = (i % SIZE) / blockSize;
            int by = (i / SIZE) / blockSize;
            boolean inPattern = switch (type) {
                case NOISE -> noise[by * blocksPerRow + bx];
                // Block (0, 0) takes patternColor.
                case CHECKERBOARD -> (bx + by) % 2 == 0;
                // Mortar is the last row of each course and the last column of each brick; odd
                // courses are shifted by half a brick.
                case BRICKS -> by % BRICK_HEIGHT != BRICK_HEIGHT - 1
                        && (bx + (by / BRICK_HEIGHT % 2) * BRICK_WIDTH / 2) % BRICK_WIDTH != BRICK_WIDTH - 1;
                // Grout is the last block row and column of each tile and shows backgroundColor,
                // leaving 7 x 7 pattern blocks per tile.
                case TILES -> bx % TILE_SIZE != TILE_SIZE - 1 && by % TILE_SIZE != TILE_SIZE - 1;
            };
            canvas[i] = inPattern ? patternColor : backgroundColor;
        }
        return canvas;
    }
}
