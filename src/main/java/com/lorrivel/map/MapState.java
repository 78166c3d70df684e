package com.lorrivel.map;

/**
 * Live, mutable map settings read by the HUD and the world map, written by
 * the modules in {@link MapAddon}.
 */
public final class MapState {

    private MapState() {}

    // ---------------- minimap HUD ----------------

    /** Minimap visibility = the module's enabled state. */
    public static volatile boolean minimapEnabled = false;

    /** Rendered minimap edge length in px. */
    public static int minimapSizePx = 128;
    /** Blocks covered from centre to edge (zoom). */
    public static int minimapRadiusBlocks = 48;
    /** Screen corner: 0 = top-right, 1 = top-left, 2 = bottom-right, 3 = bottom-left. */
    public static int minimapCorner = 0;

    public static boolean showCoords = true;

    /** Topography cue: columns higher than their north neighbour render lighter, lower ones darker. */
    public static boolean shading = true;

    /** Underground map: 0 = auto by player depth, 1 = surface only, 2 = cave. */
    public static int caveMode = 0;

    // ---------------- waypoints ----------------

    /** Master render toggle for waypoints on both maps. */
    public static boolean waypointsEnabled = true;
    /** Auto-create a waypoint when the local player dies. */
    public static boolean deathpointsEnabled = true;

    // ---------------- entity radar (minimap dots) ----------------

    public static boolean radarEnabled = false;
    public static boolean radarPlayers = true;
    public static boolean radarMobs = true;
    public static boolean radarItems = false;

    // ---------------- scanning ----------------

    /** Chunks scanned around the player (colour cache radius). */
    public static int scanRadiusChunks = 14;

    // ---------------- world map view persistence ----------------

    /** The full-screen map remembers its center and zoom between opens. */
    public static final MapView worldView = new MapView();
}
