package com.lorrivel.map;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Incrementally builds a reusable colour grid around the
 * player.
 *
 * <p>This cache keeps one colour array per loaded chunk ({@link Tile}) as its
 * retained backing grid; the renderer ({@link MinimapRenderer}) reads
 * world colours from {@link #colorAt} and uploads one texture covering the
 * whole minimap area, not one texture per chunk.
 *
 * <p>Surface vs. cave is decided every client tick (player below the local
 * heightmap = cave), and the grid is cleared when the view mode changes.
 *
 * <p><b>Incremental scanning:</b> at most {@value #BUDGET_PER_TICK} chunks are
 * scanned per tick, starting at the player's chunk and working outward ring by
 * ring up to the scan radius. {@link #version} bumps whenever any pixel is
 * rewritten; the renderer reuploads its texture only then. Chunks are rescanned
 * every {@value #REFRESH_TICKS} ticks so terrain changes show up.
 */
public final class ChunkColorCache {

    private static final ChunkColorCache INSTANCE = new ChunkColorCache();

    public static ChunkColorCache get() {
        return INSTANCE;
    }

    /** Rescan a chunk at most this often (ticks) to follow terrain changes. */
    private static final int REFRESH_TICKS = 120;
    /** Scan budget per tick - caps the per-tick CPU cost. */
    private static final int BUDGET_PER_TICK = 8;

    /** One chunk's 16x16 retained colour grid (0 = unknown / never scanned). */
    private static final class Tile {
        final int[] argb = new int[16 * 16];
        long scannedTick;
    }

    /**
     * Keyed by key(cx, cz); a tile is only present once its chunk has been scanned at least once
     * in the current dimension and view mode.
     */
    private final Map<Long, Tile> tiles = new ConcurrentHashMap<>();
    private Object worldKey;
    private long tick;
    /**
     * Only ever increases. Readers compare it for inequality, so any bump, including a clear,
     * forces a texture rebuild.
     */
    private volatile long version;

    /** Mode the cached tiles were rendered with; flipping it rebuilds the grid. */
    private boolean caveView;
    private int caveLayer;

    /** Bumped on every pixel change; the renderer reuploads only then. */
    public long version() {
        return version;
    }

    public boolean isCaveView() {
        return caveView;
    }

    public void onClientTick() {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null || mc.player == null) {
            return;
        }
        // Chunk coordinates repeat across dimensions, so tiles from the previous dimension must go
        // before any scan of the new one.
        Object key = level.dimension();
        if (!Objects.equals(key, worldKey)) {
            tiles.clear();
            worldKey = key;
            version++;
        }

        // Decide the view mode from the player position vs. the local heightmap;
        // a change rebuilds the retained grid (surface <-> cave).
        int py = mc.player.getBlockY();
        boolean desiredCave;
        int desiredLayer = caveLayer;
        switch (MapState.caveMode) {
            case 1 -> desiredCave = false;                    // surface only
            case 2 -> {
                desiredCave = true;                           // cave only
                // Rounds down to a multiple of 4 (py=70 gives 68, py=-13 gives -16), so the cave
                // grid is rebuilt only when the player crosses a 4-block band, not on every block
                // of vertical movement.
                desiredLayer = py & ~3;
            }
            default -> {
                int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        mc.player.getBlockX(), mc.player.getBlockZ());
                // The 2-block margin keeps shallow dips and standing in a hole from flipping the
                // map into cave view.
                desiredCave = py < ground - 2;                // auto: underground => cave
                if (desiredCave) desiredLayer = py & ~3;
            }
        }
        // In surface mode the layer is ignored, so vertical movement above ground never clears the
        // grid.
        if (desiredCave != caveView || (desiredCave && desiredLayer != caveLayer)) {
            tiles.clear();
            caveView = desiredCave;
            caveLayer = desiredLayer;
            version++;
        }

        tick++;
        int pcx = mc.player.getBlockX() >> 4;
        int pcz = mc.player.getBlockZ() >> 4;
        int radius = MapState.scanRadiusChunks;

        // Ring by ring from the player's chunk outward; nearest chunks fill in
        // first, distant ones trickle in behind.
        int budget = BUDGET_PER_TICK;
        for (int r = 0; r <= radius && budget > 0; r++) {
            for (int dz = -r; dz <= r && budget > 0; dz++) {
                for (int dx = -r; dx <= r && budget > 0; dx++) {
                    // Visits only the cells whose Chebyshev distance is exactly r; inner cells
                    // were covered by earlier rings. With r=0 this is just the player's chunk.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    int cx = pcx + dx;
                    int cz = pcz + dz;
                    // Unloaded chunks are skipped without spending budget.
                    if (!level.hasChunk(cx, cz)) continue;
                    Tile t = tiles.get(key(cx, cz));
                    // A just-scanned tile carries the current tick, so the next tick skips it and
                    // the budget moves outward to the next unscanned ring.
                    if (t == null || tick - t.scannedTick >= REFRESH_TICKS) {
                        scan(level, cx, cz, t);
                        budget--;
                    }
                }
            }
        }
    }

    private void scan(ClientLevel level, int cx, int cz, Tile existing) {
        Tile t = existing != null ? existing : new Tile();
        int baseX = cx << 4;
        int baseZ = cz << 4;
        boolean shade = MapState.shading;
        for (int lz = 0; lz < 16; lz++) {
            for (int lx = 0; lx < 16; lx++) {
                int wx = baseX + lx;
                int wz = baseZ + lz;
                int color;
                if (caveView) {
                    color = MapColors.caveColor(level, wx, wz, caveLayer);
                } else {
                    // Shading compares against the block due NORTH (lower z).
                    int northY = MapColors.surfaceY(level, wx, wz - 1);
                    color = MapColors.surfaceColor(level, wx, wz, northY, shade);
                }
                t.argb[lz * 16 + lx] = color;
            }
        }
        t.scannedTick = tick;
        tiles.put(key(cx, cz), t);
        // Bumped once per scanned chunk, even when the rescan produced identical colours.
        version++;
    }

    /**
     * Cached colour at a world column in the current view mode, or 0 when that
     * terrain has not been scanned yet (the renderers fill gaps with their own
     * unknown colour).
     */
    public int colorAt(int worldX, int worldZ) {
        Tile t = tiles.get(key(worldX >> 4, worldZ >> 4));
        if (t == null) {
            return 0;
        }
        // The mask and the >> 4 above both floor for negative coordinates: worldX=-1 gives chunk
        // -1, column 15.
        return t.argb[(worldZ & 15) * 16 + (worldX & 15)];
    }

    /** True once any chunk has been scanned - i.e. there is something to draw. */
    public boolean hasData() {
        return !tiles.isEmpty();
    }

    public void clear() {
        tiles.clear();
        version++;
    }

    private static long key(int cx, int cz) {
        // cx goes in the low 32 bits and cz in the high 32. The mask stops a negative cx from
        // sign-extending into cz's bits; for example, cx=-1, cz=2 gives 0x00000002FFFFFFFF.
        return (long) cx & 0xFFFFFFFFL | ((long) cz & 0xFFFFFFFFL) << 32;
    }
}
