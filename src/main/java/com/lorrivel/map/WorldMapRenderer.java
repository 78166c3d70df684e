/*
 * Draws the world map as one texture of sampled column colors, then adds waypoint and player
 * markers clipped to that square, a border and captions. geom derives the square's layout and
 * world origin from the view and screen size, and both render and handleRightClick call it, so a
 * click lands on the same cell that was drawn. The static pixel buffer, texture and last origin,
 * step, column count and cache version form a cache key shared by all calls.
 */
package com.lorrivel.map;

import net.minecraft.client.Minecraft;

/**
 * World-map screen drawn through the version-neutral MapCanvas.
 *
 * Renders to a single dynamic texture (one pixel per sampled world column) and blits it once.
 * The texture is re-uploaded only when the viewed area, map size, zoom, or the cache
 * version changes, so idle frames are a single blit.
 */
public final class WorldMapRenderer {

    private static final MapTexture TEXTURE = new MapTexture("worldmap_tex");
    private static final int UNKNOWN = 0xFF0A0A10; // dark fill for not-yet-loaded columns
    private static int[] pixels = new int[0];

    /**
     * The sentinel starting values ensure the first render differs from the key and fills the
     * texture.
     */
    private static int lastOriginX = Integer.MIN_VALUE;
    private static int lastOriginZ = Integer.MIN_VALUE;
    private static int lastStep = -1;
    private static int lastCols = -1;
    private static long lastVersion = -1;

    private WorldMapRenderer() {}

    public record Geom(int areaX, int areaY, int cols, int drawPx, int originX, int originZ) {}

    /**
     * Returns null when the shorter screen side minus a 40 px margin is under 32 or holds no whole
     * cell. Example: a 400x300 screen with cellPx 2, step 4 and center (100.5, -20) gives side
     * 260, cols 130, area at (70, 20), drawPx 260 and origin (-160, -280), so the center column
     * sits mid-square.
     */
    public static Geom geom(MapView view, int w, int h) {
        int side = Math.min(w, h) - 40;
        if (side < 32) return null;
        int cols = side / view.cellPx;
        if (cols < 1) return null;
        int areaX = (w - cols * view.cellPx) / 2;
        int areaY = (h - cols * view.cellPx) / 2;
        int originX = (int) Math.floor(view.centerX) - (cols / 2) * view.step;
        int originZ = (int) Math.floor(view.centerZ) - (cols / 2) * view.step;
        return new Geom(areaX, areaY, cols, cols * view.cellPx, originX, originZ);
    }

