/*
 * Client screen for editing a map's 128 by 128 pixels. It has a colour palette in the left
 * sidebar, tool buttons in the right sidebar, a top bar with zoom, undo, cancel and save, and a
 * canvas widget in the middle. Every edit goes through the shared DrawingSession and then marks
 * the canvas dirty, so the canvas uploads its texture again on the next render. The canvas is laid
 * out on every frame, while the palette is laid out once per init and only scrolled after that.
 * Save sends a copy of the session's pixels to the server and closes the screen, and removal frees
 * the canvas texture.
 */
package uk.co.ixdalin.vanillamaps.fabric.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

import uk.co.ixdalin.vanillamaps.fabric.network.VanillaMapsNetworking;
import uk.co.ixdalin.vanillamaps.feature.custommaps.DrawingSession;
import uk.co.ixdalin.vanillamaps.util.BackgroundGenerator;
import uk.co.ixdalin.vanillamaps.util.MapColorPalette;

public class PixelArtEditorScreen extends Screen {
    private static final int SIDEBAR_WIDTH = 144;
    private static final int TOP_BAR_HEIGHT = 28;
    private static final int PADDING = 8;
    private static final int MIN_ZOOM = 1;
    private static final int MAX_ZOOM = 4;
    private static final int ZOOM_STEP = 1;
    private static final int SWATCH_SIZE = 14;
    private static final int SCROLLBAR_WIDTH = 6;
    private static final int SCROLL_STEP = 16;

    private final int mapId;
    private final DrawingSession session;
    private final PixelCanvasWidget canvas;

    private final List<PaletteHeader> paletteHeaders = new ArrayList<>();
    private final List<Swatch> paletteSwatches = new ArrayList<>();
    /**
     * Current block size, clamped to 1..4; changeZoom keeps it equal to the session ratio, and the
     * top bar shows it as the brush size.
     */
    private int zoom;
    /**
     * Total palette height in pixels, set by computePaletteLayout and used to clamp scrolling.
     */
    private int paletteContentHeight;
    /**
     * How far the palette is scrolled down; it is clamped to 0..(content minus viewport) on every
     * render and every scroll.
     */
    private int paletteScrollOffset;

