/*
 * Exercises the drawing tools on a session over a blank 128x128 canvas with ratio 1 and a white
 * background, reading pixels at y * 128 + x. JUnit builds a new instance for each test method, so
 * the session field, and any setRatio on it, starts fresh every time.
 */
package uk.co.ixdalin.vanillamaps.feature.custommaps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import uk.co.ixdalin.vanillamaps.util.BackgroundGenerator.BackgroundType;
import uk.co.ixdalin.vanillamaps.util.MapColorPalette;

class DrawingSessionTest {
    private static final byte RED = MapColorPalette.getMapColor("red");
    private static final byte BLACK = MapColorPalette.getMapColor("black");
    private static final byte WHITE = MapColorPalette.getMapColor("white");
    private final DrawingSession session = new DrawingSession(UUID.randomUUID(), 1, WHITE, new byte[128 * 128]);

    private byte at(int x, int y) {
        return session.getPixelData()[y * 128 + x];
    }

    private int count(byte color) {
        int count = 0;
        for (byte pixel : session.getPixelData())
            count += pixel == color ? 1 : 0;
        return count;
    }

    @Test
    void rectangleIsAnOutlineAndFillStopsAtIt() {
        // Corners (6, 5) and (2, 2) make a 5 by 4 outline, 5 + 5 + 2 + 2 = 14 pixels.
        session.setLineFirstPointBlock(6, 5);
        session.drawRectToBlock(2, 2, RED);
        assertEquals(14, count(RED));
        assertEquals(RED, at(2, 2));
        assertEquals(RED, at(6, 5));
        // (4, 3) lies inside, and the red outline stops the fill at the 3 by 2 interior, 6 pixels.
        session.fillPixelAtBlock(4, 3, BLACK);
        assertEquals(6, count(BLACK));
        // (0, 0) floods the 16384 - 14 - 6 pixels outside, and the 6 already black inside add to
        // that, so all but the 14 red are black.
        session.fillPixelAtBlock(0, 0, BLACK);
        assertEquals(128 * 128 - 14, count(BLACK));
    }

    @Test
    void lineAtRatioTwoPaintsEachBlockOnTheWayWithBothEnds() {
        session.setRatio(2);
        // From block (6, 0) to (0, 3), dx 6 beats dy 3, so the line moves one column per step and
        // paints 7 blocks of 2x2 pixels.
        session.setLineFirstPointBlock(6, 0);
        session.drawLineToBlock(0, 3, RED);
        // One block of 2x2 pixels per column of blocks from 6 down to 0.
        assertEquals(7 * 4, count(RED));
        assertEquals(RED, at(13, 0));
        // Pixel (6, 4) is block (3, 2), the middle step of the line, and (0, 7) lies in the end
        // block (0, 3).
        assertEquals(RED, at(6, 4));
        assertEquals(RED, at(0, 7));
    }

    @Test
    void patternsDrawTheActiveColourOverTheBackgroundInWholeBlocks() {
        session.setRatio(2);
        session.setActiveColor(RED);
        session.applyBackground(BackgroundType.CHECKERBOARD);
        // At ratio 2 each checker square is one 2x2 block: (1, 1) is in block (0, 0), which is
        // red, and (2, 1) in block (1, 0), which is white.
        assertEquals(RED, at(1, 1));
        assertEquals(WHITE, at(2, 1));
        assertEquals(128 * 128 / 2, count(RED));

        // Tiles are 8 blocks with grout in the last: pixels 14 and 15 at ratio 2.
        session.applyBackground(BackgroundType.TILES);
        assertEquals(RED, at(13, 13));
        assertEquals(WHITE, at(14, 0));
        assertEquals(WHITE, at(0, 15));

        // Courses of bricks are 4 blocks high with mortar in the last; the second is shifted half a brick.
        session.applyBackground(BackgroundType.BRICKS);
        assertEquals(WHITE, at(0, 6));
        assertEquals(WHITE, at(14, 0));
        assertEquals(RED, at(14, 8));
        assertEquals(WHITE, at(6, 8));

        session.applyBackground(BackgroundType.NOISE);
        for (int i = 0; i < 128 * 128; i++) {
            int x = i % 128;
            int y = i / 128;
            assertTrue(at(x, y) == RED || at(x, y) == WHITE);
            // Every pixel must equal the top-left pixel of its 2x2 block, so noise comes in whole
            // blocks.
            assertEquals(at(x - x % 2, y - y % 2), at(x, y));
        }
        // Both colours must appear, so noise that comes out as one flat colour fails.
        assertTrue(count(RED) > 0 && count(WHITE) > 0);
    }

    @Test
    void undoRestoresEachEarlierCanvasInTurn() {
        session.setPixelAtBlock(0, 0, RED);
        session.applyBackground(BackgroundType.TILES);
        // Both changes pushed the canvas they replaced, so the first undo brings back the single
        // red pixel.
        session.undo();
        assertEquals(1, count(RED));
        assertEquals(128 * 128 - 1, count((byte) 0));
        // The second undo returns the blank canvas; the third finds the history empty and does
        // nothing.
        session.undo();
        session.undo();
        assertEquals(128 * 128, count((byte) 0));
    }
}