    /** Draw the map into the canvas. */
    public static void render(MapCanvas c, MapView view) {
        Minecraft mc = Minecraft.getInstance();
        int w = c.screenWidth(), h = c.screenHeight();
        c.fill(0, 0, w, h, 0xF00A0A10);

        Geom g = geom(view, w, h);
        if (g == null) return;

        long ver = ChunkColorCache.get().version();
        // Any change in origin, step, column count or the cache's version forces a full resample;
        // otherwise the previous texture is reused.
        if (g.originX != lastOriginX || g.originZ != lastOriginZ || view.step != lastStep
                || g.cols != lastCols || ver != lastVersion) {
            // The buffer is reallocated only when the column count changes, so panning reuses it.
            if (pixels.length != g.cols * g.cols) pixels = new int[g.cols * g.cols];
            ChunkColorCache cache = ChunkColorCache.get();
            for (int j = 0; j < g.cols; j++) {
                int wz = g.originZ + j * view.step;
                int row = j * g.cols;
                for (int i = 0; i < g.cols; i++) {
                    int color = cache.colorAt(g.originX + i * view.step, wz);
                    // A zero alpha byte marks a column the cache has no color for yet; it gets the
                    // dark UNKNOWN fill rather than being drawn transparent.
                    pixels[row + i] = (color >>> 24) == 0 ? UNKNOWN : color;
                }
            }
            TEXTURE.update(pixels, g.cols, g.cols);
            lastOriginX = g.originX;
            lastOriginZ = g.originZ;
            lastStep = view.step;
            lastCols = g.cols;
            lastVersion = ver;
        }

        // The texture is cols by cols and is stretched to drawPx, so each sampled column covers
        // cellPx screen pixels.
        if (TEXTURE.ready()) {
            c.blitMap(TEXTURE.id(), g.areaX, g.areaY, g.drawPx, g.drawPx, g.cols, g.cols);
        }

        // Clip overlays to the map square.
        c.enableScissor(g.areaX, g.areaY, g.areaX + g.drawPx, g.areaY + g.drawPx);

        // Waypoints.
        if (MapState.waypointsEnabled) {
            for (Waypoint wp : WaypointStore.get().current()) {
                if (!wp.enabled) continue;
                int sx = worldToScreenX(g, view, wp.x);
                int sy = worldToScreenZ(g, view, wp.z);
                c.fill(sx - 3, sy - 3, sx + 3, sy + 3, 0xFF000000);
                c.fill(sx - 2, sy - 2, sx + 2, sy + 2, wp.color | 0xFF000000);
                c.textCentered(wp.name, sx, sy - 11, 0xFFFFFFFF);
            }
        }

        // Player marker: white square with a black outline.
        if (mc.player != null) {
            int sx = worldToScreenX(g, view, mc.player.getBlockX());
            int sy = worldToScreenZ(g, view, mc.player.getBlockZ());
            // The marker spans one cell from its top-left corner, with a 2 px black outline around
            // a 1 px white inset.
            c.fill(sx - 2, sy - 2, sx + view.cellPx + 2, sy + view.cellPx + 2, 0xFF000000);
            c.fill(sx - 1, sy - 1, sx + view.cellPx + 1, sy + view.cellPx + 1, 0xFFFFFFFF);
        }

        c.disableScissor();

        // Border.
        int BORDER = 0xFF9D6FFF;
        int bx2 = g.areaX + g.drawPx, by2 = g.areaY + g.drawPx;
        c.fill(g.areaX - 1, g.areaY - 1, bx2 + 1, g.areaY, BORDER);
        c.fill(g.areaX - 1, by2, bx2 + 1, by2 + 1, BORDER);
        c.fill(g.areaX - 1, g.areaY, g.areaX, by2, BORDER);
        c.fill(bx2, g.areaY, bx2 + 1, by2, BORDER);

        String title = "Cipher World Map" + (ChunkColorCache.get().isCaveView() ? "  (cave)" : "");
        c.textCentered(title, w / 2, 8, BORDER);
        c.text("center " + (int) view.centerX + ", " + (int) view.centerZ
                        + "   |   scroll = zoom, drag = pan, right-click = waypoint, Esc = close",
                8, h - 12, 0xFFB9B9C9);
    }

    // ----------------------------------------------------------------- coord helpers

    private static int worldToScreenX(Geom g, MapView view, int worldX) {
        // The cast truncates: with origin -160, step 4 and cellPx 2, world X -152 maps to areaX +
        // 4; points left of the origin truncate toward zero.
        return g.areaX + (int) (((double) (worldX - g.originX) / view.step) * view.cellPx);
    }

    private static int worldToScreenZ(Geom g, MapView view, int worldZ) {
        return g.areaY + (int) (((double) (worldZ - g.originZ) / view.step) * view.cellPx);
    }

    /**
     * Right-click handler: remove the shown waypoint under the cursor, else add one at that
     * world column (its Y is the player's). Returns true if it consumed the click.
     */
    public static boolean handleRightClick(MapView view, int w, int h, double mx, double my) {
        Geom g = geom(view, w, h);
        if (g == null) return false;
        // Clicks outside the drawn square are not consumed, so the screen's default handling
        // receives them.
        if (mx < g.areaX || mx > g.areaX + g.drawPx || my < g.areaY || my > g.areaY + g.drawPx) return false;

        for (Waypoint wp : WaypointStore.get().current()) {
            if (!MapState.waypointsEnabled || !wp.enabled) continue;
            int sx = worldToScreenX(g, view, wp.x);
            int sy = worldToScreenZ(g, view, wp.z);
            // A hit within 5 px of a shown waypoint's marker removes it and ends the scan, so only
            // the first match is removed.
            if (Math.abs(mx - sx) <= 5 && Math.abs(my - sy) <= 5) {
                WaypointStore.get().remove(wp);
                return true;
            }
        }

        // The screen offset becomes a cell index and then that cell's middle column: with areaX
        // 70, cellPx 2, step 4 and origin -160, mx 75 gives cell 2 and world X -150.
        int wx = g.originX + (int) ((mx - g.areaX) / view.cellPx) * view.step + view.step / 2;
        int wz = g.originZ + (int) ((my - g.areaY) / view.cellPx) * view.step + view.step / 2;
        WaypointStore.get().addAt(wx, wz);
        return true;
    }
}
