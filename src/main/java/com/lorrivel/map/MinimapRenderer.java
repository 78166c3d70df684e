package com.lorrivel.map;

import net.minecraft.client.Minecraft;

/**
 * Draws the corner minimap from ONE texture.
 *
 * <p>{@link ChunkColorCache} keeps a per-chunk colour grid
 * refreshed incrementally. When the player moves to another
 * block or the cache changes, the renderer rewrites a single {@link MapTexture}
 * around the player from those colours. Each frame it blits that one
 * texture through {@code blitMap} and draws the entity/waypoint overlays,
 * player marker, north label and coordinates on top.
 *
 * <p>So the per-frame cost is ONE texture quad regardless of how many chunks
 * are loaded.
 */
public final class MinimapRenderer {

    private MinimapRenderer() {}

    private static final MapTexture TEXTURE = new MapTexture("minimap_tex");

    /** Opaque unknown-terrain fill for cells with no scanned colour. */
    private static final int UNKNOWN = 0xFF101014;

    private static int[] pixels = new int[0];
    /**
     * MIN_VALUE and -1 never match real values, so the first frame always builds the texture.
     */
    private static int lastPX = Integer.MIN_VALUE;
    private static int lastPZ = Integer.MIN_VALUE;
    private static int lastSize = -1;
    private static long lastVersion = -1;

    public static void render(MapCanvas c) {
        if (!MapState.minimapEnabled) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return;
        }

        int r = MapState.minimapRadiusBlocks;
        // One texel per block: r=48 gives a 97x97 texture.
        int size = 2 * r + 1;
        int sizePx = MapState.minimapSizePx;
        int margin = 6;
        int x0;
        int y0;
        switch (MapState.minimapCorner) {
            case 1 -> {            // top-left
                x0 = margin;
                y0 = margin;
            }
            case 2 -> {            // bottom-right
                x0 = c.screenWidth() - margin - sizePx;
                y0 = c.screenHeight() - margin - sizePx;
            }
            case 3 -> {            // bottom-left
                x0 = margin;
                y0 = c.screenHeight() - margin - sizePx;
            }
            default -> {           // top-right
                x0 = c.screenWidth() - margin - sizePx;
                y0 = margin;
            }
        }

        int pX = mc.player.getBlockX();
        int pZ = mc.player.getBlockZ();
        long ver = ChunkColorCache.get().version();
        // The texture is rebuilt only on a block-level move, a zoom change or a cache change;
        // otherwise the uploaded texture is reused as is.
        if (pX != lastPX || pZ != lastPZ || size != lastSize || ver != lastVersion) {
            // The array is reallocated only when the zoom changes the texel count.
            if (pixels.length != size * size) {
                pixels = new int[size * size];
            }
            ChunkColorCache cache = ChunkColorCache.get();
            for (int dz = -r; dz <= r; dz++) {
                int row = (dz + r) * size;
                for (int dx = -r; dx <= r; dx++) {
                    int color = cache.colorAt(pX + dx, pZ + dz);
                    // A zero top byte means the cache has no scan for that column, since MapColors
                    // always sets alpha 0xFF on real colours.
                    pixels[row + (dx + r)] = (color >>> 24) == 0 ? UNKNOWN : color;
                }
            }
            TEXTURE.update(pixels, size, size);
            lastPX = pX;
            lastPZ = pZ;
            lastSize = size;
            lastVersion = ver;
        }
        // Nothing is drawn before the first upload has created the texture.
        if (!TEXTURE.ready()) {
            return;
        }

        // Frame + one texture quad + overlays (clipped to the minimap bounds).
        c.fill(x0 - 1, y0 - 1, x0 + sizePx + 1, y0 + sizePx + 1, 0xFF2A2A33);
        // Scales size texels onto sizePx pixels; the ratio is generally not an integer (128/97).
        c.blitMap(TEXTURE.id(), x0, y0, sizePx, sizePx, size, size);
        // The scissor clips the radar dots, waypoint squares and player marker to the map. The N,
        // CAVE and coordinate labels are drawn after it is disabled.
        c.enableScissor(x0, y0, x0 + sizePx, y0 + sizePx);
        EntityRadar.render(c, x0, y0, sizePx, r);
        if (MapState.waypointsEnabled) {
            drawWaypoints(c, x0, y0, sizePx, r, pX, pZ);
        }
        int centerX = x0 + sizePx / 2;
        int centerY = y0 + sizePx / 2;
        drawPlayerMarker(c, centerX, centerY, mc.player.getYRot());
        c.disableScissor();

        c.textCentered("N", x0 + sizePx / 2, y0 + 1, 0xFFFF5555);
        if (ChunkColorCache.get().isCaveView()) {
            c.text("CAVE", x0 + 2, y0 + 2, 0xFFFFC65A);
        }
        if (MapState.showCoords) {
            String coords = pX + ", " + mc.player.getBlockY() + ", " + pZ;
            c.text(coords, x0, y0 + sizePx + 2, 0xFFFFFFFF);
        }
    }

    /**
     * Waypoint markers on the corner minimap: squares centred on their
     * position while it is inside the radius, otherwise clamped to the
     * minimap edge in the waypoint's direction - a waypoint is never lost
     * off-map. Labels show on markers inside the map only.
     */
    private static void drawWaypoints(MapCanvas c, int x0, int y0, int sizePx, int r, int pX, int pZ) {
        // The same scale as EntityRadar, so markers line up with the terrain and the dots.
        float scale = (float) sizePx / (r * 2 + 1);
        int cx = x0 + sizePx / 2;
        int cy = y0 + sizePx / 2;
        for (Waypoint wp : WaypointStore.get().current()) {
            if (!wp.enabled) continue;
            int sx = Math.round(cx + (wp.x - pX) * scale);
            int sy = Math.round(cy + (wp.z - pZ) * scale);
            // Edge is decided before clamping; the 3 px inset equals the marker's half-width, so a
            // pinned marker stays inside the map.
            boolean edge = sx < x0 + 3 || sx > x0 + sizePx - 3 || sy < y0 + 3 || sy > y0 + sizePx - 3;
            // Pin edge markers to the minimap border so the user always knows
            // a waypoint exists and roughly where it lies.
            sx = Math.max(x0 + 3, Math.min(x0 + sizePx - 3, sx));
            sy = Math.max(y0 + 3, Math.min(y0 + sizePx - 3, sy));

            c.fill(sx - 3, sy - 3, sx + 3, sy + 3, 0xFF000000);
            // Alpha is forced to opaque, so a waypoint colour is used as RGB only.
            c.fill(sx - 2, sy - 2, sx + 2, sy + 2, 0xFF000000 | wp.color);
            if (!edge) {
                c.textCentered(wp.name, sx, sy - 11, 0xFFFFFFFF);
            }
        }
    }

    /** Facing marker: filled core plus a heading dot. */
    private static void drawPlayerMarker(MapCanvas c, int cx, int cy, float yaw) {
        c.fill(cx - 2, cy - 2, cx + 2, cy + 2, 0xFF000000);
        c.fill(cx - 1, cy - 1, cx + 1, cy + 1, 0xFFFFFFFF);
        double rad = Math.toRadians(yaw);
        // At yaw 0 (facing +z) the dot sits 5 px below centre, which is south on this north-up
        // map. At yaw 90 it sits 5 px to the left (west).
        int fx = cx + (int) Math.round(-Math.sin(rad) * 5);
        int fy = cy + (int) Math.round(Math.cos(rad) * 5);
        c.fill(fx - 1, fy - 1, fx + 1, fy + 1, 0xFFFFE23A);
    }
}