    public PixelArtEditorScreen(int mapId, DrawingSession session) {
        super(Component.literal("Map Pixel Editor"));
        this.mapId = mapId;
        this.session = session;
        this.canvas = new PixelCanvasWidget(session);
        // Starts from the session ratio clamped into 1..4, so a ratio of 8 gives zoom 4, but the
        // session keeps 8 until changeZoom runs.
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, session.getRatio()));
    }

    @Override
    protected void init() {
        computePaletteLayout();
        rebuildButtons();
    }

    private void rebuildButtons() {
        // All widgets are cleared first, so calling this again after a tool change replaces the
        // buttons instead of stacking duplicates.
        this.clearWidgets();

        int x = this.width - SIDEBAR_WIDTH + PADDING;
        int y = TOP_BAR_HEIGHT;
        int buttonWidth = SIDEBAR_WIDTH - PADDING * 2;

        this.addRenderableWidget(Button.builder(Component.literal("-"), b -> changeZoom(-ZOOM_STEP)).bounds(PADDING, 4, 24, 20).build());
        this.addRenderableWidget(Button.builder(Component.literal("+"), b -> changeZoom(ZOOM_STEP)).bounds(PADDING + 28, 4, 24, 20).build());
        this.addRenderableWidget(Button.builder(Component.literal("Undo"), b -> {
            session.undo();
            canvas.markDirty();
        }).bounds(PADDING + 60, 4, 52, 20).build());
        // Cancel and Save are placed from the right edge: Cancel spans width-136 to width-76, and
        // Save spans width-70 to width-10.
        this.addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> this.onClose()).bounds(this.width - 136, 4, 60, 20).build());
        this.addRenderableWidget(Button.builder(Component.literal("Save"), b -> save()).bounds(this.width - 70, 4, 60, 20).build());

        // Adds one button per tool, 20 pixels apart down the right sidebar. The active tool gets a
        // leading star, which is why choosing a tool rebuilds every button.
        for (DrawingSession.Tool tool : DrawingSession.Tool.values()) {
            Component label = Component.literal((tool == session.getActiveTool() ? "* " : "") + tool.name());
            this.addRenderableWidget(Button.builder(label, b -> {
                session.setActiveTool(tool);
                rebuildButtons();
            }).bounds(x, y, buttonWidth, 18).build());
            y += 20;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Bounds are recomputed every frame, so the canvas follows window resizes.
        layoutCanvas();

        graphics.fill(0, 0, this.width, TOP_BAR_HEIGHT, 0xE0202020);
        graphics.fill(0, TOP_BAR_HEIGHT, SIDEBAR_WIDTH, this.height, 0xE0181818);
        graphics.fill(this.width - SIDEBAR_WIDTH, TOP_BAR_HEIGHT, this.width, this.height, 0xE0181818);

        // Buttons are drawn after the panel fills so they sit on top; the canvas and palette are
        // drawn after the buttons.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // x 126 sits just right of the Undo button, which ends at 8+60+52 = 120.
        graphics.text(this.font, "Brush Size " + zoom + "x", 126, 10, 0xFFFFFFFF, false);
        canvas.render(graphics, mouseX, mouseY, partialTick);
        renderPalette(graphics, mouseX, mouseY);
    }

    private void layoutCanvas() {
        int availableWidth = this.width - SIDEBAR_WIDTH * 2 - PADDING * 2;
        int availableHeight = this.height - TOP_BAR_HEIGHT - PADDING * 2;
        // The canvas is a square capped at 128 and at the space between the sidebars. For example,
        // a 480x300 window gives 176 by 256 of room, so size is 128, x is 144+8+24 = 176 and y is
        // 28+8+64 = 100.
        int size = Math.min(128, Math.min(availableWidth, availableHeight));
        int x = SIDEBAR_WIDTH + PADDING + Math.max(0, (availableWidth - size) / 2);
        int y = TOP_BAR_HEIGHT + PADDING + Math.max(0, (availableHeight - size) / 2);
        canvas.setBounds(x, y, size, size);
    }

    private void computePaletteLayout() {
        this.paletteHeaders.clear();
        this.paletteSwatches.clear();
        // 144-16-6 = 122 pixels. Swatches step 16 apart, and a row wraps once the next x plus 14
        // passes 122, so each row holds 7 swatches at x 0..96.
        int contentWidth = SIDEBAR_WIDTH - PADDING * 2 - SCROLLBAR_WIDTH;
        int y = 0;
        for (MapColorPalette.MapColorGroup group : MapColorPalette.getGroups()) {
            this.paletteHeaders.add(new PaletteHeader(group.displayName(), y));
            // Each group header takes 11 pixels, and each group ends with an 18 pixel gap that
            // also covers its last partial row.
            y += 11;
            int x = 0;
            for (MapColorPalette.MapColorEntry entry : group.entries()) {
                // Full alpha is ORed in so each swatch fills opaque.
                int rgb = 0xFF000000 | entry.rgb();
                this.paletteSwatches.add(new Swatch(x, y, entry.mapColor(), rgb));
                x += SWATCH_SIZE + 2;
                if (x + SWATCH_SIZE > contentWidth) {
                    x = 0;
                    y += SWATCH_SIZE + 2;
                }
            }
            y += 18;
        }
        this.paletteContentHeight = y;
    }

    private void renderPalette(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int panelX = PADDING;
        int panelY = TOP_BAR_HEIGHT + PADDING;
        int panelBottom = this.height - PADDING;
        int viewportHeight = panelBottom - panelY;
        // The clamp is repeated here because a resize can shrink the viewport after the last
        // scroll.
        this.paletteScrollOffset = Math.max(0, Math.min(Math.max(0, this.paletteContentHeight - viewportHeight), this.paletteScrollOffset));
        // The scissor clips headers and swatches to the 128 pixel wide panel. The scrollbar is
        // drawn after the scissor is disabled.
        graphics.enableScissor(panelX, panelY, panelX + SIDEBAR_WIDTH - PADDING * 2, panelBottom);
        for (PaletteHeader header : this.paletteHeaders) {
            int hy = panelY + header.y() - this.paletteScrollOffset;
            // Headers are treated as 9 pixels tall; one partly in view is still drawn and gets
            // clipped.
            if (hy + 9 >= panelY && hy <= panelBottom) {
                graphics.text(this.font, header.text(), panelX, hy, 0xFFD8D8D8, false);
            }
        }
        for (Swatch swatch : this.paletteSwatches) {
            int sx = panelX + swatch.x();
            int sy = panelY + swatch.y() - this.paletteScrollOffset;
            if (sy + SWATCH_SIZE >= panelY && sy <= panelBottom) {
                graphics.fill(sx, sy, sx + SWATCH_SIZE, sy + SWATCH_SIZE, swatch.rgb());
                // The active colour gets a white outline one pixel outside its swatch.
                if (swatch.color() == session.getActiveColor()) {
                    graphics.outline(sx - 1, sy - 1, SWATCH_SIZE + 2, SWATCH_SIZE + 2, 0xFFFFFFFF);
                }
            }
        }
        graphics.disableScissor();
        renderPaletteScrollbar(graphics, panelX, panelY, viewportHeight);
    }

    private void renderPaletteScrollbar(GuiGraphicsExtractor graphics, int panelX, int panelY, int viewportHeight) {
        // Returns early when no scrolling is possible, which also avoids dividing by a zero
        // maxScroll below.
        if (this.paletteContentHeight <= viewportHeight) {
            return;
        }
        int trackX = panelX + SIDEBAR_WIDTH - PADDING * 2 - SCROLLBAR_WIDTH + 2;
        int maxScroll = this.paletteContentHeight - viewportHeight;
        // The thumb size is proportional to the visible share, with a minimum of 12. For example,
        // a viewport of 256 over content of 512 gives 128. thumbY then runs from panelY to
        // panelY+viewport-thumb as the offset goes from 0 to maxScroll.
        int thumbHeight = Math.max(12, viewportHeight * viewportHeight / this.paletteContentHeight);
        int thumbY = panelY + (viewportHeight - thumbHeight) * this.paletteScrollOffset / maxScroll;
        graphics.fill(trackX, panelY, trackX + SCROLLBAR_WIDTH - 3, panelY + viewportHeight, 0x40FFFFFF);
        graphics.fill(trackX, thumbY, trackX + SCROLLBAR_WIDTH - 3, thumbY + thumbHeight, 0xFFA0A0A0);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();
        int button = event.button();

        // The canvas is tried first. canvasClick returns false only when no block is hit, and then
        // the click falls through to the palette and the default handling.
        if (canvas.contains(mouseX, mouseY) && canvasClick(mouseX, mouseY, button)) {
            return true;
        }

        if (paletteClick(mouseX, mouseY)) {
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        double mouseX = event.x();
        double mouseY = event.y();
        int button = event.button();
        // Dragging paints only with the left button and the pencil, so drags with other tools do
        // not repeat fills, backgrounds or line points.
        if (button == 0
                && canvas.contains(mouseX, mouseY)
                && session.getActiveTool() == DrawingSession.Tool.PENCIL) {
            canvasClick(mouseX, mouseY, button);
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (isOverPalette(mouseX, mouseY)) {
            // Uses the same viewport height as renderPalette, so both clamp to the same range.
            int viewportHeight = this.height - PADDING - (TOP_BAR_HEIGHT + PADDING);
            int maxScroll = Math.max(0, this.paletteContentHeight - viewportHeight);
            // A positive scrollY (wheel up) lowers the offset by 16, moving the palette back
            // toward the top.
            this.paletteScrollOffset = Math.max(0, Math.min(maxScroll, this.paletteScrollOffset - (int) Math.signum(scrollY) * SCROLL_STEP));
            return true;
        }
        // Vertical scrolling anywhere off the palette changes zoom; the event is always consumed.
        changeZoom((int) Math.signum(scrollY) * ZOOM_STEP);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Ctrl+Z does the same as the Undo button.
        if (event.hasControlDown() && event.key() == GLFW.GLFW_KEY_Z) {
            session.undo();
            canvas.markDirty();
            return true;
        }
        return super.keyPressed(event);
    }

    private boolean isOverPalette(double mouseX, double mouseY) {
        int panelY = TOP_BAR_HEIGHT + PADDING;
        // The hit area covers the whole left sidebar between the top padding and the bottom
        // padding, including the scrollbar column.
        return mouseX >= 0 && mouseX < SIDEBAR_WIDTH && mouseY >= panelY && mouseY <= this.height - PADDING;
    }

    /**
     * blockX and blockY return -1 outside the canvas. Once a block is hit, every tool path marks
     * the canvas dirty and consumes the click. The background tools ignore both the block and the
     * button.
     */
    private boolean canvasClick(double mouseX, double mouseY, int button) {
        int bx = canvas.blockX(mouseX);
        int by = canvas.blockY(mouseY);
        if (bx < 0 || by < 0) {
            return false;
        }
        switch (session.getActiveTool()) {
            case PENCIL -> {
                if (button == 0) {
                    session.setPixelAtBlock(bx, by, session.getActiveColor());
                } else if (button == 1) {
                    // A right click with the pencil picks up the clicked block's colour as the
                    // active colour.
                    session.setActiveColor(session.getPixelColorAtBlock(bx, by));
                }
            }
            // Right-click fills with white wool.
            case FILL -> session.fillPixelAtBlock(bx, by, button == 1 ? MapColorPalette.getMapColor("white_wool") : session.getActiveColor());
            case NOISE -> session.applyBackground(BackgroundGenerator.BackgroundType.NOISE);
            case CHECKERBOARD -> session.applyBackground(BackgroundGenerator.BackgroundType.CHECKERBOARD);
            case BRICKS -> session.applyBackground(BackgroundGenerator.BackgroundType.BRICKS);
            case TILES -> session.applyBackground(BackgroundGenerator.BackgroundType.TILES);
            case LINE -> handleTwoPointTool(bx, by, button, false);
            case RECTANGLE -> handleTwoPointTool(bx, by, button, true);
        }
        canvas.markDirty();
        return true;
    }

    /**
     * The first left click stores an anchor block. The second left click draws a line or rectangle
     * from the anchor and clears it. A right click at any stage discards the anchor.
     */
    private void handleTwoPointTool(int bx, int by, int button, boolean rectangle) {
        if (button == 1) {
            session.clearLineFirstPoint();
            return;
        }
        // A first-point x of -1 is taken to mean that no anchor is set.
        if (session.getFirstPointX() == -1) {
            session.setLineFirstPointBlock(bx, by);
            return;
        }
        if (rectangle) {
            session.drawRectToBlock(bx, by, session.getActiveColor());
            session.clearLineFirstPoint();
            return;
        }
        session.drawLineToBlock(bx, by, session.getActiveColor());
        session.clearLineFirstPoint();
    }

    /**
     * Clicks on headers or gaps return false and fall through to the default handling.
     */
    private boolean paletteClick(double mouseX, double mouseY) {
        if (!isOverPalette(mouseX, mouseY)) {
            return false;
        }
        int panelX = PADDING;
        int panelY = TOP_BAR_HEIGHT + PADDING;
        for (Swatch swatch : paletteSwatches) {
            int sx = panelX + swatch.x();
            int sy = panelY + swatch.y() - paletteScrollOffset;
            // Swatch positions include the scroll offset. Because isOverPalette limits y to the
            // panel, swatches scrolled out of view cannot be clicked.
            if (mouseX >= sx && mouseX < sx + SWATCH_SIZE && mouseY >= sy && mouseY < sy + SWATCH_SIZE) {
                session.setActiveColor(swatch.color());
                return true;
            }
        }
        return false;
    }

    private void changeZoom(int delta) {
        // Clamped to 1..4. At a limit nothing changes, so the session ratio is not reset and the
        // canvas is not redrawn.
        int newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom + delta));
        if (newZoom == zoom) {
            return;
        }
        this.zoom = newZoom;
        session.setRatio(zoom);
        canvas.markDirty();
    }


    private void save() {
        // Copies exactly CANVAS_SIZE bytes. The session array must be at least that long, or
        // arraycopy throws.
        byte[] pixels = new byte[VanillaMapsNetworking.CANVAS_SIZE];
        System.arraycopy(session.getPixelData(), 0, pixels, 0, pixels.length);
        ClientPlayNetworking.send(new VanillaMapsNetworking.SaveEditorPayload(
                this.mapId,
                session.getRatio(),
                session.getBackgroundColor(),
                pixels
        ));
        // Closes only after the payload has been queued, so a save always leaves the editor.
        this.onClose();
    }

    @Override
    public void removed() {
        // Frees the canvas texture whenever the editor closes, saved or not.
        canvas.close();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player world running while the editor is open.
        return false;
    }

    /**
     * y is in palette content coordinates, measured from the panel top before scrolling.
     */
    private record PaletteHeader(String text, int y) {
    }

    /**
     * x and y are in content coordinates, color is the map colour id written into the session, and
     * rgb is the opaque ARGB used for drawing.
     */
    private record Swatch(int x, int y, byte color, int rgb) {
    }
}
